package com.ixmelio.iwant.stats;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * 网页会话 cookie：sc_cmnet_code 的取值及写入、清除
 */
public final class CookieUtils {

	private CookieUtils() {
	}

	/**
	 * 登录凭证、手机号码和当前时间，十六进制编码
	 */
	public static String encodeWithTimestamp(String code, String phone) {
		return HexCodec.encode((code + "|" + phone + "|" + System.currentTimeMillis()).getBytes());
	}

	/**
	 * 给网页地址设置会话 cookie
	 */
	public static void setCookie(Context context, String url, String cookie) {
		CookieManager manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		manager.setCookie(url, cookie);
	}

	public static void clearCookies(Context context) {
		CookieManager.getInstance().removeAllCookies(null);
	}
}
