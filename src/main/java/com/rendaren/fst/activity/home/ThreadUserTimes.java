/*
 * Runnable that calls ApiClient.getUsetimes with the uid given at construction and drops the
 * result; any exception is logged by message so it does not escape the worker thread.
 */
package com.rendaren.fst.activity.home;

import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.util.LogUtil;

public class ThreadUserTimes implements Runnable {
    private final static String TAG = "" + ThreadUserTimes.class;
    private String uid;

    public ThreadUserTimes(String uid) {
        this.uid = uid;

    }

    @Override
    public void run() {
        try {
            ApiClient.getUsetimes(uid);


        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }


    }
}
