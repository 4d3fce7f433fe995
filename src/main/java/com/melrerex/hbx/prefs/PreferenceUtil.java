/*
 * Lazily creates one shared preferences wrapper; later getInstance calls ignore their context and
 * return the first instance.
 */
package com.melrerex.hbx.prefs;

import android.content.Context;

public class PreferenceUtil extends BasePrefs {

	private static PreferenceUtil instance = null;

	public static PreferenceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceUtil(context);
		}
		return instance;
	}

	protected PreferenceUtil(Context context) {
		super(context);
	}

}
