/*
 * Runnable that sets finishImage to the ico_scan_safe_360 drawable; the resource id is chosen
 * once, in the constructor.
 */
package com.ixmelio.iwant.sdk360.activitys;

import com.ixmelio.iwant.R;

final class IconImageUpdater implements Runnable{
	final ScanVirusActivity activity;
	private final int imageRes;
	
	IconImageUpdater(ScanVirusActivity activity) {
		this.activity = activity;
		imageRes = R.drawable.ico_scan_safe_360;
	}

	@Override
	public void run() {
		activity.finishImage.setImageResource(imageRes );
	}
}
