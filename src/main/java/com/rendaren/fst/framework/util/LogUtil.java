/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null msg into the text "null" before
 * it reaches Log.
 */
package com.rendaren.fst.framework.util;

import android.util.Log;

public class LogUtil {

	public static void debugLog(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void infoLog(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void errorLog(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
