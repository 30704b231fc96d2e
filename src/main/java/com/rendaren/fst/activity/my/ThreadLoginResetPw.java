/*
 * Resets a password on a background thread by sending the phone and new password to
 * ApiClient.getUserWangJiMiMa and posting the outcome to the Handler. Unlike the login tasks, the
 * reply is parsed only as RetMsgInfo_int, and that same object is sent for both outcomes. Its
 * result code decides what: 2457 when the code is 1, 2456 otherwise.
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

//重置密码
public class ThreadLoginResetPw implements Runnable {
	private static final String TAG = "" + ThreadLoginResetPw.class;
	private Handler handler;
	private Context context;
	private String phone;
	private String regeditcode;
	private String userpw;
	private String uid;

	public ThreadLoginResetPw(Context context, Handler handler, String uid, String phone, String userpw, String regeditcode) {
		this.context = context;
		this.handler = handler;
		this.phone = phone;
		this.userpw = userpw;
		this.regeditcode = regeditcode;
		this.uid = uid;
	}

	@Override
	public void run() {
		// 得到结果信息
		String result = "";
		try {
			result = ApiClient.getUserWangJiMiMa(phone, userpw);
		} catch (Exception e) {
			LogUtil.debugLog(TAG, e.getMessage());
		}
		RetMsgInfo_int err = new RetMsgInfo_int(666, "重置密码操作失败");

		// The message starts as failure with the local 666 error, so an empty reply or a parse
		// exception still reaches the Handler as what 2456.
		Message msg = handler.obtainMessage();
		msg.what = 2456;
		msg.obj = err;
		try {
			// 解析数据
			if (CommTools.bCheckString(result)) {
				//得到实体
				RetMsgInfo_int retMsg = GsonUtil.fromJson(result, RetMsgInfo_int.class);
				LogUtil.debugLog(TAG, "[bean]" + retMsg.toString());
				if (retMsg != null && retMsg.getResultcode() != null && retMsg.getResultcode() == 1) {
					msg.what = 2457;
					msg.obj = retMsg;
				} else {
					// 这里应为错误信息
					msg.what = 2456;
					msg.obj = retMsg;
				}
			}
		} catch (Exception e) {
			LogUtil.debugLog(TAG, e.getMessage());
		}
		handler.sendMessage(msg);
	}
}
