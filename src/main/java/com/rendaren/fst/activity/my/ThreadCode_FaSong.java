/*
 * Worker behind the reset screen's send-code button: requests a code for usercode through
 * ApiClient.getYzm_fasong and posts the result to the caller's handler. It starts from a failure
 * message and replaces it only when the reply parses. what 2457 with the parsed reply means
 * resultcode 1, and what 2456 covers everything else. Activity_MyLoginResetPw keeps the 2457 reply
 * as proof that a code was sent before it allows verification.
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

public class ThreadCode_FaSong implements Runnable {
    private static final String TAG = "" + ThreadCode_FaSong.class;

    private Context context;
    private Handler handler;
    private String usercode;

    public ThreadCode_FaSong(Context context, Handler handler, String usercode) {
        this.context = context;
        this.handler = handler;
        this.usercode = usercode;
    }

    @Override
    public void run() {
        String response = "";
        try {
            response = ApiClient.getYzm_fasong(usercode);
        } catch (Exception e) {
            // An exception leaves response empty, which makes the bCheckString test below skip
            // parsing.
            response = "";
            LogUtil.debugLog(TAG, e.getMessage());
        }
        // This text is what the reset screen toasts when nothing usable came back.
        RetMsgInfo_int err = new RetMsgInfo_int();
        err.setResult(666);
        err.setMessage("发送验证码操作失败");

        Message message = handler.obtainMessage();
        message.what = 2456;
        message.obj = err;
        try {
            if (CommTools.bCheckString(response)) {
                RetMsgInfo_int retMsg = GsonUtil.fromJson(response,
                        RetMsgInfo_int.class);
                LogUtil.debugLog(TAG, "[bean]" + retMsg.toString());
                // The boxed result code is tested for null before being compared with 1, so a
                // reply without that field counts as a failure rather than throwing.
                if (retMsg == null || retMsg.getResultcode() == null || retMsg.getResultcode() != 1) {
                    message.what = 2456;
                    message.obj = retMsg;
                } else {
                    message.what = 2457;
                    message.obj = retMsg;
                }
            }
        } catch (Exception e) {
            // 非JSON或null的回复: 保留上面的失败消息
            LogUtil.debugLog(TAG, e.getMessage());
        }
        handler.sendMessage(message);
    }

}
