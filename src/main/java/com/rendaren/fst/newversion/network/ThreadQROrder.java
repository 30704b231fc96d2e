/*
 * Sends ApiClient.queRenOrder for order id and uid, then posts the reply string unchecked to the
 * handler with what 2457, whatever it holds.
 */
package com.rendaren.fst.newversion.network;

import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.api.ApiClient;

public class ThreadQROrder implements Runnable {
    private String id, uid;
    private Handler h;

    public ThreadQROrder(String id, String uid, Handler h) {
	super();
	this.id = id;
	this.uid = uid;
	this.h = h;
    }

    public void run() {
	String s = ApiClient.queRenOrder(id, uid);
	Message m = new Message();
	m.obj = s;
	m.what = 2457;
	h.sendMessage(m);
    }
}
