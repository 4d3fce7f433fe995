/*
 * WebView with a 5-pixel-high horizontal ProgressBar over its top edge. ProgressChromeClient
 * updates the bar, and scrolling keeps it pinned to the visible top.
 */
package com.ixmelio.iwant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebview extends WebView {

	ProgressBar progressBar;

	public ProgressWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.FILL_PARENT, 5, 0, 0));
		addView(progressBar);
		setWebChromeClient(new ProgressChromeClient(this));
	}
	
	protected void onScrollChanged(int i, int j, int k, int l) {
		LayoutParams layoutParams = (LayoutParams) progressBar
				.getLayoutParams();
		// The bar is a child placed in content coordinates, so it moves to the new scroll offset
		// to stay at the visible top-left.
		layoutParams.x = i;
		layoutParams.y = j;
		progressBar.setLayoutParams(layoutParams);
		super.onScrollChanged(i, j, k, l);
	}
}
