/*
 * Runs off the main thread: it sends the phone and code through ApiClient, parses the JSON reply
 * and always posts exactly one message to the handler.
 */
package com.rendaren.fst.activity.my;

import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.LogUtil;

//服务器验证发送到该手机号的验证码: 2457 正确, 2456 错误或失败
public class ThreadCode_YanZheng implements Runnable {
    private static final String TAG = "" + ThreadCode_YanZheng.class;

    private Handler handler;
    private String phone;
    private String yzm;

    public ThreadCode_YanZheng(Handler handler, String phone, String yzm) {
        this.handler = handler;
        this.phone = phone;
        this.yzm = yzm;
    }

    @Override
    public void run() {
        String response = ApiClient.getYzm_yanzheng(phone, yzm);
        Message message = handler.obtainMessage();
        // Failure is the default, with a local result of 666; it is replaced only when the reply
        // parses and its result is 1.
        message.what = 2456;
        message.obj = new RetMsgInfo_int(666, "验证码验证操作失败");
        try {
            RetMsgInfo_int retMsg = GsonUtil.fromJson(response, RetMsgInfo_int.class);
            if (retMsg != null && retMsg.getResultcode() != null && retMsg.getResultcode() == 1) {
                message.what = 2457;
                message.obj = retMsg;
            }
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }
        handler.sendMessage(message);
    }
}
