/*
 * Runnable that sets headerLayout to the header_bg color, undoing DetailBarColorUpdater, which
 * paints the same layout hehong.
 */
package com.ixmelio.iwant.sdk360.activitys;

import com.ixmelio.iwant.R;

final class HeaderColorUpdater implements Runnable {
	final ScanVirusActivity activity;
	private final int colorRes;
	
	HeaderColorUpdater(ScanVirusActivity activity) {
		this.activity = activity;
		colorRes = R.color.header_bg;
	}

	@Override
	public void run() {
		activity.headerLayout.setBackgroundColor(activity.getResources().getColor(colorRes));
	}
}
