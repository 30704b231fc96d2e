/*
 * Sends a logout request for uid and writes the reply to the debug log; nothing is reported back
 * to a caller.
 */
package com.rendaren.fst.newversion.network;

import android.util.Log;

import com.rendaren.fst.api.ApiClient;

public class ThreadLogOut implements Runnable {

    private String uid;

    public ThreadLogOut(String uid) {
        this.uid = uid;
    }

    public void run() {
        String s = ApiClient.logOut(uid);
        Log.d("dasdasd", s);
    }
}
