/*
 * Lists the phone's installed non-system apps beside a list of items the caller passes in.
 * loadApps queries the PackageManager, turns each non-system package into a StoreAppInfo, and
 * gives both lists to an AppListAdapter that is created once and refreshed after that. Clicks go
 * to AppItemClickListener and the detail reply to InstalledAppCallback. Both read this view's
 * package-private activity, items, listener and selectedApp.
 */
package com.ixmelio.iwant.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.activity.AppManageActivity;
import com.ixmelio.iwant.model.StoreAppInfo;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.view.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示本地安装的app列表
 */
public final class InstalledAppListView extends LinearLayout {
	private ListView listView;
	AppManageActivity activity;
	List items;
	private List installedPackages;
	private List<StoreAppInfo> appInfos;
	private AppListAdapter adapter;
	StoreAppInfo selectedApp;
	/**
	 * Assigned during field initialisation, before the constructor body runs, so it exists before
	 * any click can use it.
	 */
	ResponseCallback listener = new InstalledAppCallback(this);

	public InstalledAppListView(Context context) {
		super(context);
		// The context must be an AppManageActivity; the view relies on its network helper, handler
		// and progress methods.
		this.activity = (AppManageActivity) context;
		this.items = new ArrayList();
		inflate(this.activity, R.layout.app_list_show_layout, this);
		this.listView = ((ListView) findViewById(R.id.app_list_view));
		this.listView.setOnItemClickListener(new AppItemClickListener(this));
	}

	/**
	 * 将传入的app列表和手机安装的app混合显示
	 */
	public final void loadApps(List items) {
		this.items = items;
		this.installedPackages = this.activity.getPackageManager()
				.getInstalledPackages(0);
		this.appInfos = new ArrayList();
		for (int i = 0; i < this.installedPackages.size(); i++) {
			PackageInfo packageInfo = (PackageInfo) this.installedPackages
					.get(i);
			// 跳过系统应用
			if ((0x1 & packageInfo.applicationInfo.flags) == 0) {
				StoreAppInfo appInfo = new StoreAppInfo();
				appInfo.name = packageInfo.applicationInfo
						.loadLabel(this.activity.getPackageManager())
						.toString();
				if (packageInfo.providers != null)
					Log.d("SICHUAN",
							"providers-->"
									+ packageInfo.providers.toString());
				appInfo.packageName = packageInfo.packageName;
				appInfo.versionName = packageInfo.versionName;
				appInfo.icon = packageInfo.applicationInfo
						.loadIcon(this.activity.getPackageManager());
				this.appInfos.add(appInfo);
			}
		}
		// The first call creates the adapter with the activity's handler and returns. Later calls
		// give the new lists to the same adapter and refresh it.
		if (this.adapter == null) {
			this.adapter = new AppListAdapter(this.activity, this.items,
					this.appInfos, this.activity.getHandler());
			this.listView.setAdapter(this.adapter);
			return;
		}
		this.adapter.setLists(this.items, this.appInfos);
		this.adapter.notifyDataSetChanged();
	}
}
