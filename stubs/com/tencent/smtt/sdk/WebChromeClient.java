/*
 * Stand-in for WebChromeClient of Tencent's TBS SDK, whose browser core can't run here; see
 * WebView. Setting one gives the platform view the platform's default chrome client.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {
}
