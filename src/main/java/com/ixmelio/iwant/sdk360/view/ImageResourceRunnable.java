/*
 * Sets one drawable resource on a SettingView's switch image when run, so setSwitchOn can defer
 * the change through View.post.
 */
package com.ixmelio.iwant.sdk360.view;

final class ImageResourceRunnable implements Runnable {

	final SettingView settingView;
	private final int imageRes;

	ImageResourceRunnable(SettingView view, int i) {
		settingView = view;
		imageRes = i;
	}
	
	public final void run() {
		settingView.switchView.setImageResource(imageRes);
	}
}
