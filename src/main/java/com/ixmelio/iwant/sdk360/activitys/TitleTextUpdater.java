/*
 * Runnable that puts the string given at construction into finishDescText when it runs.
 */
package com.ixmelio.iwant.sdk360.activitys;

final class TitleTextUpdater implements Runnable {
	final ScanVirusActivity activity;
	private final String text;
	
	TitleTextUpdater(ScanVirusActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		activity.finishDescText.setText(text);
	}
}
