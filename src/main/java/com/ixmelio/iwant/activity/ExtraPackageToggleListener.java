/*
 * Shows or hides the detail layout stored under 多余安装包, first hiding a different layout remembered
 * in pendingLayout, which the other toggles share.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

/**
 * 多余安装包的展开和收起
 * 
 */
final class ExtraPackageToggleListener implements OnClickListener {
	
	   /**
	    * 多余安装包的展开和收起
	    */
		public void onClick(View v) {
			LinearLayout layout = (LinearLayout) activity.detailLayoutMap.get("多余安装包");
			if ( activity.pendingLayout != null && layout != activity.pendingLayout) {
				activity .pendingLayout.setVisibility(View.GONE);
			}
			 activity .pendingLayout = layout;
			// The key must be present in detailLayoutMap, which onScanStart clears, because the
			// layout is used without a null check.
			if (layout.getVisibility() == View.GONE) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
		}

		final  CleanGarbageActivity activity;

		ExtraPackageToggleListener(CleanGarbageActivity cleangarbageactivity) {
			this.activity = cleangarbageactivity;
		}
	}
