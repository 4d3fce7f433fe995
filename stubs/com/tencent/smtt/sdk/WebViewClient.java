/*
 * Stand-in for WebViewClient of Tencent's TBS SDK, whose browser core can't run here; see
 * WebView. By default a link loads in the view itself.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
