/*
 * Runnable that sets finishSplitLine's background to split_line_color, looking the color up
 * through the activity's Resources when it runs.
 */
package com.ixmelio.iwant.sdk360.activitys;

import com.ixmelio.iwant.R;

/**
 * 更新界面颜色
 */
final class SplitLineColorUpdater implements Runnable {
	final ScanVirusActivity activity;
	private final int colorRes;
	
	SplitLineColorUpdater(ScanVirusActivity activity) {
		this.activity = activity;
		colorRes = R.color.split_line_color;
	}

	@Override
	public void run() {
		activity.finishSplitLine.setBackgroundColor(activity.getResources().getColor(colorRes));
	}
}
