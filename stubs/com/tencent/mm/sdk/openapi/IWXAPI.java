/*
 * Stand-in for IWXAPI of WeChat's old open SDK (com.tencent.mm.sdk; a share service, which can't
 * run here; the SDK Maven Central serves has another package): see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(SendMessageToWX.Req req);
}
