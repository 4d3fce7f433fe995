/*
 * Ignores the user agent, type and length and starts an ACTION_VIEW intent for the URL, so the
 * system picks an app, such as the browser, to handle the download.
 */
package com.ixmelio.iwant.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页里的下载交给浏览器
 */
public final class WebDownloadListener implements DownloadListener {
	final Activity activity;

	public WebDownloadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
