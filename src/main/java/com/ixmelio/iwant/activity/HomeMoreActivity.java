/*
 * Builds a grid of apps that can be added to the home app list, stored through DataProvider.
 * Entries already in that list are read from AppListDao. loadCandidates then collects two built-in
 * entries and the installed non-system apps not yet in the list, each as a TaskState. On the add
 * button, each selected candidate is inserted through the content resolver and the screen closes.
 */
package com.ixmelio.iwant.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.db.AppListDao;
import com.ixmelio.iwant.db.DataProvider;
import com.ixmelio.iwant.model.TaskState;

import java.util.ArrayList;
import java.util.List;

public class HomeMoreActivity extends BaseActivity {
	/**
	 * Candidates reuse TaskState fields: packageName holds the display name, appName the package
	 * name, iconUrl an activity class name, and progress a drawable id or -1.
	 */
	ArrayList candidateItems = new ArrayList(20);
	ArrayList existingItems;
	
	private List installedPackages;
	
	private int screenHeight;
	int screenWidth;
	int itemHeight;
	
	Context context;
	
	private GridView gridView;
	private MoreAppAdapter adapter;
	
	/**
	 * Must be positive before the add button inserts anything.
	 */
	int selectedCount;
	
	/**
	 * Relies on existingItems being loaded first, since it is the list used to skip apps already
	 * added.
	 */
	private void loadCandidates() {
		PackageManager packageManager = getPackageManager();
		installedPackages = packageManager.
				getInstalledPackages(0);
		
		if (candidateItems != null) {
			candidateItems.clear();
		}
		
		// The first built-in entry is always added, with empty package and class names and its own
		// icon resource.
		TaskState codeItem = new TaskState();
		codeItem.setPackageName("掌心密语");
		codeItem.setAppName("");
		codeItem.setIconUrl("");
		codeItem.setProgress(R.drawable.private_icon);
		candidateItems.add(codeItem);
		
		boolean found = false;
		// The video entry is added only if no existing item's iconUrl matches its activity class,
		// ignoring case.
		if (existingItems != null) {
			int existingCount = existingItems.size();
			for (int i = 0; i < existingCount; i++) {
				TaskState item = (TaskState)existingItems.get(i);
				if (item.getIconUrl() != null
						&& item.getIconUrl().equalsIgnoreCase(
						"com.ixmelio.iwant.activity.VideoShowActivity")) {
					found = true;
					break;
				}
			}
		}
		if (!found) {
			TaskState item = new TaskState();
			item.setPackageName("咪咕视频");
			item.setAppName("com.ixmelio.iwant");
			item.setIconUrl("com.ixmelio.iwant.activity.VideoShowActivity");	
			item.setProgress(R.drawable.video_icon);
			// The video entry is stored with enabled set to false, which becomes isfixed = 0 on
			// insert.
			item.setEnabled(false);
			candidateItems.add(item);
		}
		
		for (int i = 0; i < installedPackages.size(); i++) {
			PackageInfo packageInfo = (PackageInfo) installedPackages.get(i);
			// System apps are skipped; only apps without FLAG_SYSTEM are offered.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)
					== ApplicationInfo.FLAG_SYSTEM) {
				continue;
			}
			
			String packageName = packageInfo.packageName.trim();
			found  = false;
			if (packageName == null
					|| "com.ixmelio.iwant".equals(packageName)) {
				found = true;
			} else if (existingItems != null){
				int existingCount = existingItems.size(); 
				for (int j = 0; j < existingCount; j++) {
					TaskState item = (TaskState)existingItems.get(j);
					if (item.getAppName() != null
							&& item.getAppName().equalsIgnoreCase(packageName)) {
						found = true;
						break;
					}
				}
			}
			
			if (!found) {
				TaskState item = new TaskState();
				item.setPackageName(packageInfo.applicationInfo.loadLabel(getPackageManager()).toString());
				item.setAppName(packageInfo.packageName);
				item.setIconUrl("");	
				// -1 in progress marks an entry with no bundled drawable, unlike the built-in
				// entries.
				item.setProgress(-1);
				candidateItems.add(item);
			}
		}
		
		// The package list is only needed while building candidates, so it is cleared here.
		installedPackages.clear();
	}
	
	public void mainBtClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.add_btn:
			if (selectedCount <= 0) {
				Toast.makeText(context, "您还未选择待添加的应用！", Toast.LENGTH_SHORT).show();
				break;
			}
			for (int i = 0; i < candidateItems.size(); i++) {
				TaskState item = (TaskState)candidateItems.get(i);
				// Only candidates whose isInstalled() returns true are inserted.
				if (item.isInstalled()) {
					Context ctx = context;
					if (item != null && ctx != null) {
						ContentValues values = new ContentValues();
						// Columns follow the field reuse above: name comes from the display name,
						// packagename from appName, classname from iconUrl, and resid from
						// progress.
						values.put("pos", Integer.valueOf(item.getPriority()));
						values.put("name", item.getPackageName());
						values.put("classname", item.getIconUrl());
						values.put("packagename", item.getAppName());
						values.put("resid", Integer.valueOf(item.getProgress()));
						values.put("isfixed", Integer.valueOf(item.isEnabled() ? 1 : 0));
						ctx.getContentResolver().insert(DataProvider.APP_LIST_URI, values);
					}
				}
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_more);
		
		context = this;
		
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Each grid item is a quarter of 60% of the screen height, e.g. 1280 px gives 1280*6/10/4
		// = 192 px.
		itemHeight = screenHeight * 6 / 10 / 4;
		
		// Loaded before loadCandidates so that apps already in the home list are filtered out.
		existingItems = AppListDao.queryAll(context);
		loadCandidates();
		gridView = (GridView)findViewById(R.id.app_gridview);
		adapter = new MoreAppAdapter(HomeMoreActivity.this, (byte) 0);
		gridView.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The candidate list is emptied and dropped when the activity is destroyed.
		candidateItems.clear();
		candidateItems = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
