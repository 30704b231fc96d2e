package com.rendaren.fst.newversion.network;

import com.rendaren.fst.api.ApiClient;

public class ThreadNotify implements Runnable {
    private String s;

    public ThreadNotify(String s) {
	super();
	this.s = s;
    }

    /**
     * Fire and forget: the reply of sendNotify is discarded.
     */
    public void run() {
	ApiClient.sendNotify(s);
    }

}
