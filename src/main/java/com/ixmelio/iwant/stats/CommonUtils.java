package com.ixmelio.iwant.stats;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 常用工具：设备与用户信息、网络类型、安装包
 */
public final class CommonUtils {

	private CommonUtils() {
	}

	/**
	 * 是否经 wap 代理上网
	 */
	public static boolean isWapNetwork(Context context) {
		return HttpTask.isNetworkAvailable(context);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 已登录的手机号码
	 */
	public static String getPhoneNumber(Context context) {
		return context.getSharedPreferences("session", Context.MODE_PRIVATE).getString("phone_number", "");
	}

	/**
	 * IMSI，取不到时为空串
	 */
	public static String getSubscriberId2(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * IMEI，取不到时为空串
	 */
	public static String getDeviceId2(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * 本机的 IPv4 地址，没有时为空串
	 */
	public static String getIpAddress2(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Logger.getInstance().error(e.toString());
		}
		return "";
	}

	/**
	 * 安装刚下载完的升级包（StorageUtil.currentDir）
	 */
	public static void installApk(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(StorageUtil.currentDir)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
