/*
 * Static helpers for device identity, stored session and roaming preferences, the local IP,
 * hashing, screenshots, size text and APK handling. Values that cannot be read come back as "" or
 * false instead of throwing. downloadApk blocks and reports progress by broadcast, and records
 * completion in the "session" preferences that isVideoDownloaded reads.
 */
package com.ixmelio.iwant.stats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
			// Returns "" when the package lookup fails.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 已登录的手机号码
	 */
	public static String getPhoneNumber(Context context) {
		// Returns "" when no number has been saved under phone_number.
		return context.getSharedPreferences("session", Context.MODE_PRIVATE).getString("phone_number", "");
	}

	/**
	 * 安全小号的漫游设置（用户在小号首页切换）：开启时拨号和短信加拨漫游前缀
	 */
	public static boolean isRoaming(Context context) {
		return context.getSharedPreferences("dualnum", Context.MODE_PRIVATE).getBoolean("roaming", false);
	}

	public static void setRoaming(Context context) {
		// commit writes the flag before returning.
		context.getSharedPreferences("dualnum", Context.MODE_PRIVATE).edit().putBoolean("roaming", true).commit();
	}

	public static void setNotRoaming(Context context) {
		context.getSharedPreferences("dualnum", Context.MODE_PRIVATE).edit().putBoolean("roaming", false).commit();
	}

	/**
	 * IMSI，取不到时为空串
	 */
	public static String getSubscriberId2(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			// A SecurityException from a missing phone permission and a null id both become "".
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
			// Walks interfaces and their addresses in enumeration order and returns the first
			// non-loopback address whose raw form is 4 bytes, i.e. IPv4. Any exception is logged
			// and gives "".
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
	 * 网址的 MD5（十六进制），作缓存文件名
	 */
	public static String hash(String text) {
		try {
			// getBytes uses the platform charset, and the 16-byte digest becomes 32 lowercase hex
			// characters. If MD5 is unavailable, the decimal String.hashCode is used instead.
			return HexCodec.encode(MessageDigest.getInstance("MD5").digest(text.getBytes()));
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(text.hashCode());
		}
	}

	/**
	 * 当前页面的截图
	 */
	public static Bitmap captureScreen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// createBitmap rejects zero sizes, so a view not yet laid out yields a 1x1 bitmap instead
		// of an exception.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 安装刚下载完的升级包（StorageUtil.currentDir）
	 */
	public static void installApk(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(StorageUtil.currentDir)), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-Activity context start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 大小的文字：1536 得 "1.5K"，0 得 "0K"
	 */
	public static String formatSize(double bytes) {
		// "0.#" keeps at most one decimal. 1536 gives 1536/1024 = 1.5, shown as "1.5K"; 3000000
		// falls in the M range and gives 2.86, rounded to "2.9M".
		DecimalFormat format = new DecimalFormat("0.#");
		if (bytes < 1024 * 1024) {
			return format.format(bytes / 1024) + "K";
		}
		// 1024 * 1024 * 1024 is 1073741824, still within int range.
		if (bytes < 1024 * 1024 * 1024) {
			return format.format(bytes / 1024 / 1024) + "M";
		}
		return format.format(bytes / 1024 / 1024 / 1024) + "G";
	}

	/**
	 * 安装包文件的图标；读不出时为 null
	 */
	public static Drawable getApkIcon(Context context, String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
		// getPackageArchiveInfo returns null for a missing or unreadable file.
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		// Pointing both source paths at the archive lets loadIcon read the icon from a file that
		// is not installed.
		info.applicationInfo.sourceDir = apkPath;
		info.applicationInfo.publicSourceDir = apkPath;
		return info.applicationInfo.loadIcon(pm);
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Flags are 0, so only the package's existence is checked.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 视频客户端是否已安装
	 */
	public static boolean isMobileVideoInstalled(Context context) {
		return isPackageInstalled(context, "com.cmcc.mobilevideo");
	}

	/**
	 * 视频客户端的安装包是否已下载完整（downloadApk 下完时记下）
	 */
	public static boolean isVideoDownloaded(Context context) {
		return context.getSharedPreferences("session", Context.MODE_PRIVATE).getBoolean("video_downloaded", false);
	}

	/**
	 * 把安装包下载到临时目录（阻塞，在工作线程调用）；每收到一段就以
	 * com.ixmelio.iwant.DownloadProgressAction 广播已下载和总的字节数
	 */
	public static void downloadApk(Context context, String url) {
		SharedPreferences prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
		// The flag is cleared first so an interrupted or failed download never leaves it true.
		prefs.edit().putBoolean("video_downloaded", false).commit();
		long downloaded = 0;
		long total = -1;
		boolean complete = false;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// getContentLength is -1 when the server sends no length.
			total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out;
			try {
				out = new FileOutputStream(StorageUtil.tempDir + StorageUtil.getFileName(url));
			} catch (IOException e) {
				in.close();
				connection.disconnect();
				throw e;
			}
			try {
				byte[] buffer = new byte[10240];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					downloaded += n;
					// A broadcast goes out after every read of up to 10240 bytes, carrying the
					// running and total byte counts.
					Intent progress = new Intent("com.ixmelio.iwant.DownloadProgressAction");
					progress.putExtra("apk_downloaded_size", downloaded);
					progress.putExtra("apk_file_size", total);
					context.sendBroadcast(progress);
				}
				complete = true;
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			Logger.getInstance().error("下载失败：" + url + " " + e);
		}
		// The flag is true only when the loop reached end of stream and either no length was given
		// or the byte count matches. For example, total 5000 with 4000 bytes read stays false.
		prefs.edit().putBoolean("video_downloaded", complete && (total < 0 || downloaded == total)).commit();
	}

	/**
	 * 打开系统里该应用的详情页（可在那里结束运行）
	 */
	public static void openAppSettings(Context context, String packageName) {
		// The package: URI selects which app's details page opens.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
		context.startActivity(intent);
	}
}
