/*
 * Counterpart of TextHider with the same run logic, but visible is fixed to true, so running it
 * makes the given TextView VISIBLE.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.view.View;
import android.widget.TextView;

/**
 * 显示文本
 */
final class TextShower implements Runnable {
	final ScanVirusActivity activity;
	private final TextView view;
	private final boolean visible;
	
	TextShower(ScanVirusActivity activity, TextView view) {
		this.activity = activity;
		this.view = view;
		this.visible = true;
	}

	@Override
	public void run() {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
