/*
 * Chrome client for the marketing web view that passes progress changes straight to the default
 * implementation; the stored activity reference is not used here.
 */
package com.ixmelio.iwant.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client for handling progress change in marketing view.
 */
final class MarketingChromeClient extends WebChromeClient {

	final MarketingActivity activity;

	MarketingChromeClient(MarketingActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
	
}
