/*
 * Runnable that ScanCallback.onProgress posts to the progress label for each progress event; when
 * run, it writes the event's percent value into the label as plain text.
 */
package com.ixmelio.iwant.sdk360.activitys;

import com.qihoo.security.services.ScanProgress;

final class ProgressTextUpdater implements Runnable {
	final ScanCallback callback;
	private final ScanProgress progress;

	ProgressTextUpdater(ScanCallback callback, ScanProgress paramScanProgress)
			 {
		this.callback = callback;
		this.progress = paramScanProgress;
	}

	public final void run() {
		this.callback.activity.progressText.setText(new StringBuilder(String.valueOf(this.progress.percent)).toString());
	}
}
