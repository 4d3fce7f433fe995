/*
 * Shows web video fullscreen. On show it moves the page's custom view into the activity's
 * fullscreenContainer and hides webviewContainer; on hide it reverses both steps. The activity's
 * customView field is shared state: while it is non-null a custom view is showing. The
 * two-argument show delegates to the three-argument one.
 */
package com.ixmelio.iwant.activity;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;

final class FullscreenChromeClient extends WebChromeClient {
	final ShowWebPageActivity activity;
	private int defaultOrientation = 1;
	private CustomViewCallback customViewCallback;

	FullscreenChromeClient(ShowWebPageActivity showWebPageActivity) {
		this.activity = showWebPageActivity;
	}

	@Override
	public void onHideCustomView() {
		this.activity.webviewContainer.setVisibility(View.VISIBLE);
		// With no custom view showing, only webviewContainer becomes visible again and the stored
		// callback is not called.
		if (this.activity.customView != null) {
			this.activity.customView.setVisibility(View.GONE);
			this.activity.fullscreenContainer
					.removeView(this.activity.customView);
			this.activity.customView = null;
			this.activity.fullscreenContainer.setVisibility(View.GONE);
			try {
				this.customViewCallback.onCustomViewHidden();
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public void onShowCustomView(View view,
			int requestedOrientation,
			WebChromeClient.CustomViewCallback callback) {
		// Only one custom view can show at a time. A second request is reported as hidden right
		// away, so the page does not wait on it.
		if (this.activity.customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		// Below API 14 the request is dropped: no view is added and the callback is not kept.
		if (Build.VERSION.SDK_INT >= 14) {
			this.activity.fullscreenContainer.addView(view);
			this.activity.customView = view;
			this.customViewCallback = callback;
			this.activity.webviewContainer.setVisibility(View.INVISIBLE);
			this.activity.fullscreenContainer.setVisibility(View.VISIBLE);
			this.activity.fullscreenContainer.bringToFront();
			return;
		}
	}

	@Override
	public void onShowCustomView(View view,
			WebChromeClient.CustomViewCallback callback) {
		// The three-argument method never reads the orientation, so passing defaultOrientation (1)
		// has no effect on the screen.
		onShowCustomView(view, this.defaultOrientation,
				callback);
		super.onShowCustomView(view, callback);
	}
}
