/*
 * Runnable that sets mumaSplitLine's background to the hehong color, resolving the resource
 * through the activity's Resources on each run.
 */
package com.ixmelio.iwant.sdk360.activitys;

import com.ixmelio.iwant.R;

final class FooterColorUpdater implements Runnable {
	final ScanVirusActivity activity;
	private final int colorRes;

	FooterColorUpdater(ScanVirusActivity activity) {
		this.activity = activity;
		colorRes = R.color.hehong;
	}

	@Override
	public void run() {
		activity.mumaSplitLine.setBackgroundColor(activity.getResources().getColor(colorRes));
	}
}
