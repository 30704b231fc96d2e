/*
 * Worker that asks ApiClient.getYanZhengTel about a phone number and posts the outcome to the
 * given handler. It prepares a failure message first and overwrites it only from a parsed JSON
 * reply. A RetMsgInfo_int with resultcode 1 becomes what 2457; any other parsed reply becomes what
 * 2456, with the parsed object as obj. A network error, an empty reply or a parsing exception
 * leaves the prepared failure in place, and sendMessage runs after all of these.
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

public class ThreadBangDing_YzTel implements Runnable {
    private static final String TAG = "" + ThreadBangDing_YzTel.class;

    private Context context;
    private Handler handler;
    private String phone;

    public ThreadBangDing_YzTel(Context context, Handler handler, String phone) {
        this.context = context;
        this.handler = handler;
        this.phone = phone;
    }

    @Override
    public void run() {
        String response = "";
        try {
            response = ApiClient.getYanZhengTel(phone);
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }
        // Fallback message whose text says checking whether the phone number can be bound failed.
        RetMsgInfo_int ret = new RetMsgInfo_int(666, "验证手机号是否可以绑定失败");
        Message message = handler.obtainMessage();
        message.what = 2456;
        message.obj = ret;
        try {
            if (CommTools.bCheckString(response)) {
                RetMsgInfo_int retMsg = GsonUtil.fromJson(response,
                        RetMsgInfo_int.class);
                LogUtil.debugLog(TAG, "[bean]" + retMsg.toString());
                // getResultcode returns a boxed value, so the null test must come before the != 1
                // comparison, which would otherwise unbox null and throw.
                if (retMsg == null || retMsg.getResultcode() == null || retMsg.getResultcode() != 1) {
                    message.what = 2456;
                    message.obj = retMsg;
                } else {
                    LogUtil.debugLog(TAG, "[bean]" + retMsg.toString());
                    message.what = 2457;
                    message.obj = retMsg;
                }

            }

        } catch (Exception e) {

            LogUtil.debugLog(TAG, e.getMessage());
        }

        handler.sendMessage(message);

    }
}
