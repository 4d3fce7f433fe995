/*
 * Shows the user's protected apps, which are kept in session preferences as one
 * semicolon-separated string of package names. On each resume it reloads the "unprotected_apps"
 * list and then the "protected_apps" list. It drops any package that is not installed and writes
 * the filtered lists back, so uninstalled entries are pruned from storage. It then shows either
 * the list view or the empty-state layout. The add button opens AddProtectedAppActivity, which is
 * reordered to the front if it already exists.
 */
package com.ixmelio.iwant.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.stats.CommonUtils;

import java.util.ArrayList;

public class ProtectedAppListActivity extends BaseActivity
{
	/**
	 * Installed package names from "protected_apps", rebuilt in place by loadProtectedApps on
	 * every resume.
	 */
	ArrayList		protectedApps;
	/**
	 * Installed package names from "unprotected_apps", rebuilt in onResume; only
	 * saveUnprotectedApps reads it here.
	 */
	ArrayList		unprotectedApps;
	ProtectedAppAdapter	appListAdapter;

	ListView		appListView;
	RelativeLayout		emptyView;
	Context	activityContext;

	public void mainBtClick(View view)
	{
		Intent	intent;

		switch (view.getId())
		{
			case R.id.titlebar_left_btn:
				finish();
				break;
			case R.id.add_btn:
				intent = new Intent(this, AddProtectedAppActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
		}
	}

	private void loadProtectedApps()
	{
		SharedPreferences	prefs;
		String[]		apps;

		// The existing list is cleared rather than replaced, so the same object stays in use
		// across resumes.
		if (protectedApps != null)
			protectedApps.clear();
		else
			protectedApps = new ArrayList(16);

		prefs = sessionPrefs;
		// When nothing is stored, a built-in default list is split instead; each entry passes
		// through the same installed-package check.
		apps = prefs.getString("protected_apps", "com.tencent.mm;com.tencent.mtt").split(";");
		for (String app : apps)
		{
			if (CommonUtils.isPackageInstalled(activityContext, app))
				protectedApps.add(app);
		}
		// Writing back right after filtering makes the pruning permanent: a stored "a;b" where b
		// is uninstalled becomes "a".
		saveProtectedApps();
	}

	final void saveProtectedApps()
	{
		StringBuilder	appBuilder;

		appBuilder = new StringBuilder();
		for (int i = 0; i < protectedApps.size(); i++)
		{
			appBuilder.append((String)protectedApps.get(i));
			// The separator goes only between entries, so ["a","b"] gives "a;b", one entry gives
			// "a", and an empty list stores "".
			if (i + 1 != protectedApps.size())
			{
				appBuilder.append(";");
			}
		}

		sessionPrefs.edit().putString("protected_apps", appBuilder.toString()).commit();
	}

	final void saveUnprotectedApps()
	{
		StringBuilder	appBuilder;

		//save unprotected apps
	    appBuilder = new StringBuilder();
	    for (int i = 0; i < unprotectedApps.size(); i++)
	    {
	    	appBuilder.append((String)unprotectedApps.get(i));
	    	if (i + 1 != unprotectedApps.size())
	    	{
	    		appBuilder.append(";");
	    	}
	    }
	    sessionPrefs.edit().putString("unprotected_apps", appBuilder.toString()).commit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		TextView 		titleView;
		
		super.onCreate(savedInstanceState);
		
		activityContext = this;

		setContentView(R.layout.activity_protected_apps_layout);
		
		appListView = (ListView) findViewById(R.id.protected_app_lv);
		appListAdapter = new ProtectedAppAdapter(this, (byte) 0);
		appListView.setAdapter(appListAdapter);
		
		emptyView = (RelativeLayout) findViewById(R.id.rl_no_app);
		
		titleView = (TextView) findViewById(R.id.titlebar_title);
		titleView.setText(R.string.protect_list);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		String[] 		apps;
		
		super.onResume();
	
		if (unprotectedApps == null)
			unprotectedApps = new ArrayList(16);
		else
			unprotectedApps.clear();
			
		// An empty stored value splits into one empty entry, which goes through the installed
		// check like any other.
		apps = sessionPrefs.getString("unprotected_apps", "").split(";");
		for (String app : apps)
		{
			if (CommonUtils.isPackageInstalled(activityContext, app))
				unprotectedApps.add(app);
		}
		saveUnprotectedApps();
		
		// The unprotected list is saved before the protected list is reloaded; the two steps touch
		// separate preference keys.
		loadProtectedApps();

		//update protected list
		if (protectedApps.size() > 0)
		{
			emptyView.setVisibility(View.GONE);
			appListView.setVisibility(View.VISIBLE);
			appListAdapter.notifyDataSetChanged();
		}
		else
		{
			emptyView.setVisibility(View.VISIBLE);
			appListView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
