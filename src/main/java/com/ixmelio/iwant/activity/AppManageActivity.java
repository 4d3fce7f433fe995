/*
 * Manages two tabs that share one container. The left tab sends GetAppListRequest("0", "20") and
 * shows the result in an InstalledAppListView. The right tab starts AppManageRefreshTask on a
 * background thread and shows an AppListLayout. leftTabSelected remembers the tab, so onResume
 * restores it, and each switch swaps the container's child and makes only the other tab clickable.
 * refreshLists merges the shared IWApp.activeItems and IWApp.cachedItems into the two lists that
 * updateView displays.
 */
package com.ixmelio.iwant.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.db.DownloadMarkDao;
import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.model.StoreAppInfo;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.log.request.GetAppListRequest;
import com.ixmelio.iwant.response.AppListResponse;
import com.ixmelio.iwant.stats.StatsRecorder;
import com.ixmelio.iwant.view.AppListLayout;
import com.ixmelio.iwant.view.InstalledAppListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Application管理
 */
public class AppManageActivity extends BaseActivity implements View.OnClickListener {

	private Button backButton;

	private LinearLayout countLayout;

	private LinearLayout leftTab;

	private LinearLayout rightTab;

	TextView countText;

	/**
	 * When non-null, these are reloaded into listView on every onStart without a new request.
	 */
	List loadedApps;

	/**
	 * Holds a copy of IWApp.activeItems, the items with download marks.
	 */
	private List installedApps;

	/**
	 * Holds IWApp.cachedItems minus every item whose appId already appears in installedApps.
	 */
	private List updatableApps;

	public InstalledAppListView listView;

	public AppListLayout updateView;

	LinearLayout containerLayout;

	/**
	 * Cleared when a started screen returns a result other than canceled.
	 */
	boolean isInstalledTab = true;
	/**
	 * Chooses the tab that onResume restores; it starts on the left tab.
	 */
	private boolean leftTabSelected = true;

	private Button menuButton;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result except RESULT_CANCELED rebuilds the lists; AppDetailActivity returns canceled
		// from both its back key and its back button.
		if (resultCode != RESULT_CANCELED) {
			isInstalledTab = false;
			refreshLists();
		}
	}

	/**
	 * Gives helpers the main-thread handler so they can post UI work.
	 */
	public final Handler getHandler() {
		return handler;
	}

	public final void refreshUpdateList() {
		updateView.refresh();
	}

	// Shows the loaded app list in the list view.
	static void showLoadedApps(AppManageActivity activity) {
		activity.listView.loadApps(activity.loadedApps);
	}

	/**
	 * Refills IWApp.activeItems from all stored download marks, then clears the queried list once
	 * its items have been copied.
	 */
	final void refreshLists() {
		IWApp.activeItems.clear();
		List list = DownloadMarkDao.queryAll(this);
		if (null != list && list.size() > 0) {
			IWApp.activeItems.addAll(list);
		}
		list.clear();
		// When both shared collections are null or empty, both lists are emptied, passed to
		// updateView, and a toast reports there is nothing to update or download.
		if ((IWApp.cachedItems == null || IWApp.cachedItems.size() <= 0) && (IWApp.activeItems == null || IWApp.activeItems.size() <= 0)) {
			updatableApps.clear();
			installedApps.clear();
			updateView.updateList(updatableApps, installedApps); // 更新列表
			Toast.makeText(this, "暂无可更新或正在下载的应用", Toast.LENGTH_SHORT).show();
		} else {
			// Rebuilds when an active or cached item is missing, or when the in-progress list holds
			// a different number of items than the active set.
			if (installedApps.size() != IWApp.activeItems.size() || !installedApps.containsAll(IWApp.activeItems) || !(updatableApps.containsAll(IWApp.cachedItems))) {
				installedApps.clear();
				installedApps.addAll(IWApp.activeItems);
				updatableApps.clear();
				// A null cachedItems is replaced with an empty shared list so addAll has something
				// to read.
				if (IWApp.cachedItems == null) {
					IWApp.cachedItems = new ArrayList();
				}
				updatableApps.addAll(IWApp.cachedItems);
				// Removes updatable items in place when their appId matches an in-progress item. j
				// advances only when nothing is removed, because remove shifts the next item into
				// index j. For example, [A,B,C] against [B] removes B at j=1, checks C at j=1, and
				// leaves [A,C].
				for (int j = 0; j < updatableApps.size();) {
					boolean contitionFilter = false;
					for (int k = 0; k < installedApps.size(); k++) {
						if (((StoreAppInfo) installedApps.get(k)).appId.equals(((StoreAppInfo) updatableApps.get(j)).appId)) {
							contitionFilter = true;
							break;
						}
					}
					if (contitionFilter) {
						updatableApps.remove(j);
					} else {
						j++;
					}
				}
				updateView.updateList(updatableApps, installedApps); // 更新列表
			}
		}
	}

	/**
	 * Created on the first collectUserApps call, then cleared and reused on later calls.
	 */
	ArrayList userApps;

	/**
	 * Each call starts a new plain thread, keeping the package scan off the main thread.
	 */
	private void loadInstalledApps() {
		AppManageRefreshTask task = new AppManageRefreshTask(this);
		new Thread(task).start();
	}

	// Collects the non-system apps installed on the device into userApps.
	static void collectUserApps(AppManageActivity activity) {
		List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
		if (activity.userApps != null) {
			activity.userApps.clear();
		} else {
			activity.userApps = new ArrayList<>();
		}
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo pInfo = packages.get(i);
			// The same non-system filter as AppDetailActivity; each kept package gets its label,
			// package name, versionName and icon loaded through the package manager.
			if ((pInfo.applicationInfo.flags & pInfo.applicationInfo.FLAG_SYSTEM) == 0) {
				StoreAppInfo appInfo = new StoreAppInfo();
				appInfo.appName = pInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString();
				if (pInfo.providers != null) {
					Log.d("SICHUAN", "providers-->" + pInfo.providers.toString());
				}
				appInfo.packageName = pInfo.packageName;
				appInfo.installedVersion = pInfo.versionName;
				appInfo.icon = pInfo.applicationInfo.loadIcon(activity.getPackageManager());
				activity.userApps.add(appInfo);
			}
		}
	}

	private Long startTime;

	Handler handler = new Handler();

	/**
	 * Passed with the list request made from onResume and from the left tab.
	 */
	ResponseCallback loadListener = new AppManageListCallback(this);

	ResponseCallback manageListener = new AppManageInfoCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();

		setContentView(R.layout.app_manage_layout);

		installedApps = new ArrayList();
		updatableApps = new ArrayList();

		backButton = (Button) findViewById(R.id.back_btn);
		countLayout = (LinearLayout) findViewById(R.id.app_count_layout);
		countText = (TextView) findViewById(R.id.app_count_text);
		leftTab = (LinearLayout) findViewById(R.id.left_layout);
		rightTab = (LinearLayout) findViewById(R.id.right_layout);
		containerLayout = (LinearLayout) findViewById(R.id.app_container_layout);

		// Both tab views are built once and swapped in and out of containerLayout, so their
		// content survives tab switches.
		listView = new InstalledAppListView(this);
		updateView = new AppListLayout(this);

		backButton.setOnClickListener(this);
		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);

		// The left tab starts selected, so it stays unclickable until the right tab is chosen.
		leftTab.setClickable(false);

		menuButton = (Button) findViewById(R.id.menu_app_btn);
		// Highlights the manage entry of the bottom menu for this screen.
		menuButton.setBackgroundResource(R.drawable.menu_manage_focus);
		Log.d("SICHUAN", "Count--" + DownloadMarkDao.queryAll(this).size());
	}
	
	/**
	 * Every branch here finishes this screen after starting its target.
	 */
	public void mainBtClick(View source) {
		switch (source.getId()) {

		case R.id.menu_home_btn:
			Intent homeIntent = new Intent(getApplicationContext(), MainActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(homeIntent);
			finish();
			break;

		case R.id.menu_voice_btn:
             // Opens the web screen with its title and address in the extras "title" and
             // "NOTIFICATION_URI".
             Intent voiceIntent = new Intent(this,AdvWebActivity.class);
             voiceIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
             voiceIntent.putExtra("title", "精彩活动");
             voiceIntent.putExtra("NOTIFICATION_URI","http://wap.carrier.example/pams2/l/s.do?j=l&p=52&c=40461");
             startActivity(voiceIntent);
             finish();
             break;

		case R.id.menu_personal_btn:
			Intent peronalIntent = new Intent(getApplicationContext(), PersonalCenterActivity.class);
			peronalIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(peronalIntent);
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The visit is logged with an empty app code, since this screen is not tied to one app.
		StatsRecorder.recordPageVisit(getApplicationContext(), getComponentName().getClassName(), "", String.valueOf(startTime),
				String.valueOf(System.currentTimeMillis()), "");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each return to the screen repeats the remembered tab's work: the left tab refetches the
		// list and the right tab rescans installed apps.
		if (leftTabSelected) {

			getDataFromNetwork(new GetAppListRequest("0", "20"), new AppListResponse(), R.string.loading_dialog, loadListener,
					handler);

			leftTab.setBackgroundResource(R.drawable.classfy_btn_bg_selected);
			rightTab.setBackgroundResource(R.drawable.classfy_btn_bg);

			countLayout.setVisibility(View.VISIBLE);
			containerLayout.removeAllViews();
			containerLayout.addView(listView);
			leftTab.setClickable(false);
			rightTab.setClickable(true);

		} else {
			loadInstalledApps();

			leftTab.setBackgroundResource(R.drawable.classfy_btn_bg);
			rightTab.setBackgroundResource(R.drawable.classfy_btn_bg_selected);

			countLayout.setVisibility(View.GONE);
			containerLayout.removeAllViews();
			containerLayout.addView(updateView);
			leftTab.setClickable(true);
			rightTab.setClickable(false);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The unread badge is refreshed on every start, so messages read elsewhere hide it on
		// return.
		TextView unReadText = (TextView) findViewById(R.id.tv_news_count);
		if (MessageDao.countUnread(getApplicationContext()) > 0) {
			unReadText.setVisibility(View.VISIBLE);
		} else {
			unReadText.setVisibility(View.INVISIBLE);
		}

		// Shows the last server list again and refreshes updateView without waiting for a new
		// response.
		if (loadedApps != null) {
			listView.loadApps(loadedApps);
			updateView.refresh();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.back_btn: // 返回
			finish();
			break;

		case R.id.left_layout:
			// Remembering the tab lets onResume restore it after another screen returns.
			leftTabSelected = true;

			getDataFromNetwork(new GetAppListRequest("0", "20"), new AppListResponse(), R.string.loading_dialog, loadListener,
					handler);

			leftTab.setBackgroundResource(R.drawable.classfy_btn_bg_selected);
			rightTab.setBackgroundResource(R.drawable.classfy_btn_bg);

			countLayout.setVisibility(View.VISIBLE);
			containerLayout.removeAllViews();
			containerLayout.addView(listView);
			leftTab.setClickable(false);
			rightTab.setClickable(true);
			break;

		case R.id.right_layout:
			// Choosing the right tab starts a fresh background scan each time it is clicked.
			leftTabSelected = false;
			loadInstalledApps();

			leftTab.setBackgroundResource(R.drawable.classfy_btn_bg);
			rightTab.setBackgroundResource(R.drawable.classfy_btn_bg_selected);

			countLayout.setVisibility(View.GONE);
			containerLayout.removeAllViews();
			containerLayout.addView(updateView);
			leftTab.setClickable(true);
			rightTab.setClickable(false);
			break;
		}
	}
}
