/*
 * Wraps Android SharedPreferences so callers can name a preference file and a key in one static
 * call. Both setProfile overloads open the file in private mode, route each value through
 * setValueByType to the matching typed put method, and commit once, so a list is written as one
 * batch. The typed getters read values back with fixed defaults, except the boolean getter, which
 * takes its default from the caller.
 */
package com.rendaren.fst.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import org.apache.http.NameValuePair;

public class SharedPreferencesUtil {

	/**
	 * 根据指定的表存储信息
	 * 
	 * @param profileName
	 *            表的名称需要表名称唯一
	 * @param key
	 *            关键名称
	 * @param value
	 *            关键名称对应的值
	 */
	public static void setProfile(Context ctx, String profileName, String key, Object value) {
		SharedPreferences sp = ctx.getSharedPreferences(profileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A null value, or a value of an unsupported type, adds nothing to the editor, so the
		// commit leaves any existing entry for that key unchanged.
		setValueByType(editor, key, value);
		// commit writes synchronously and returns a success flag, which is discarded here.
		editor.commit();
	}

	/**
	 * 根据指定的表存储信息
	 * 
	 * @param profileName
	 *            表的名称需要表名称唯一
	 * @param values
	 *            集合 Values=key value关键名称;这里价值数据类型好像不是全部都可以插入
	 */
	public static void setProfile(Context ctx, String profileName, List<NameValuePair> values) {
		SharedPreferences sp = ctx.getSharedPreferences(profileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// NameValuePair.getValue returns a String, so every entry from this overload is stored
		// with putString; reading such a key back with getIntByProfile would throw
		// ClassCastException.
		for (int i = 0; i < values.size(); i++) {
			// Null elements are skipped, so the rest of the list is still written.
			if (values.get(i) != null) {
				setValueByType(editor, values.get(i).getName(), values.get(i).getValue());
			}
		}
		editor.commit();
	}

	/**
	 * 根据指定的表名称获取值
	 * 
	 * @param profileName
	 *            表的名称需要表名称唯一
	 * @param key
	 *            获取关键名称
	 */
	public static String getStrByProfile(Context ctx,String profileName, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(profileName, Context.MODE_PRIVATE);
		// Returns null when the key has never been stored.
		return sp.getString(key, null);

	}
	public static Long getLongByProfile(Context ctx,String profileName, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(profileName, Context.MODE_PRIVATE);
		// An absent key yields 0 here and in the float and int getters, so a stored zero cannot be
		// told apart from a missing entry.
		return sp.getLong(key, 0l);

	}
	public static Float getFloatByProfile(Context ctx,String profileName, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(profileName, Context.MODE_PRIVATE);
		return sp.getFloat(key, 0f);

	}
	public static Integer getIntByProfile(Context ctx,String profileName, String key) {
		SharedPreferences sp = ctx.getSharedPreferences(profileName, Context.MODE_PRIVATE);
		return sp.getInt(key, 0);

	}

	public static Boolean getBooleanByProfile(Context ctx, String profileName, String key,boolean bDefval) {
		SharedPreferences sp = ctx.getSharedPreferences(profileName, Context.MODE_PRIVATE);
		return sp.getBoolean(key, bDefval);

	}

	

	/**
	 * 
	 * @param editor
	 *            sh编辑器对象
	 * @param key
	 * @param value
	 */

	private static void setValueByType(SharedPreferences.Editor editor, String key, Object value) {

		if (value != null) {
			// Only these five boxed types are stored; for example, a Double or a Short matches no
			// branch and is dropped without error.
			if (value instanceof String) {
				String str = value.toString();
				editor.putString(key, str);
			} else if (value instanceof Integer) {
				// Going through toString and parse gives the same number as unboxing, for example
				// Integer 42 becomes "42" and then 42.
				int i = Integer.parseInt(value.toString());
				editor.putInt(key, i);
			} else if (value instanceof Boolean) {
				boolean b = Boolean.parseBoolean(value.toString());
				editor.putBoolean(key, b);
			} else if (value instanceof Float) {
				float f = Float.parseFloat(value.toString());
				editor.putFloat(key, f);
			} else if (value instanceof Long) {
				long l = Long.parseLong(value.toString());
				editor.putLong(key, l);
			}
		}

	}
}
