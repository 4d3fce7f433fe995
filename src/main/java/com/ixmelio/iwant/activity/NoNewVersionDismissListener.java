/*
 * Dismisses whichever dialog it is set on, whatever button position is passed, and changes nothing
 * else on the personal center screen.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

final class NoNewVersionDismissListener implements DialogInterface.OnClickListener {
	final PersonalCenterActivity activity;

	NoNewVersionDismissListener(PersonalCenterActivity personalCenterActivity) {
		this.activity = personalCenterActivity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int position) {
		dialogInterface.dismiss();
	}
}
