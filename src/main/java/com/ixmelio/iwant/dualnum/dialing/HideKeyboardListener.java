/*
 * Hides the soft keyboard for the dial screen's number field whenever that field is clicked.
 */
package com.ixmelio.iwant.dualnum.dialing;

import android.view.View;

final class HideKeyboardListener implements View.OnClickListener {
		final DualDialMain activity;

		HideKeyboardListener(DualDialMain activity) {
			this.activity = activity;
		}

		@Override
		public final void onClick(View view) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.phoneEdit.getWindowToken(), 0);
		}
	}
