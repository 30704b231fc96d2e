/*
 * Static values shared app-wide; BASE_PATH stays null until AppContext.onCreate sets it.
 */
package com.rendaren.fst.framework.common;

public class AppContants {

	public static class WX_PRAR {
		public static final String APP_ID = "YOUR_WX_APP_ID";
		public static boolean isWXLogin = false;
		public static String WX_CODE;
	}

	public static class SYSTEM {
		/** 应用的存储目录,AppContext启动时设置 */
		public static String BASE_PATH;
	}
}
