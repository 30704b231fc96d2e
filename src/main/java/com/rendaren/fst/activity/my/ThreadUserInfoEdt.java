/*
 * Submits profile edits on a background thread by sending the uid, nickname, signature, email,
 * phone and access token to ApiClient.getUserInfoEdt. The reply is reported to the Handler. As in
 * the login tasks, the reply is first read as RetMsgInfo_int for its result code. Only a code of 1
 * leads to parsing it as User, saving it through SystemPrameterUtil.setUser and sending what 2457
 * with that User.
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

//修改用户信息
//uid=用户ID
//accesstoken=登录token
//nicheng=新昵称
//signup=新个性签名
//email=新邮箱
public class ThreadUserInfoEdt implements Runnable {
	private static final String TAG = "" + ThreadUserInfoEdt.class;
	private Handler handler;
	private Context context;

	private String uid;
	private String nicheng;
	private String signup;
	private String email;
	private String phone;
	private String accesstoken;
	private String YanZhengCode;

	public ThreadUserInfoEdt(Context context, Handler handler, String uid, String nicheng, String signup, String email, String phone, String accesstoken,
			String YanZhengCode) {
		this.context = context;
		this.handler = handler;
		this.uid = uid;
		this.nicheng = nicheng;
		this.signup = signup;
		this.email = email;
		this.phone = phone;
		this.accesstoken = accesstoken;
		this.YanZhengCode = YanZhengCode;
	}

	@Override
	public void run() {
		// 得到结果信息
		String result = "";
		try {
			result = ApiClient.getUserInfoEdt(uid, nicheng, signup, email, phone, accesstoken);
		} catch (Exception e) {
			LogUtil.debugLog(TAG, e.getMessage());
		}
		RetMsgInfo_int err = new RetMsgInfo_int(666, "修改用户操作失败");

		// The message defaults to failure. A blank reply, a parse exception or an exception from
		// setUser all leave what 2456 with the local 666 error, because the success fields are
		// assigned last.
		Message msg = handler.obtainMessage();
		msg.what = 2456;
		msg.obj = err;
		try {
			// 解析用户信息
			if (CommTools.bCheckString(result)) {
				// 1、先获转一次实体，为了查看是否有错误信息，如果没得错误信息则再获转最终的用户实体
				RetMsgInfo_int retMsg = GsonUtil.fromJson(result, RetMsgInfo_int.class);
				LogUtil.debugLog(TAG, "[bean]" + retMsg.toString());
				// 没错，继绩获转最终的用户实体
				if (retMsg != null && retMsg.getResultcode() != null && retMsg.getResultcode() == 1) {
					User ret = GsonUtil.fromJson(result, User.class);
					SystemPrameterUtil.setUser(context, ret, true);
					LogUtil.debugLog(TAG, "[bean]" + ret.toString());
					msg.what = 2457;
					msg.obj = ret;
				} else {
					// 这里应为错误信息
					msg.what = 2456;
					// A result code other than 1 sends the server's RetMsgInfo_int rather than the
					// local error.
					msg.obj = retMsg;
				}
			}
		} catch (Exception e) {
			LogUtil.debugLog(TAG, e.getMessage());
		}
		handler.sendMessage(msg);
	}
}
