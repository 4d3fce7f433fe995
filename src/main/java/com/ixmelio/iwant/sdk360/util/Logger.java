/*
 * Wraps Android Log at the debug, info and error levels, writing only while
 * VirusSettings.autoScanEnabled is true; otherwise each call does nothing.
 */
package com.ixmelio.iwant.sdk360.util;

import android.util.Log;

import com.ixmelio.iwant.sdk360.settings.VirusSettings;

/**
 * Log日志类
 * 
 */
public final class Logger {
	public static void debug(String paramString1, String paramString2) {
		if (VirusSettings.autoScanEnabled)
			Log.d(paramString1, paramString2);
	}

	public static void info(String paramString1, String paramString2) {
		if (VirusSettings.autoScanEnabled)
			Log.i(paramString1, paramString2);
	}

	public static void error(String paramString1, String paramString2) {
		if (VirusSettings.autoScanEnabled)
			Log.e(paramString1, paramString2);
	}

}
