/*
 * Login worker that sends usercode and userpw through ApiClient.getlogin and decodes the reply
 * twice. It first reads it as RetMsgInfo_int to check resultcode and, when that is 1, decodes it
 * again as User. The User is stored through SystemPrameterUtil.setUser before the handler is
 * messaged, so code reacting to what 2457 can already read it. Every other outcome posts what 2456
 * with either the parsed reply or the prepared login-failed message.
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
import com.rendaren.fst.framework.util.SystemPrameterUtil;

public class ThreadLogin implements Runnable {
    private static final String TAG = "" + ThreadLogin.class;

    private Context context;
    private Handler handler;
    private String usercode;
    private String userpw;

    public ThreadLogin(Context context, Handler handler, String usercode, String userpw) {
        this.context = context;
        this.handler = handler;
        this.usercode = usercode;
        this.userpw = userpw;
    }

    @Override
    public void run() {
        String response = "";
        try {
            response = ApiClient.getlogin(usercode, userpw);
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }
        RetMsgInfo_int ret = new RetMsgInfo_int(666, "登录操作失败");
        Message message = handler.obtainMessage();
        message.what = 2456;
        message.obj = ret;
        try {
            if (CommTools.bCheckString(response)) {
                RetMsgInfo_int retMsg = GsonUtil.fromJson(response,
                        RetMsgInfo_int.class);
                LogUtil.debugLog(TAG, "[bean]" + retMsg.toString());
                if (retMsg == null || retMsg.getResultcode() == null || retMsg.getResultcode() != 1) {
                    message.what = 2456;
                    message.obj = retMsg;
                } else {
                    // The same response string is decoded a second time; on success the handler
                    // receives this User, not retMsg.
                    User user = GsonUtil.fromJson(response, User.class);
                    // Saved before what and obj are set, so if setUser throws, the catch below
                    // still sends what 2456 with the prepared failure message.
                    SystemPrameterUtil.setUser(context, user, true);
                    LogUtil.debugLog(TAG, "[bean]" + user.toString());
                    message.what = 2457;
                    message.obj = user;
                }
            }

        } catch (Exception e) {

            LogUtil.debugLog(TAG, e.getMessage());
        }

        // One message is sent per run whatever path was taken, so the caller's handler can rely on
        // a reply to end its waiting state.
        handler.sendMessage(message);
    }
}
