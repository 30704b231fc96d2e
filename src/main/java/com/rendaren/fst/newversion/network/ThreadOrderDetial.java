/*
 * Loads the details of one order on a worker thread and posts one message to the handler. The
 * reply, empty if the fetch throws, is logged and read as RetMsgInfo_int. Code 1 leads to a second
 * parse into OrderDetialEntity, sent with what 2457, and every other result sends what 2456.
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
import com.rendaren.fst.newversion.entity.OrderDetialEntity;

public class ThreadOrderDetial implements Runnable {
    private static final String TAG = ThreadOrderDetial.class + "";

    private Context context;

    private Handler handler;

    private String orderid;

    public ThreadOrderDetial(Context context, Handler handler, String orderid) {
	this.context = context;
	this.handler = handler;
	this.orderid = orderid;
    }

    @Override
    public void run() {

	// 默认数据
	String jsonString = "";

	try {
	    jsonString = ApiClient.getOrderDetial(orderid);
	} catch (Exception e) {
	    LogUtil.debugLog(TAG, e.getMessage());
	}
	// Runs after the fetch, so when the fetch throws this logs the empty default string.
	Log.d(TAG, jsonString);

	// 数据错误实体
	RetMsgInfo_int bean = new RetMsgInfo_int(666, "订单详情获取失败");

	// 创建消息实体对象
	Message message = handler.obtainMessage();
	// Preset so that a throw in the parse block still delivers 2456 with the 666 bean.
	message.what = 2456;
	message.obj = bean;

	// The resultcode null test precedes the unboxing compare with 1. A code other than 1 hands
	// over the server's bean, or keeps the default bean when there is none.
	try {

	    // 获取数据
	    bean = GsonUtil.fromJson(jsonString, RetMsgInfo_int.class);
	    // 判断数据
	    if (bean != null && bean.getResultcode() != null && bean.getResultcode() == 1) {
		// 解析数据
		OrderDetialEntity entity = GsonUtil.fromJson(jsonString, OrderDetialEntity.class);
		message.what = 2457;
		message.obj = entity;
	    } else {
		message.what = 2456;
		if (bean != null) {
		    message.obj = bean;
		}
	    }
	} catch (Exception e) {
	    LogUtil.debugLog(TAG, e.getMessage());
	}
	// Reached on every path; no other message is sent.
	handler.sendMessage(message);
    }

}
