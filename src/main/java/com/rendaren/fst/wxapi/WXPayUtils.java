/*
 * Posts body, total_fee and out_trade_no to the given URL on a worker thread, builds a PayReq from
 * the JSON reply and passes it to the handler, which sends it to WeChat. registerAPP() must be
 * called before pay(), since pay() uses the API object it creates.
 */
package com.rendaren.fst.wxapi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.common.AppContants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * WeChat pay: gets the prepay parameters for an order from url, then hands them to WeChat. A request that
 * cannot be sent is reported as failed ("1") through PayResultsManager.
 */
public class WXPayUtils {
    private Context context;
    private String url;
    private IWXAPI api;
    /**
     * Runs on the looper of the thread that created this object, so sendReq happens there; a null
     * obj marks a request that could not be built.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj == null || !api.sendReq((PayReq) msg.obj)) {
                PayResultsManager.getInstance().payFailed("1");
            }
        }
    };

    public WXPayUtils(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void registerAPP() {
        api = WXAPIFactory.createWXAPI(context, AppContants.WX_PRAR.APP_ID, false);
        api.registerApp(AppContants.WX_PRAR.APP_ID);
    }

    public void pay(final String body, final String totalFee, final String orderId) {
        // When WeChat is not installed, no request is made and failure is reported at once.
        if (!api.isWXAppInstalled()) {
            PayResultsManager.getInstance().payFailed("1");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message m = new Message();
                try {
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("body", body));
                    params.add(new BasicNameValuePair("total_fee", totalFee));
                    params.add(new BasicNameValuePair("out_trade_no", orderId));
                    // A network error, a reply that is not JSON or a missing field throws, which
                    // leaves m.obj null; the message still reaches the handler, which then reports
                    // failure.
                    JSONObject jo = new JSONObject(ApiClient.getDataFromHTTP(url, params));
                    PayReq req = new PayReq();
                    req.appId = jo.getString("appid");
                    req.partnerId = jo.getString("partnerid");
                    req.prepayId = jo.getString("prepayid");
                    req.packageValue = jo.getString("package");
                    req.nonceStr = jo.getString("noncestr");
                    req.timeStamp = jo.getString("timestamp");
                    req.sign = jo.getString("sign");
                    m.obj = req;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent in both cases, so every pay() call ends either in a send to WeChat or in a
                // failure report.
                handler.sendMessage(m);
            }
        }).start();
    }
}
