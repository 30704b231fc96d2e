/*
 * Worker that changes a password through ApiClient.getUserXiuGaiMiMa with uid, pw1 and pw2, then
 * reports to the given handler. A reply whose resultcode is 1 is sent as what 2457; a reply with
 * any other or missing resultcode is sent as what 2456, with the parsed reply as obj in both
 * cases.
 */
package com.rendaren.fst.activity.my;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.LogUtil;

public class ThreadLoginEdtPw implements Runnable {
    private static final String TAG = "" + ThreadLoginEdtPw.class;

    private Context context;
    private Handler handler;
    private String pw1;
    private String pw2;
    private String uid;

    /**
     * Arguments arrive as uid, pw1, pw2, the same order in which run passes them to the API.
     */
    public ThreadLoginEdtPw(Context context, Handler handler, String uid, String pw1, String pw2) {
        this.context = context;
        this.handler = handler;
        this.pw1 = pw1;
        this.pw2 = pw2;
        this.uid = uid;
    }

    @Override
    public void run() {
        String response = "";
        try {
            response = ApiClient.getUserXiuGaiMiMa(uid, pw1, pw2);
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }
        // Prepared failure message, kept when the call throws or returns an empty reply; its text
        // says the password change failed.
        RetMsgInfo_int ret = new RetMsgInfo_int(666, "修改密码操作失败");
        Message message = handler.obtainMessage();
        message.what = 2456;
        message.obj = ret;
        if (CommTools.bCheckString(response)) {
            RetMsgInfo_int retMsg = GsonUtil.fromJson(response,
                    RetMsgInfo_int.class);
            // A null reply object, a missing resultcode or a value other than 1 all take the
            // failure branch, and the parsed reply, possibly null, is passed on as obj.
            if (retMsg == null || retMsg.getResultcode() == null || retMsg.getResultcode() != 1) {
                message.what = 2456;
                message.obj = retMsg;
            } else {
                message.what = 2457;
                message.obj = retMsg;
            }
        }
        handler.sendMessage(message);
    }
}
