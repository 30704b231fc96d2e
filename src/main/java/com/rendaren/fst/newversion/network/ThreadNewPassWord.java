/*
 * Submits the new password psw for uid and always posts the reply string to the handler with what
 * 2457, without checking its content.
 */
package com.rendaren.fst.newversion.network;

import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.api.ApiClient;

public class ThreadNewPassWord implements Runnable {
    private String uid, psw;
    private Handler h;

    public ThreadNewPassWord(String uid, String psw, Handler h) {
	super();
	this.uid = uid;
	this.psw = psw;
	this.h = h;
    }

    public void run() {
	String s = ApiClient.newPsw(uid, psw);
	Message m = new Message();
	m.obj = s;
	m.what = 2457;
	h.sendMessage(m);
    }
}
