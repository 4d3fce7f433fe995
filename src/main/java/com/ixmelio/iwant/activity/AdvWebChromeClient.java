/*
 * Copies each page title the WebView reports into the owning activity's pageTitle field, so the
 * activity can read the most recently reported title.
 */
package com.ixmelio.iwant.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AdvWebChromeClient extends WebChromeClient {
    final AdvWebActivity activity;

    AdvWebChromeClient(final AdvWebActivity advWebActivity) {
        activity = advWebActivity;
    }

    @Override
    public final void onReceivedTitle(final WebView webView, final String title) {
        super.onReceivedTitle(webView, title);
        activity.pageTitle = title;
    }
}
