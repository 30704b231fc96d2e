/*
 * Loads the order list for userid on a worker thread and posts one message to the handler. The raw
 * reply is logged, then read as RetMsgInfo_int. A resultcode of 1 makes a second parse into
 * MyOrderEntity, sent with what 2457. Anything else sends what 2456 with the parsed bean, or with
 * the preset 666 bean if parsing throws.
 */
package com.rendaren.fst.newversion.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.LogUtil;
import com.rendaren.fst.newversion.entity.MyOrderEntity;

public class ThreadMyOrder implements Runnable {
    private static final String TAG = ThreadMyOrder.class + "";

    private Context context;

    private Handler handler;

    private String userid;

    public ThreadMyOrder(Context context, Handler handler, String userid) {
        this.context = context;
        this.handler = handler;
        this.userid = userid;
    }

    @Override
    public void run() {

        // 默认数据
        String jsonString = "";

        try {
            jsonString = ApiClient.getMyOrder(userid);
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }

        // 数据错误实体
        RetMsgInfo_int bean = new RetMsgInfo_int(666, "订单获取失败");

        // 创建消息实体对象
        Message message = handler.obtainMessage();
        // Default outcome, kept whenever the try block below throws.
        message.what = 2456;
        message.obj = bean;

        try {
            Log.d(TAG, jsonString);
            // 获取数据
            bean = GsonUtil.fromJson(jsonString, RetMsgInfo_int.class);
            // 判断数据
            if (bean != null && bean.getResultcode() != null && bean.getResultcode() == 1) {
                // 解析数据
                MyOrderEntity entity = GsonUtil.fromJson(jsonString, MyOrderEntity.class);
                message.what = 2457;
                message.obj = entity;
            } else {
                // A null bean from the parse replaces the preset one, so obj can be null here.
                message.what = 2456;
                message.obj = bean;
            }
        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }
        // Sent on every path, exactly once per run.
        handler.sendMessage(message);
    }

}
