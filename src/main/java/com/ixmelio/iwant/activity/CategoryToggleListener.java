/*
 * Toggles the detail layout registered in detailLayoutMap under the clicked view's String tag,
 * first hiding a different layout opened earlier through pendingLayout.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

final class CategoryToggleListener implements OnClickListener {

	public void onClick(View v) {
		String title;
			title = (String)v.getTag();
			LinearLayout detailLayout = (LinearLayout) activity.detailLayoutMap.get(title);
			if (activity.pendingLayout != null && detailLayout != activity.pendingLayout) {
				activity.pendingLayout.setVisibility(View.GONE);
			}
			activity.pendingLayout = detailLayout;

			// Tapping the same tag twice shows and then hides its layout; the tag must be a key in
			// detailLayoutMap, because the looked-up layout is used here without a null check.
			if (detailLayout.getVisibility() == View.GONE) {
				detailLayout.setVisibility(View.VISIBLE);
			} else {
				detailLayout.setVisibility(View.GONE);
			}
	}

	final  CleanGarbageActivity activity;

	CategoryToggleListener(CleanGarbageActivity cleangarbageactivity) {
		super();
		this.activity = cleangarbageactivity;
	}

}
