package com.melrerex.hbx.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;

public class BasePrefs {

	private SharedPreferences pre;
	private static List<String> listPre = new ArrayList<String>();

	// *******************************************************************
	// 成员变量(End)
	// *******************************************************************
	protected BasePrefs(Context context) {
		// This is the runtime class name, so each subclass gets its own preferences file, such as
		// com.melrerex.hbx.prefs.PreferenceUtil.
		String classPath = super.getClass().getName();
		this.pre = context.getSharedPreferences(classPath, Context.MODE_PRIVATE);
		// A name is added on every construction, so it can repeat; clearAllPre then clears that
		// file again, with the same result.
		listPre.add(classPath);
	}

	/**
	 * 清除全部的SharedPreferences
	 * 
	 * @param context
	 */
	public static void clearAllPre(Context context) {
		// Only files of classes built in this process are cleared, because the list is kept in
		// memory only.
		if (listPre != null && !listPre.isEmpty()) {
			Editor editor;
			for (int i = 0; i < listPre.size(); i++) {
				editor = context.getSharedPreferences(listPre.get(i),
						Context.MODE_PRIVATE).edit();
				try {
					editor.clear();
					editor.apply();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 删除缓存
	 * 
	 * @param key
	 *            需要删除的key
	 */
	public void deletePre(String key) {
		Editor editor = pre.edit();
		try {
			editor.remove(key);
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取缓存
	 * 
	 * @param key
	 *            需要读取内容的key
	 * @return 返回key对应的value
	 */
	public String readPre(String key) {
		// A missing key reads back as an empty string, not null.
		return pre.getString(key, "");
	}

	/**
	 * 写入缓存
	 * 
	 * @param key
	 *            写入的key
	 * @param value
	 *            对应的value
	 */
	public void writePre(String key, String value) {
		Editor editor = pre.edit();
		editor.putString(key, value);
		editor.apply();
	}
}
