/*
 * Does no work in the broadcast itself: it only posts an empty message with what 8 to
 * MainActivity's uiHandler, which does the handling on its own looper. PackageReceiver does the
 * same for TabAFm.
 */
package com.ixmelio.iwant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装或卸载后刷新首页的应用列表
 */
final class PackageChangeReceiver extends BroadcastReceiver {
	final MainActivity mainActivity;

	PackageChangeReceiver(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		mainActivity.uiHandler.sendEmptyMessage(8);
	}
}
