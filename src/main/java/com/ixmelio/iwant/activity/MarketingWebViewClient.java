/*
 * Tracks page loads in the marketing web view and keeps web navigation inside it. onPageStarted
 * stamps the activity's startTime; onPageFinished closes the loading dialog and records a page
 * visit from startTime to now; load errors only close the dialog. Web links get the stored session
 * code set as a cookie and load in the same view, while any other scheme is offered to another
 * app.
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
import com.ixmelio.iwant.stats.StatsRecorder;

/**
 * Web view client for handling page loading in marketing view.
 */
final class MarketingWebViewClient extends WebViewClient {

	final MarketingActivity activity;

	MarketingWebViewClient(MarketingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		LoadingDialog.dismissDialog();
		// A load of one fixed landing address is logged with an empty type code, and every other
		// page with "04"; both record that same fixed address, not the loaded URL.
		if("http://wap.carrier.example/pams2/l/s.do?j=l&p=52&c=40461".equals(url)){
			StatsRecorder.recordPageVisit(activity.getApplicationContext(), 
					activity.getComponentName().getClassName(),
					"", String.valueOf(activity.startTime),
					String.valueOf(System.currentTimeMillis()),
					"http://wap.carrier.example/pams2/l/s.do?j=l&p=52&c=40461");
		} else {
			StatsRecorder.recordPageVisit(activity.getApplicationContext(), 
					activity.getComponentName().getClassName(),
					"04", String.valueOf(activity.startTime),
					String.valueOf(System.currentTimeMillis()),
					"http://wap.carrier.example/pams2/l/s.do?j=l&p=52&c=40461");
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// startTime is overwritten at each page start, so a chain of redirects is timed only from
		// its last start.
		activity.startTime = System.currentTimeMillis();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		LoadingDialog.dismissDialog();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Spaces are escaped so Uri.parse and loadUrl accept the address; no other characters are
		// encoded.
		url = url.replaceAll(" ", "%20");
		String lowerCase = url.toLowerCase();
		boolean result = false;
		// The prefix test ignores case; an https address already passes the http test.
		if(lowerCase.startsWith("http") || lowerCase.startsWith("https")) {					
			// CookieUtils sets the session code only for the portal's own hosts.
			CookieUtils.setCookie(activity.getApplicationContext(), url,
					activity.sessionPrefs.getString("sc_cmnet_code", ""));
			view.loadUrl(url);
			result = true;		
		} else {
			// non-web schemes are handed to other apps
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// If no app handles the scheme, the exception is swallowed and true is still returned,
			// so the web view does not try to load it.
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no app handles this scheme
			}
			result = true;
		}
		return result;
	}
}
