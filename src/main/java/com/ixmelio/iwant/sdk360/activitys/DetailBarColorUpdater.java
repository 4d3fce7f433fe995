/*
 * Runnable that paints the activity's headerLayout in the hehong color; the resource id is fixed
 * at construction, so every run applies the same color.
 */
package com.ixmelio.iwant.sdk360.activitys;

import com.ixmelio.iwant.R;

final class DetailBarColorUpdater implements Runnable {
	final ScanVirusActivity activity;
	private final int colorRes;
	
	DetailBarColorUpdater(ScanVirusActivity activity) {
		this.activity = activity;
		colorRes = R.color.hehong;
	}

	@Override
	public void run() {
		activity.headerLayout.setBackgroundColor(activity.getResources().getColor(colorRes));
	}
}
