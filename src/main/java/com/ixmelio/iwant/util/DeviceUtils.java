/*
 * Static device facts used at startup: the stored session string, SD card state, version, phone
 * ids, model, OS release and connectivity. The id getters forward to CommonUtils, so failures give
 * "".
 */
package com.ixmelio.iwant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.CommonUtils;

/**
 * 启动时用到的设备信息
 */
public final class DeviceUtils {

	private DeviceUtils() {
	}

	/**
	 * 启动时恢复上次保存的会话 id
	 */
	public static void init(Context context) {
		// Gives "" when nothing was saved under the session key.
		DeviceConfig.imei = context.getSharedPreferences("session", Context.MODE_PRIVATE).getString("session", "");
	}

	public static boolean hasSdCard() {
		// Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getVersionName(Context context) {
		return CommonUtils.getVersionName(context);
	}

	public static String getDeviceId(Context context) {
		return CommonUtils.getDeviceId2(context);
	}

	public static String getSubscriberId(Context context) {
		return CommonUtils.getSubscriberId2(context);
	}

	public static String getDeviceModel(Context context) {
		return Build.MODEL;
	}

	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null and false; a network that is still connecting also counts
		// as unavailable.
		return info != null && info.isConnected();
	}
}
