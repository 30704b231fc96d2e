/*
 * Exchanges a WeChat authorization code for an access token on a background thread. It calls the
 * WeChat OAuth access_token endpoint directly with the app id, app secret and code. Any non-blank
 * reply is parsed as BeanWx_AccessToken and sent as what 2457. Only an empty reply or an exception
 * leaves the default 2456 with the local 666 error.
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

import java.util.ArrayList;

//得到token 微信登录后
public class ThreadLogin_WxToken implements Runnable {
	private static final String TAG = "" + ThreadLogin_WxToken.class;
	private Handler handler;
	private Context context;

	private String wx_appid;
	private String wx_appsecret;
	private String wx_code;

	public ThreadLogin_WxToken(Context context, Handler handler, String wx_appid, String wx_appsecret, String wx_code) {
		this.context = context;
		this.handler = handler;
		this.wx_appid = wx_appid;
		this.wx_appsecret = wx_appsecret;
		this.wx_code = wx_code;
	}

	@Override
	public void run() {
		// 微信登录获取token
		String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + wx_appid + "&secret=" + wx_appsecret + "&code=" + wx_code
				+ "&grant_type=authorization_code";
		String result = "";
		try {
			result = ApiClient.getDataFromHTTP(accessTokenUrl, new ArrayList<>());
		} catch (Exception e) {
			LogUtil.debugLog(TAG, e.getMessage());
		}

		RetMsgInfo_int err = new RetMsgInfo_int(666, "微信登录获取Token操作失败");

		Message msg = handler.obtainMessage();
		msg.what = 2456;
		msg.obj = err;
		try {
			// 解析token信息
			if (CommTools.bCheckString(result)) {
				// Success here means only that the reply was non-blank and parsed. No result code
				// or token field is checked before what becomes 2457.
				BeanWx_AccessToken token = GsonUtil.fromJson(result, BeanWx_AccessToken.class);
				LogUtil.debugLog(TAG, "[bean]" + token.toString());

				msg.what = 2457;
				msg.obj = token;
			}
		} catch (Exception e) {
			LogUtil.debugLog(TAG, e.getMessage());
		}
		handler.sendMessage(msg);
	}
}
