/*
 * Sets one text colour on a SettingView's title when run, so setSwitchOn can defer it through
 * View.post.
 */
package com.ixmelio.iwant.sdk360.view;

final class TextColorRunnable implements Runnable {
	
	TextColorRunnable(SettingView view, int i) {
		settingView = view;
		textColor = i;
	}
	
	public final void run() {
		settingView.titleView.setTextColor(textColor);
	}

    final SettingView settingView;
    private final int textColor;

}
