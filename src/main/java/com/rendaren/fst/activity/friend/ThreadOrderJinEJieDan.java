/*
 * Runnable that follows the same steps as the order-taking loader but requests through
 * getOrderJinEUrl. It parses the reply into the same OrderReceivingEntity type and posts what 2457
 * with it when resultcode is 1, otherwise 2456 with the server's reply or a default 666 error.
 */
package com.rendaren.fst.activity.friend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.LogUtil;
import com.rendaren.fst.newversion.entity.OrderReceivingEntity;

public class ThreadOrderJinEJieDan implements Runnable {
    private static final String TAG = ThreadOrderJinEJieDan.class+"";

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
	public ThreadOrderJinEJieDan(Context context, Handler handler, String uid) {
		this.context = context;
		this.handler = handler;
		this.uid = uid;
	}

	@Override
	public void run() {
		String res = "";
		try {
			// If the request throws, res stays "" and parsing it then decides which message is
			// sent.
			res = ApiClient.getOrderJinEUrl(this.uid);
		} catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
		}
		RetMsgInfo_int err = new RetMsgInfo_int(666, "接单列表请求失败");
		
		Message message = handler.obtainMessage();
		message.what = 2456;
		// Default payload, kept when parsing throws.
		message.obj = err;
		try {
			RetMsgInfo_int retMsg = GsonUtil.fromJson(res,RetMsgInfo_int.class);
			if (retMsg != null && retMsg.getResultcode() != null
					&& retMsg.getResultcode() == 1) { // 成功 获取数据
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
		// Sent once per run, after both try blocks have finished.
		handler.sendMessage(message);
		
	}
}
