/*
 * Delete-button handler for a protected-app row. It moves the package named in the button's tag
 * from protectedApps to unprotectedApps and saves both lists through the activity. It then redraws
 * the list, and once no protected apps remain it shows the empty view in place of the list.
 */
package com.ixmelio.iwant.activity;

import android.view.View;

final class ProtectedAppRemoveListener implements View.OnClickListener {
	final ProtectedAppAdapter adapter;

	ProtectedAppRemoveListener(ProtectedAppAdapter protectedAppAdapter) {
		this.adapter = protectedAppAdapter;
	}

	@Override
	public void onClick(View view) {
		// The tag is set by ProtectedAppAdapter.getView for the row's current package.
		String packageName = (String) view.getTag();
		this.adapter.activity.protectedApps.remove(packageName);
		this.adapter.activity.saveProtectedApps();
		this.adapter.activity.unprotectedApps.add(packageName);
		this.adapter.activity.saveUnprotectedApps();
		this.adapter.activity.appListAdapter.notifyDataSetChanged();
		// The list is swapped for the empty view only when the last entry has gone. Nothing here
		// switches the list back on.
		if (this.adapter.activity.protectedApps.size() == 0) {
			this.adapter.activity.emptyView.setVisibility(View.VISIBLE);
			this.adapter.activity.appListView.setVisibility(View.GONE);
		}
	}
}
