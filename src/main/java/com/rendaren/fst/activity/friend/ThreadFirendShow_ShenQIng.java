/*
 * Runnable that requests the pending friend requests other users sent to userid and posts the
 * parsed result to the handler: what 2457 with a FriendShenQIng when resultcode is 1, otherwise
 * 2456. Unlike the followed-friends loader it has no cache fallback, so if the request throws, res
 * stays "" and is parsed directly.
 */
package com.rendaren.fst.activity.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.LogUtil;
import com.rendaren.fst.newversion.entity.FriendShenQIng;

public class ThreadFirendShow_ShenQIng implements Runnable {
    private static final String TAG = ThreadFirendShow_ShenQIng.class+"";

    private Context context;
    private Handler handler;
    private String userid;

    /**
     * 其它人 申请 添加好友
     *
     * @param context
     * @param handler
     * @param userid
     */
    public ThreadFirendShow_ShenQIng(Context context, Handler handler, String userid) {
        this.context = context;
        this.handler = handler;
        this.userid = userid;
    }

    @Override
    public void run() {
        String res = "";
        try {
            res = ApiClient.getFirend_ShenQIngShow(this.userid);
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }

        // Payload kept only when parsing throws: resultcode 666 with a failure text.
        RetMsgInfo_int err = new RetMsgInfo_int(666, "好友名片操作失败");

        Message message = handler.obtainMessage();
        message.what = 2456;
        message.obj = err;
        try {
            Log.d("shenQingXinXi",res);
            // res is read twice: first as RetMsgInfo_int to check resultcode, then as
            // FriendShenQIng.
            RetMsgInfo_int retMsg = GsonUtil.fromJson(res, RetMsgInfo_int.class);
            if (retMsg != null && retMsg.getResultcode() != null && retMsg.getResultcode() == 1) { // 成功 获取数据
                FriendShenQIng shenQing = GsonUtil.fromJson(res, FriendShenQIng.class);
                message.what = 2457;
                message.obj = shenQing;
            } else {
                message.what = 2456;
                // A null retMsg also lands here, which sends 2456 with a null obj instead of the
                // default.
                message.obj = retMsg;
            }
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }
        // Sent after the try block, so the handler hears back whether parsing worked or threw.
        handler.sendMessage(message);

    }
}
