/*
 * Runs the WebView for ShowWebPageActivity. It closes the loading dialog when a page finishes or
 * fails. For each link it sets the screen orientation and title bar by whether the URL contains
 * "/video/". Web links load in the same WebView, and any other scheme goes to the system as a VIEW
 * intent.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixmelio.iwant.stats.CookieUtils;
import com.ixmelio.iwant.stats.HttpTask;
import com.ixmelio.iwant.stats.LoadingDialog;

final class ShowWebPageViewClient extends WebViewClient {
	final ShowWebPageActivity activity;

	ShowWebPageViewClient(ShowWebPageActivity showWebPageActivity) {
		this.activity = showWebPageActivity;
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
		// A "/video/" link switches to landscape (orientation 0) and hides the title bar. Any
		// other link shows the bar again.
		if (url.contains("/video/")) {
			this.activity.orientationState = 0;
			this.activity.setRequestedOrientation(0);
			this.activity.titleBar.setVisibility(View.GONE);
		} else {
			// orientationState remembers the landscape switch, so portrait (1) is requested only
			// on the first link after a video page, not on every link.
			if (this.activity.orientationState == 0) {
				this.activity.orientationState = 1;
				this.activity.setRequestedOrientation(1);
			}
			this.activity.titleBar.setVisibility(View.VISIBLE);
		}
		// Spaces become %20 before the scheme test and the load, so "a b" is loaded as "a%20b".
		url = url.replaceAll(" ", "%20");
		String str = url.toLowerCase();
		if ((str.startsWith("http")) || (str.startsWith("https"))) {
			// The "sc_cmnet_code" cookie is written only when isNetworkAvailable returns false.
			// AddSpeedWebViewClient sets it for every web link.
			if (!HttpTask.isNetworkAvailable(this.activity)) {
				CookieUtils.setCookie(this.activity.getApplicationContext(),
						url,
						this.activity.sessionPrefs.getString(
								"sc_cmnet_code", ""));
			}
			webView.loadUrl(url);
		} else {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			try {
				this.activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// With no app able to open the scheme, the link is dropped and true is still
				// returned.
				return true;
			}
		}
		// Every branch returns true, so the WebView never loads a link on its own.
		return true;
	}
}
