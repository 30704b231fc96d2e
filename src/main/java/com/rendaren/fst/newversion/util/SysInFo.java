/*
 * Writes and reads strings in a private SharedPreferences file named by name; saveJson stores
 * under key, while getJson reads the entry whose key equals the file name.
 */
package com.rendaren.fst.newversion.util;

import android.content.Context;

/**
 * 本地缓存: 文件名为name的SharedPreferences
 */
public class SysInFo {

    public static void saveJson(Context context, String name, String json, String key) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, json).commit();
    }

    /**
     * 没有缓存时返回""
     */
    public static String getJson(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, "");
    }
}
