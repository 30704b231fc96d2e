/*
 * Runs an HTTP GET on a new thread per call and reports the body through ObserverCallBack on that
 * same worker thread, so a caller touching views must post back to the main thread itself. Any
 * non-200 status or exception leaves data null, and back is called once either way, with the tag
 * the caller passed.
 */
package com.rendaren.fst.newversion.http;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * 异步GET请求: 在子线程请求, 在该子线程回调back(返回内容, 标识), 失败时返回内容为null
 */
public class AnsynHttpRequest {

    public static void getRequest(Context context, String url, ObserverCallBack callBack) {
        // Always uses tag 0; callers that share one callback across several requests use
        // requestByGet to tell them apart.
        requestByGet(context, url, callBack, 0, null, false, false);
    }

    public static void requestByGet(Context context, final String url, final ObserverCallBack callBack,
                                    final int tag, Map<String, String> params, boolean b1, boolean b2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = null;
                try {
                    BasicHttpParams httpParameters = new BasicHttpParams();
                    // Connect and read timeouts are both 30 s, so a stalled server makes back
                    // arrive with null once a timeout trips.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 30000);
                    HttpResponse response = new DefaultHttpClient(httpParameters).execute(new HttpGet(url));
                    // Any status other than 200, such as 204 or 404, counts as failure: the body
                    // is not read and data stays null.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        data = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                } catch (Exception e) {
                    // The exception is only logged, so the caller cannot tell a timeout from a bad
                    // status; both give null.
                    Log.d("AnsynHttpRequest", url + ":" + e);
                }
                // This call sits outside the try, so an exception thrown inside back is not caught
                // here and ends the worker thread.
                callBack.back(data, tag);
            }
        }).start();
    }
}
