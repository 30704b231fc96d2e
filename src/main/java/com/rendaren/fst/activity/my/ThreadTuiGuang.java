/*
 * Loads promotion data for uid on a background thread, using the same cache fallback as the
 * profile task under the SysInFo key tgJson. An empty reply from ApiClient.getTuiGUang is replaced
 * by the cached one. A reply with result code 1 is re-cached and sent as a TuiGuangEntity under
 * what 2457; anything else is sent as 2456.
 */
package com.rendaren.fst.activity.my;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.LogUtil;
import com.rendaren.fst.newversion.entity.TuiGuangEntity;
import com.rendaren.fst.newversion.util.SysInFo;

//推广信息
public class ThreadTuiGuang implements Runnable {
	private static final String TAG = "" + ThreadTuiGuang.class;
	private Handler handler;
	private Context context;

	private String uid;

	public ThreadTuiGuang(Context context, Handler handler, String uid) {
		this.context = context;
		this.handler = handler;
		this.uid = uid;
	}

	@Override
	public void run() {
		// 得到结果信息
		String result = "";
		try {
			result = ApiClient.getTuiGUang(uid);
		} catch (Exception e) {
			LogUtil.debugLog(TAG, e.getMessage());
		}
		RetMsgInfo_int err = new RetMsgInfo_int(666, "用户信息操作失败");

		Message msg = handler.obtainMessage();
		msg.what = 2456;
		msg.obj = err;
		try {
			//缓存
			if (!CommTools.bCheckString(result)) {
				//取缓存
				result = SysInFo.getJson(context, "tgJson");
			}
			// 解析推广信息
			RetMsgInfo_int retMsg = GsonUtil.fromJson(result, RetMsgInfo_int.class);
			// 能解析，继续获转最终的实体
			if (retMsg != null && retMsg.getResultcode() != null && retMsg.getResultcode() == 1) {
				//新缓存（只缓存成功的结果）
				SysInFo.saveJson(context, "tgJson", result,"tgJson");
				TuiGuangEntity ret = GsonUtil.fromJson(result, TuiGuangEntity.class);

				msg.what = 2457;
				msg.obj = ret;
			} else {
				// 这里应为错误信息
				msg.what = 2456;
				// When the reply parses to null, the local 666 error is kept, so a 2456 message
				// sent from this branch never carries a null object.
				msg.obj = retMsg != null ? retMsg : err;
			}
		} catch (Exception e) {
			LogUtil.debugLog(TAG, e.getMessage());
		}
		handler.sendMessage(msg);
	}
}
