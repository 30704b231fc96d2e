/*
 * Runnable that searches friends of userid by keyword and posts the result to the handler. The
 * message has what 2457 with a FriendSearchEntity when the reply's resultcode is 1, otherwise 2456
 * with the server's RetMsgInfo_int, or a default error whose resultcode is 666 if parsing throws.
 */
package com.rendaren.fst.activity.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.LogUtil;
import com.rendaren.fst.newversion.entity.FriendSearchEntity;

public class ThreadFirendShow_SouSuo implements Runnable {
    private static final String TAG = ThreadFirendShow_SouSuo.class+"";

    private Context context;
    private Handler handler;
    private String userid;
    /**
     * Passed unchanged to the search request; no trimming or empty check is done here.
     */
    private String keyword;

    /**
     * 好友搜索
     *
     * @param context
     * @param handler
     * @param userid
     * @param keyword
     */
    public ThreadFirendShow_SouSuo(Context context, Handler handler, String userid,
                                   String keyword) {
        this.context = context;
        this.handler = handler;
        this.userid = userid;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        String res = "";
        try {
            // If the request throws, res stays "" and is still handed to the parser below.
            res = ApiClient.getFirend_SouSuoShow(this.userid, this.keyword);
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }

        RetMsgInfo_int err = new RetMsgInfo_int(666, "好友名片操作失败");

        // obtainMessage ties the message to this handler; the defaults cover a parse that throws.
        Message message = handler.obtainMessage();
        message.what = 2456;
        message.obj = err;
        try {
            RetMsgInfo_int retMsg = GsonUtil.fromJson(res, RetMsgInfo_int.class);
            // The null check on resultcode guards the unboxing that the == 1 comparison performs.
            if (retMsg != null && retMsg.getResultcode() != null && retMsg.getResultcode() == 1) { // 成功 获取数据
                FriendSearchEntity searchResult = GsonUtil.fromJson(res, FriendSearchEntity.class);
                message.what = 2457;
                message.obj = searchResult;
            } else {
                message.what = 2456;
                // A null retMsg also lands here, which sends 2456 with a null obj instead of the
                // default.
                message.obj = retMsg;
            }
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }
        handler.sendMessage(message);

    }
}
