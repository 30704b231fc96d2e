/*
 * Runs once per process before any activity starts. It records the files directory and screen
 * size, then initializes image loading, the WeChat API, JPush and the Baidu map SDK.
 */
package com.rendaren.fst.framework.common;

import android.app.Application;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.rendaren.fst.framework.bean.SystemScreen;
import com.rendaren.fst.framework.util.ImageLoaderConfig;
import com.rendaren.fst.framework.util.SystemPrameterUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppContext extends Application {

	public static IWXAPI wx_api;
	public static String WX_NICKNAME;

	@Override
	public void onCreate() {
		super.onCreate();
		AppContants.SYSTEM.BASE_PATH = getFilesDir().getAbsolutePath();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The size comes from the display metrics at launch and is not updated here on rotation;
		// CommTools scaling reads it through SystemPrameterUtil.
		SystemPrameterUtil.setSystemScreen(new SystemScreen(dm.widthPixels, dm.heightPixels));
		ImageLoaderConfig.initImageLoader(this);
		wx_api = WXAPIFactory.createWXAPI(this, AppContants.WX_PRAR.APP_ID, true);
		wx_api.registerApp(AppContants.WX_PRAR.APP_ID);
		JPushInterface.init(this);
		SDKInitializer.initialize(getApplicationContext());
	}
}
