/*
 * Click handler for the installed-app list. It takes the StoreAppInfo at the clicked position in
 * the owner's items and requests its details by appId through the activity's network helper, with
 * a loading dialog. The owner's InstalledAppCallback then receives the AppDetailResponse.
 */
package com.ixmelio.iwant.view;

import android.view.View;
import android.widget.AdapterView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.model.StoreAppInfo;
import com.ixmelio.iwant.log.request.AppInfoRequest;
import com.ixmelio.iwant.response.AppDetailResponse;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
	final InstalledAppListView owner;

	AppItemClickListener(InstalledAppListView installedAppListView) {
		this.owner = installedAppListView;
	}

	@Override
	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {
		this.owner.activity.getDataFromNetwork(
				new AppInfoRequest(((StoreAppInfo) this.owner.items
						.get(position)).appId), new AppDetailResponse(),
				R.string.loading_dialog, this.owner.listener,
				this.owner.activity.getHandler());
	}
}
