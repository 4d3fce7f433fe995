/*
 * Static front to one shared-preferences file named "infosecurity". getInstance must run first,
 * because it opens the file and the editor that put and get use. put chooses the write by the
 * value's runtime type and commits at once, and get chooses the typed read by the type of the
 * default. Only String, Boolean, Long, Float and Integer are handled.
 */
package com.ixmelio.iwant.sdk360.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置是Android系统提供的一种基于文件的数据存储方式，即以键值对的方式将数据保存到文件里面。
 * 
 */
public final class PreferenceStore {
	private static PreferenceStore instance = null;
	private static SharedPreferences.Editor editor = null;
	private static SharedPreferences prefs = null;

	/**
	 * Each part is created only once, so later calls ignore their context argument.
	 */
	public static PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore();
		}
		if (prefs == null) {
			prefs = context.getSharedPreferences("infosecurity", 0);
		}
		if (editor == null) {
			editor = prefs.edit();
		}
		return instance;
	}

	/**
	 * 保存key-value值
	 */
	public static PreferenceStore put(String key, Object value) {
		// A null value or any other type writes nothing, but the editor still commits.
		if ((value instanceof String)) {
			editor.putString(key, value.toString());
		}
		if ((value instanceof Boolean)) {
			editor.putBoolean(key, Boolean.parseBoolean(value.toString()));
		}
		if ((value instanceof Long)) {
			editor.putLong(key, Long.parseLong(value.toString()));
		}
		if ((value instanceof Float)) {
			editor.putFloat(key,
					Float.parseFloat(value.toString()));
		}
		if ((value instanceof Integer)) {
			editor.putInt(key,
					Integer.parseInt(value.toString()));
		}
		// commit() writes synchronously, so the value is stored by the time put returns.
		editor.commit();
		return instance;
	}

	/**
	 * 根据key值获取偏好值 可以获取String / Boolean / Long / Float / Integer
	 */
	public static Object get(String key, Object defaultValue) {
		if ((defaultValue instanceof String)) {
			return prefs.getString(key, defaultValue.toString());
		}
		if ((defaultValue instanceof Boolean)) {
			return Boolean.valueOf(prefs.getBoolean(key,
					Boolean.parseBoolean(defaultValue.toString())));
		}
		if ((defaultValue instanceof Long)) {
			return Long.valueOf(prefs.getLong(key,
					Long.parseLong(defaultValue.toString())));
		}
		if ((defaultValue instanceof Float)) {
			return Float.valueOf(prefs.getFloat(key,
					Float.parseFloat(defaultValue.toString())));
		}
		if ((defaultValue instanceof Integer)) {
			return Integer.valueOf(prefs.getInt(key,
					Integer.parseInt(defaultValue.toString())));
		}
		// A null default or an unsupported type returns null without reading.
		return null;
	}
}
