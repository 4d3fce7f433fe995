/*
 * Stand-in for WXWebpageObject of WeChat's old open SDK (a share service, which can't run here):
 * the link of a shared web page.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

    public String webpageUrl;
}
