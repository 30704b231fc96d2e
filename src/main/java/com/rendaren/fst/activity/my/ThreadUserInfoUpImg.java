/*
 * Uploads an avatar image string for uid on a background thread through ApiClient.getUserInfoUpImg
 * and reports the result to the Handler. A reply with result code 1 is parsed again as User,
 * stored through SystemPrameterUtil.setUser and sent as what 2457. Storing it replaces the saved
 * user with the server's copy. Any other code sends the parsed RetMsgInfo_int as 2456.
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
import com.rendaren.fst.framework.util.SystemPrameterUtil;

//用户头像上传
public class ThreadUserInfoUpImg implements Runnable {
	private static final String TAG = "" + ThreadUserInfoUpImg.class;
	private Handler handler;
	private Context context;
	private String uid;
	private String img;

	public ThreadUserInfoUpImg(Context context, Handler handler, String uid, String img) {
		this.context = context;
		this.handler = handler;
		this.img = img;
		this.uid = uid;
	}

	@Override
	public void run() {
		// 得到结果信息
		String result = "";
		try {
			result = ApiClient.getUserInfoUpImg(uid, img);
		} catch (Exception e) {
			LogUtil.debugLog(TAG, e.getMessage());
		}
		RetMsgInfo_int err = new RetMsgInfo_int(666, "用户头像上传操作失败");

		// Until a reply parses with code 1, the message stays at what 2456 with the local 666
		// error. A blank reply or an exception produces the same message.
		Message msg = handler.obtainMessage();
		msg.what = 2456;
		msg.obj = err;
		try {
			// 解析数据
			if (CommTools.bCheckString(result)) {
				//得到实体
				RetMsgInfo_int retMsg = GsonUtil.fromJson(result, RetMsgInfo_int.class);
				LogUtil.debugLog(TAG, "[bean]" + retMsg.toString());
				// 没错，继绩获转最终的实体
				if (retMsg != null && retMsg.getResultcode() != null && retMsg.getResultcode() == 1) {
					User ret = GsonUtil.fromJson(result, User.class);
					SystemPrameterUtil.setUser(context, ret, true);
					LogUtil.debugLog(TAG, "[bean]" + ret.toString());
					msg.what = 2457;
					msg.obj = ret;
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
