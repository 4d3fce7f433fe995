package com.melrerex.hbx.prefs;

import android.content.Context;

public class AppPrefs extends BasePrefs {

	private static AppPrefs instance = null;

	/**
	 * Creates one shared instance on first use; only the first caller's context is used, and later
	 * calls get that same object.
	 */
	public static AppPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new AppPrefs(context);
		}
		return instance;
	}

	protected AppPrefs(Context context) {
		super(context);
	}

}
