/*
 * Runnable that hides the given TextView with View.GONE, which, unlike INVISIBLE, frees its layout
 * space; visible is fixed to false in the constructor.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.view.View;
import android.widget.TextView;

/**
 * 隐藏文本
 */
final class TextHider implements Runnable {
	final ScanVirusActivity activity;
	private final TextView view;
	private final boolean visible;
	
	TextHider(ScanVirusActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
		visible = false;
	}

	@Override
	public void run() {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
