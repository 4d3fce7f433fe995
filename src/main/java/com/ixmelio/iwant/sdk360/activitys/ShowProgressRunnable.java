/*
 * Runnable that makes the scan activity's report layout visible when it runs.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.view.View;

final class ShowProgressRunnable implements Runnable {
	final ScanVirusActivity activity;

	ShowProgressRunnable(ScanVirusActivity activity)
			 {
		this.activity = activity;
	}
	@Override
	public final void run() {
		this.activity.reportLayout.setVisibility(View.VISIBLE);
	}

}
