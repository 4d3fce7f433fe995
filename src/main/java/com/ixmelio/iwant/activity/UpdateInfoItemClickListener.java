/*
 * Makes the update list expand one row at a time. Tapping a collapsed row collapses every attached
 * child row, then expands the tapped one and switches its arrow. Tapping an expanded row just
 * collapses it.
 */
package com.ixmelio.iwant.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.view.adapter.UpdateViewHolder;

final class UpdateInfoItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final UpdateInfoActivity updateInfoActivity;

	UpdateInfoItemClickListener(UpdateInfoActivity updateinfoactivity) {
		updateInfoActivity = updateinfoactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		View view1 = view;
		UpdateViewHolder updateviewholder = (UpdateViewHolder) view1.getTag();
		// 0 is View.VISIBLE; any other visibility counts as collapsed.
		if (updateviewholder.layout.getVisibility() != 0) {
			int j = 0;
			do {
				// Only children currently attached to the list are visited. The tapped row is
				// among them, so it is collapsed here and then expanded when the loop ends.
				if (j >= updateInfoActivity.updateListView.getChildCount()) {
					updateviewholder.layout.setVisibility(View.VISIBLE);
					updateviewholder.image.setBackgroundResource(R.drawable.arrow_02);
					break;
				}
				UpdateViewHolder updateviewholder1 = (UpdateViewHolder) updateInfoActivity.updateListView
						.getChildAt(j).getTag();
				updateviewholder1.layout.setVisibility(View.GONE);
				updateviewholder1.image.setBackgroundResource(R.drawable.arrow_01);
				j++;
			} while (true);
		} else {
			updateviewholder.layout.setVisibility(View.GONE);
			updateviewholder.image.setBackgroundResource(R.drawable.arrow_01);
		}
	}
}
