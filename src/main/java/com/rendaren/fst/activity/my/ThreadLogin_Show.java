/*
 * Fetches the logged-in user's profile for uid on a background thread, with an offline fallback.
 * When ApiClient.getlogin_show returns nothing usable, the last reply cached through SysInFo under
 * the key userJson is parsed instead. A reply with result code 1 is re-cached, parsed as User,
 * stored through SystemPrameterUtil.setUser and sent as what 2457. Any other reply sends what 2456
 * with the parsed RetMsgInfo_int.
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
import com.rendaren.fst.newversion.util.SysInFo;

//登录用户
public class ThreadLogin_Show implements Runnable {
	private static final String TAG = "" + ThreadLogin_Show.class;
	private Handler handler;
	private Context context;

	private String uid;

	public ThreadLogin_Show(Context context, Handler handler, String uid) {
		this.context = context;
		this.handler = handler;
		this.uid = uid;
	}

	@Override
	public void run() {
		// 得到结果信息
		String result = "";
		try {
			result = ApiClient.getlogin_show(uid);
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
				result = SysInFo.getJson(context, "userJson");
			}
			// 解析登录信息
			// 1、先获转一次实体，为了查看是否有错误信息，如果没得错误信息则再获转最终的登录实体
			RetMsgInfo_int retMsg = GsonUtil.fromJson(result, RetMsgInfo_int.class);
			// 没错，继绩获转最终的登录实体
			if (retMsg != null && retMsg.getResultcode() != null && retMsg.getResultcode() == 1) {
				//新缓存(只缓存成功的回复)
				SysInFo.saveJson(context, "userJson", result,"userJson");
				// The cache is written before this parse, so a reply with code 1 is cached even if
				// converting it to User then throws; in that case the Handler receives the default
				// 2456 with the 666 error.
				User ret = GsonUtil.fromJson(result, User.class);
				SystemPrameterUtil.setUser(context, ret, true);

				msg.what = 2457;
				msg.obj = ret;
			} else {
				// 这里应为错误信息
				msg.what = 2456;
				msg.obj = retMsg;
			}
		} catch (Exception e) {
			LogUtil.debugLog(TAG, e.getMessage());
		}
		handler.sendMessage(msg);
	}
}
