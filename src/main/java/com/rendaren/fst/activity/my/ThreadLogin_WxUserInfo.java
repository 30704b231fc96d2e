/*
 * Fetches the WeChat profile for an access token and openid on a background thread and reports it
 * to the Handler. A non-blank reply is parsed as BeanWx_UserInfo. Its nickname is then written to
 * two places, the static AppContext.WX_NICKNAME and a private SharedPreferences file named
 * WX_NICKNAME under the same key. Only after that does the message become what 2457 with the
 * profile. An empty reply or any exception leaves what 2456 with the local 666 error.
 */
package com.rendaren.fst.activity.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.rendaren.fst.activity.RetMsgInfo_int;
import com.rendaren.fst.api.ApiClient;
import com.rendaren.fst.framework.bean.GsonUtil;
import com.rendaren.fst.framework.common.AppContext;
import com.rendaren.fst.framework.util.CommTools;
import com.rendaren.fst.framework.util.LogUtil;

import java.util.ArrayList;

//得到微信的用户信息 微信登录后
public class ThreadLogin_WxUserInfo implements Runnable {
	private static final String TAG = "" + ThreadLogin_WxUserInfo.class;
	private Handler handler;
	private Context context;

	private String accessToken;
	private String openId;

	public ThreadLogin_WxUserInfo(Context context, Handler handler, String accessToken, String openId) {
		this.context = context;
		this.handler = handler;
		this.accessToken = accessToken;
		this.openId = openId;
	}

	@Override
	public void run() {
		// 得到结果信息
		String result = "";

		try {
			// 获取用户信息
			String userUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
			result = ApiClient.getDataFromHTTP(userUrl, new ArrayList<>());
		} catch (Exception e) {
			LogUtil.debugLog(TAG, e.getMessage());
		}
		// Logs the raw reply, not the URL, under the tag zhy.
		LogUtil.debugLog("zhy", "userUrl=" + result);
		RetMsgInfo_int err = new RetMsgInfo_int(666, "微信登录获取用户信息操作失败");

		Message msg = handler.obtainMessage();
		msg.what = 2456;
		msg.obj = err;
		try {
			// 解析用户信息
			if (CommTools.bCheckString(result)) {
				BeanWx_UserInfo userInfo = GsonUtil.fromJson(result, BeanWx_UserInfo.class);
				LogUtil.debugLog(TAG, "[bean]" + userInfo.toString());

				AppContext.WX_NICKNAME = userInfo.getNickname();

				/**
				 * 将昵称保存在本地
				 */
				SharedPreferences sp = context.getSharedPreferences("WX_NICKNAME", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("WX_NICKNAME", userInfo.getNickname());
				// commit writes synchronously, so this run blocks until the preference is stored
				// and only then sets the success fields.
				editor.commit();

				msg.what = 2457;
				msg.obj = userInfo;
			}
		} catch (Exception e) {
			LogUtil.debugLog(TAG, e.getMessage());
		}
		handler.sendMessage(msg);
	}
}
