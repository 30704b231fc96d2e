/*
 * Builds one order-notification URL from an action name and ids, then sends it to the server on
 * its own thread once the thread is started. Only the last setter called before start() decides
 * what is sent; if no setter was called, run() does nothing.
 */
package com.rendaren.fst.newversion.util;

import com.rendaren.fst.api.ApiClient;

/**
 * 订单推送: 先调用jieDan/quXiao/wanCheng/eWai之一设定推送内容(uid为自己,user_id为接收推送的对方), 再start()
 */
public class DDTuiSong extends Thread {

    private static final String TUISONG_URL = "https://www.app.example/dingdan.php?act=";
    /**
     * Written by the setters on the caller's thread and read once in run().
     */
    private String url;

    /** 接单 */
    public void jieDan(String uid, String userId, String oid) {
        url = TUISONG_URL + "jiedan&uid=" + uid + "&user_id=" + userId + "&oid=" + oid;
    }

    /** 取消订单 */
    public void quXiao(String uid, String userId) {
        url = TUISONG_URL + "quxiao&uid=" + uid + "&user_id=" + userId;
    }

    /** 订单完成 */
    public void wanCheng(String uid, String userId) {
        url = TUISONG_URL + "wancheng&uid=" + uid + "&user_id=" + userId;
    }

    /** 额外金额 */
    public void eWai(String uid, String userId, String price, String oid) {
        url = TUISONG_URL + "ewai&uid=" + uid + "&user_id=" + userId + "&price=" + price + "&oid=" + oid;
    }

    @Override
    public void run() {
        if (url != null) {
            ApiClient.sendNotify(url);
        }
    }
}
