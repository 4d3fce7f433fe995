/*
 * Empties the dial screen's number field on a long press of delete, and reports the press as not
 * consumed.
 */
package com.ixmelio.iwant.dualnum.dialing;

import android.view.View;

final class ClearNumberListener implements View.OnLongClickListener {
	final DualDialMain activity;

	ClearNumberListener(DualDialMain activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View view) {
		activity.phoneEdit.setText("");
		return false;
	}
}
