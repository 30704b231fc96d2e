/*
 * Runnable that loads the order-taking list for uid through getOrderJuLiUrl and posts it to the
 * handler: what 2457 with an OrderReceivingEntity when resultcode is 1, otherwise 2456 with the
 * server's reply, or a default 666 error when parsing throws. The raw reply is logged only on
 * success.
 */
package com.rendaren.fst.activity.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.LogUtil;
import com.rendaren.fst.newversion.entity.OrderReceivingEntity;

public class ThreadOrderJieDan implements Runnable {
    private static final String TAG = ThreadOrderJieDan.class+"";

	private Context context;
	private Handler handler;
	private String uid;


	/**
	 * 接单
	 * 
	 * @param context
	 * @param handler
	 * @param uid
	 */
	public ThreadOrderJieDan(Context context, Handler handler, String uid) {
		this.context = context;
		this.handler = handler;
		this.uid = uid;
	}

	@Override
	public void run() {
		String res = "";
		try {
			res = ApiClient.getOrderJuLiUrl(this.uid);
		} catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
		}
		// Failure text for this loader; the handler reads it from this RetMsgInfo_int when parsing
		// throws.
		RetMsgInfo_int err = new RetMsgInfo_int(666, "接单列表请求失败");
		
		Message message = handler.obtainMessage();
		message.what = 2456;
		message.obj = err;
		try {
			// Parsed first as RetMsgInfo_int only to read resultcode; the full body is parsed
			// again on success.
			RetMsgInfo_int retMsg = GsonUtil.fromJson(res,RetMsgInfo_int.class);
			if (retMsg != null && retMsg.getResultcode() != null
					&& retMsg.getResultcode() == 1) { // 成功 获取数据
				Log.d(TAG,res);
				OrderReceivingEntity orders = GsonUtil.fromJson(res,
						OrderReceivingEntity.class);
				message.what = 2457;
				message.obj = orders;
			} else {
				message.what = 2456;
				// A null retMsg also lands here, which sends 2456 with a null obj.
				message.obj = retMsg;
			}
		} catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());		
			}
		handler.sendMessage(message);
		
	}
}
