/*
 * Runnable that fetches the friends this user follows, falls back to the cached copy of the last
 * good reply when bCheckString rejects the fetched text, and posts the outcome to the handler. The
 * message has what 2457 with a FriendListInfo on success, otherwise 2456 with the server's
 * RetMsgInfo_int or a default error whose resultcode is 666. The handler receives it on its own
 * looper thread.
 */
package com.rendaren.fst.activity.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.LogUtil;
import com.rendaren.fst.newversion.entity.FriendListInfo;
import com.rendaren.fst.newversion.util.SysInFo;

public class ThreadFirendShow_GuanXin implements Runnable {
    /**
     * Class.toString adds a prefix, so the tag reads "class
     * com.rendaren.fst.activity.friend.ThreadFirendShow_GuanXin".
     */
    private static final String TAG = ThreadFirendShow_GuanXin.class+"";

    /**
     * Used only to read and write the cached friendJson entry.
     */
    private Context context;
    private Handler handler;
    private String userid;

    /**
     * 我主动关心的好友
     *
     * @param context
     * @param handler
     * @param userid
     */
    public ThreadFirendShow_GuanXin(Context context, Handler handler, String userid) {
        this.context = context;
        this.handler = handler;
        this.userid = userid;
    }

    @Override
    public void run() {
        // Stays "" if the request throws; the bCheckString test below then decides whether the
        // cache is read.
        String res = "";
        try {
            res = ApiClient.getFirend_GuanXinShow(this.userid);
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }

        // Default payload, kept when parsing throws or returns null.
        RetMsgInfo_int err = new RetMsgInfo_int(666, "好友名片操作失败");

        // Defaults are set before the try block, so the handler still gets a message when parsing
        // throws.
        Message message = handler.obtainMessage();
        message.what = 2456;
        message.obj = err;
        try {
            // 请求失败时使用缓存的好友列表
            if (!CommTools.bCheckString(res)) {
                res = SysInFo.getJson(this.context,"friendJson");
            }
            // Example: fresh or cached JSON with resultcode 1 gives 2457; resultcode 0 gives 2456
            // carrying that parsed RetMsgInfo_int.
            RetMsgInfo_int retMsg = GsonUtil.fromJson(res, RetMsgInfo_int.class);
            if (retMsg != null && retMsg.getResultcode() != null && retMsg.getResultcode() == 1) { // 成功 获取数据
                // Only a response whose resultcode is 1 is cached, to stand in for a later failed
                // request.
                SysInFo.saveJson(this.context,"friendJson",res,"friendJson");
                // The same string is parsed twice: first only for the result code, then into the
                // full list type.
                FriendListInfo friendList = GsonUtil.fromJson(res, FriendListInfo.class);
                message.what = 2457;
                message.obj = friendList;
            } else {
                message.what = 2456;
                // A null retMsg also lands here and keeps the default obj.
                if (retMsg != null) {
                    message.obj = retMsg;
                }
            }
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }
        handler.sendMessage(message);

    }
}
