/*
 * Makes the activity's WebView go back one page when the message's what equals backMessageId.
 * Other messages, or a null WebView, do nothing.
 */
package com.ixmelio.iwant.activity;

import android.os.Handler;
import android.os.Message;

final class ShowWebPageHandler extends Handler {
	final ShowWebPageActivity activity;

	ShowWebPageHandler(ShowWebPageActivity showWebPageActivity) {
		this.activity = showWebPageActivity;
	}

	public void handleMessage(Message msg) {
		if (msg.what == this.activity.backMessageId) {
			if (this.activity.webView != null) {
				this.activity.webView.goBack();
			}
		}
	}
}
