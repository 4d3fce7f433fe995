/*
 * Builds a timestamped hex token and sets or clears WebView cookies; setCookie only acts for a
 * fixed list of portal hosts.
 */
package com.ixmelio.iwant.stats;

import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

import java.util.Arrays;
import java.util.List;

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
		// Joined as code|phone|millis in platform-charset bytes, so two calls differ whenever the
		// clock has moved.
		return HexCodec.encode((code + "|" + phone + "|" + System.currentTimeMillis()).getBytes());
	}

	/** 运营商门户的主机：只有它们的网页得到会话 cookie */
	private static final List<String> PORTAL_HOSTS = Arrays.asList("wap.operator.example", "wap.carrier.example", "wap.portal.example", "portal.example");

	/**
	 * 给网页地址设置会话 cookie；其他网站的地址不设
	 */
	public static void setCookie(Context context, String url, String cookie) {
		String host = Uri.parse(url).getHost();
		// A URL without a host, or with any host outside the list, gets no cookie; hosts are
		// compared in lower case.
		if (host == null || !PORTAL_HOSTS.contains(host.toLowerCase())) {
			return;
		}
		CookieManager manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		manager.setCookie(url, cookie);
	}

	public static void clearCookies(Context context) {
		CookieManager.getInstance().removeAllCookies(null);
	}
}
