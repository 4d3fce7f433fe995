package com.ixmelio.iwant.sdk360.activitys;

import android.view.View;

/**
 * The visibility is fixed to VISIBLE at construction, so run always shows cancelFinishButton.
 */
final class VisibilityUpdater implements Runnable {
	final ScanVirusActivity activity;
	private final int visibility;
	
	VisibilityUpdater(ScanVirusActivity activity) {
		this.activity = activity;
		visibility = View.VISIBLE;
	}

	@Override
	public void run() {
		activity.cancelFinishButton.setVisibility(visibility);
	}
}
