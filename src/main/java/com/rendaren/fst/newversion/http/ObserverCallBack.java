/*
 * Callback that AnsynHttpRequest invokes once per request, on its worker thread rather than the
 * main thread.
 */
package com.rendaren.fst.newversion.http;

public interface ObserverCallBack {

    /**
     * @param data 返回内容,失败时为null
     * @param tag  请求时给的标识
     */
    void back(String data, int tag);
}
