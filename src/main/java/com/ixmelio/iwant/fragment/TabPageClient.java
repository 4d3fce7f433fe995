/*
 * Closes the shared loading dialog through the static LoadingDialog.dismissDialog both when the
 * page finishes and when it fails to load, so a failing page does not leave the dialog showing.
 */
package com.ixmelio.iwant.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixmelio.iwant.stats.LoadingDialog;

/**
 * 精彩活动页：页面加载完或出错时关闭加载框
 */
final class TabPageClient extends WebViewClient {

	final TabBFm tabBFragment;

	TabPageClient(TabBFm tabBFragment) {
		this.tabBFragment = tabBFragment;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		LoadingDialog.dismissDialog();
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		LoadingDialog.dismissDialog();
	}
}
