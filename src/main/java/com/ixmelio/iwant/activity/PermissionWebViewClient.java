/*
 * WebView client for AdvancedPermissionActivity. The loading dialog is dismissed when a page
 * finishes or fails. Any tapped http or https link is loaded by this client itself, after the
 * stored session cookie is set, but only when HttpTask.isNetworkAvailable reports false.
 */
package com.ixmelio.iwant.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixmelio.iwant.stats.CookieUtils;
import com.ixmelio.iwant.stats.HttpTask;
import com.ixmelio.iwant.stats.LoadingDialog;

final class PermissionWebViewClient
    extends WebViewClient {
    final AdvancedPermissionActivity activity;

    PermissionWebViewClient(final AdvancedPermissionActivity permissionActivity) {
        activity = permissionActivity;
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
        // Spaces become %20, so "a b.html" becomes "a%20b.html", before the scheme check and the
        // load.
        url = url.replaceAll(" ", "%20");
        final String lowerCase = url.toLowerCase();
        if (lowerCase.startsWith("http") || lowerCase.startsWith("https")) {
            // The cookie value is sc_cmnet_code from sessionPrefs, or an empty string if none is
            // stored.
            if (!HttpTask.isNetworkAvailable(activity)) {
                CookieUtils.setCookie(activity.getApplicationContext(), url, activity.sessionPrefs
                    .getString("sc_cmnet_code", ""));
            }
            webView.loadUrl(url);
            // Returning true tells the WebView the load was handled here, so it does not load the
            // URL a second time.
            return true;
        }

        // Other schemes fall back to the default WebViewClient handling.
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
