// Stand-in for the Alipay SDK's PayTask: no Alipay here, every payment fails (resultStatus 4000) unless a test calls setPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** Test hook: make later payments answer paid. */
    public static void setPaid(boolean p) {
        paid = p;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Returns at once; Alipay's pay blocks while the user pays.
        return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}" : "resultStatus={4000};memo={支付失败};result={}";
    }
}
