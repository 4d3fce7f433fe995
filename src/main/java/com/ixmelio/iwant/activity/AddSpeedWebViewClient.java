/*
 * Runs the WebView for AddSpeedActivity. It closes the shared loading dialog when a page finishes
 * or fails to load, and it takes over every link. A link whose lowercased form does not start with
 * "http" goes to the system as a VIEW intent. Web links get a cookie built from the session
 * preference "sc_cmnet_code" and then load in the same WebView.
 */
package com.ixmelio.iwant.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixmelio.iwant.stats.CookieUtils;
import com.ixmelio.iwant.stats.LoadingDialog;

final class AddSpeedWebViewClient extends WebViewClient {
	final AddSpeedActivity activity;

	AddSpeedWebViewClient(AddSpeedActivity addSpeedActivity) {
		this.activity = addSpeedActivity;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		LoadingDialog.dismissDialog();
	}

	@Override
	public void onPageStarted(WebView webView, String url,
			Bitmap favicon) {
		super.onPageStarted(webView, url, favicon);
	}

	@Override
	public void onReceivedError(WebView webView, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(webView, errorCode, description,
				failingUrl);
		LoadingDialog.dismissDialog();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView,
			String url) {
		// Spaces are percent-encoded before the scheme test and before loading, so "a b.html"
		// becomes "a%20b.html".
		url = url.replaceAll(" ", "%20");
		String str = url.toLowerCase();
		Uri uri;
		Intent intent;
		if ((!str.startsWith("http")) && (!str.startsWith("https"))) {
			uri = Uri.parse(url);
			intent = new Intent("android.intent.action.VIEW", uri);
			try {
				this.activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
			// If no app can open the scheme, the exception is ignored, but returning true still
			// stops the WebView from trying to load the link.
			return true;
		}
		// The cookie is set before loadUrl so the request carries it. A missing preference gives
		// an empty string.
		CookieUtils.setCookie(this.activity.getApplicationContext(), url
				, this.activity.sessionPrefs.getString("sc_cmnet_code", ""));
		webView.loadUrl(url);
		return true;
	}
}
