/*
 * Runnable that writes trojanCount into mumaNumText as decimal text, reading the counter when it
 * runs.
 */
package com.ixmelio.iwant.sdk360.activitys;

final class ScanCountUpdater implements Runnable {
	final ScanVirusActivity activity;

	ScanCountUpdater(ScanVirusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mumaNumText.setText(new StringBuilder().append(activity.trojanCount).toString());
	}
}
