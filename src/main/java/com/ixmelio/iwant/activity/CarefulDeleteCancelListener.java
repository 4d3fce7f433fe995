/*
 * Click handler that closes the activity's delete confirmation dialog by calling dismiss on its
 * deleteDialog and changing nothing else.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class CarefulDeleteCancelListener implements OnClickListener {

	public void onClick(View v) {
		activity.deleteDialog.dismiss();
	}

	final  CleanGarbageActivity activity;

	CarefulDeleteCancelListener(CleanGarbageActivity cleangarbageactivity) {
		super();
		this.activity = cleangarbageactivity;
	}

}
