/*
 * Builds an order string, runs the blocking PayTask.pay on a new thread and posts its raw result
 * to a handler, which reports success or failure. The handler binds to the Looper of the thread
 * that constructs AliPayUtils.
 */
package com.rendaren.fst.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.rendaren.fst.wxapi.PayResultsManager;

/** Alipay: pays an order through the Alipay SDK and reports the result ("2") through PayResultsManager. */
public class AliPayUtils {
    private Context context;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            // Only a result containing resultStatus={9000} counts as success; null or any other
            // status reports failure.
            if (result != null && result.contains("resultStatus={9000}")) {
                PayResultsManager.getInstance().paySuccess("2");
            } else {
                PayResultsManager.getInstance().payFailed("2");
            }
        }
    };

    public AliPayUtils(Context context) {
        this.context = context;
    }

    public void pay(String subject, String body, String price, String orderId) {
        final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + price + "\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message m = new Message();
                // context must be an Activity, as the cast requires.
                m.obj = new PayTask((Activity) context).pay(orderInfo, true);
                handler.sendMessage(m);
            }
        }).start();
    }
}
