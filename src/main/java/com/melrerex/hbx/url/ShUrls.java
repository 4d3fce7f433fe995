/*
 * Endpoints under the /har-sh-front-V1 prefix, each fixed when this class initializes, so
 * BaseUrl.setBaseUrl must run before this class is first used.
 */
package com.melrerex.hbx.url;

public class ShUrls {

	public static final String shBaseUrl = BaseUrl.getBaseUrl() + "/har-sh-front-V1";

	public static final String shHomePageUrl = shBaseUrl + "/sh/homePage";
	
	public static final String shPayHpf10001Url = shBaseUrl + "/api/shPay/HPF10001";
	public static final String shPayHpf10002Url = shBaseUrl + "/api/shPay/HPF10002";
	public static final String shPayHpf10003Url = shBaseUrl + "/api/shPay/HPF10003";
	
	public static final String prepareOrderUrl = shBaseUrl + "/order/prepareOrder";

}
