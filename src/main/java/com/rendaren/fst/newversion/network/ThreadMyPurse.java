/*
 * Fetches purse data for uid and hands the raw reply string to the handler with what 2457. When
 * StringUtil.isEmpty reports it empty, it sends what 2456 with no obj instead.
 */
package com.rendaren.fst.newversion.network;

import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.newversion.util.StringUtil;

public class ThreadMyPurse implements Runnable {
    private String uid;
    private Handler h;

    public ThreadMyPurse(String uid, Handler h) {
	super();
	this.uid = uid;
	this.h = h;
    }

    public void run() {
	Message m = new Message();
	String s = ApiClient.getMtPurse(uid);
	if (StringUtil.isEmpty(s)) {
	    m.what = 2456;
	} else {
	    m.what = 2457;
	    m.obj = s;
	}
	h.sendMessage(m);
    }

}
