/*
 * Drives the loading dialog and link handling for the activity's WebView. The dialog is shown on
 * one counted page start and dismissed when a page finishes or fails. Tapped http or https links
 * get the stored session cookie set for their URL, are loaded through this WebView and are
 * recorded in the activity's shareUrl.
 */
package com.ixmelio.iwant.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixmelio.iwant.stats.CookieUtils;
import com.ixmelio.iwant.stats.LoadingDialog;

final class AdvWebViewClient
    extends WebViewClient {
    final AdvWebActivity activity;

    AdvWebViewClient(final AdvWebActivity advWebActivity) {
        activity = advWebActivity;
    }

    @Override
    public final void onPageFinished(final WebView webView,
                                     final String url) {
        LoadingDialog.dismissDialog();
    }

    @Override
    public final void onPageStarted(final WebView webView,
                                    final String url,
                                    final Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // retryCount goes up on every page start, so the dialog appears only on the start where
        // the count is exactly 1 before the increment; counts 0, 1, 2 show it only on the second
        // start.
        if (activity.retryCount == 1) {
            LoadingDialog.showLoading(activity);
        }
        activity.retryCount++;
    }

    @Override
    public final void onReceivedError(final WebView webView,
                                      final int errorCode,
                                      final String description,
                                      final String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        LoadingDialog.dismissDialog();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView,
                                                  String url) {
        // Spaces are percent-encoded before the URL is compared, used for the cookie, loaded and
        // stored as shareUrl.
        url = url.replaceAll(" ", "%20");
        final String lowerCase = url.toLowerCase();
        if (lowerCase.startsWith("http") || lowerCase.startsWith("https")) {
            // An empty string is passed when no sc_cmnet_code is stored in sessionPrefs.
            final String cmnetCode = activity.sessionPrefs.getString("sc_cmnet_code", "");
            CookieUtils.setCookie(activity.getApplicationContext(), url, cmnetCode);
            webView.loadUrl(url);
            activity.shareUrl = url;
        }

        return super.shouldOverrideUrlLoading(webView, url);
    }
}
