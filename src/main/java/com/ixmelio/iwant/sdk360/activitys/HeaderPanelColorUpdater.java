/*
 * Runnable that sets finishSplashLayout's background to header_bg; ScanMessageHandler shows that
 * layout when a scan finishes without risks.
 */
package com.ixmelio.iwant.sdk360.activitys;

import com.ixmelio.iwant.R;

final class HeaderPanelColorUpdater implements Runnable {
	final ScanVirusActivity activity;
	private final int colorRes;
	
	HeaderPanelColorUpdater(ScanVirusActivity activity) {
		this.activity = activity;
		colorRes = R.color.header_bg;
	}

	@Override
	public void run() {
		activity.finishSplashLayout.setBackgroundColor(activity.getResources().getColor(colorRes));
	}
}
