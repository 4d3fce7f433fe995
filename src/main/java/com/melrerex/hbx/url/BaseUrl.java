/*
 * Server root the URL classes put in front of their paths; empty until setBaseUrl is called.
 */
package com.melrerex.hbx.url;

public class BaseUrl {

	private static String baseUrl = "";
	
	public static String getBaseUrl() {
		return baseUrl;
	}
	public static void setBaseUrl(String baseUrl) {
		BaseUrl.baseUrl = baseUrl;
	}
	
}
