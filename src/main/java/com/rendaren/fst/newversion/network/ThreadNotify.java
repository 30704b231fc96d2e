/*
 * Calls ApiClient.sendNotify with the given url on a worker thread and reports nothing back.
 */
package com.rendaren.fst.newversion.network;

import com.rendaren.fst.api.ApiClient;

public class ThreadNotify implements Runnable {
    private String url;

    public ThreadNotify(String url) {
	super();
	this.url = url;
    }

    public void run() {
	ApiClient.sendNotify(url);
    }

}
