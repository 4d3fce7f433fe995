/*
 * Posts an empty message with what 8 to TabAFm's handler and does nothing else, as
 * PackageChangeReceiver does for MainActivity.
 */
package com.ixmelio.iwant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装或卸载后刷新首页的应用列表
 */
final class PackageReceiver extends BroadcastReceiver {

	final TabAFm tabFragment;

	PackageReceiver(TabAFm tabFragment) {
		this.tabFragment = tabFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		tabFragment.handler.sendEmptyMessage(8);
	}
}
