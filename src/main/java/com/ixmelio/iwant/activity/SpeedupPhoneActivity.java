/*
 * Lists running apps that can be stopped to speed up the phone, and lets the user protect
 * individual apps from being stopped. onCreate obtains an OptimizeManager, shows a loading dialog
 * and calls refreshProtectedApps. That method reloads the protected packages from preferences,
 * writes back only the installed ones, and starts ProcessScanThread. The speed-up button starts
 * SpeedupRunnable on a new thread, and killSelectedApps hands killList to the manager. The process
 * lists, counters, dialogs and selection are fields shared with the handler, thread, runnable and
 * listeners, each built with this activity. The title-bar button saves the unprotected list and
 * opens ProtectedAppListActivity with request code 200, and the list is refreshed when that screen
 * returns.
 */
package com.ixmelio.iwant.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.stats.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pelmelix.common.creator.ManagerCreatorC;
import pelmelix.common.module.optimize.IMemoryHelper;
import pelmelix.common.module.optimize.OptimizeManager;

public class SpeedupPhoneActivity extends BaseActivity {

    private Button              rightTitleButton;
    private TextView            titleTextView;
    private ListView            amsListView;
	/**
	 * Items shown in the list; onResume removes the selected item from it once its app no longer
	 * has a running task.
	 */
	ArrayList					processList;
	/**
	 * Packages to pass to killTasks; allocated in onCreate and emptied at the start of every
	 * refresh.
	 */
	ArrayList					killList;
	/**
	 * Installed protected package names, kept in the same order as the stored "protected_apps"
	 * string.
	 */
	ArrayList					protectedList;
	ArrayList					unprotectedList;
	int							totalAppCount;
	/**
	 * Count of items marked selected; it drives the speed-up button label, and at zero or below
	 * the disabled button is shown.
	 */
	int							speedupCount;
	/**
	 * Set when a speed-up starts and cleared through clearSpeedingUp.
	 */
	boolean						speedingUp;
	boolean 					speedupDone;
	/**
	 * The item whose action dialog was opened; it stays non-null until onResume confirms the app
	 * has stopped.
	 */
	AppProcessItem				selectedItem;
	AlertDialog					clickedItemDialog;
	AlertDialog					delTipDialog;
	SpeedupAppAdapter				speedupAdapter;
	ProgressDialog				progressDialog4;
	Context				activityContext;
	Button						focusButton;
	Button						unfocusButton;
	AppProcessItem				pendingItem;
	ImageButton					actionImageButton;

	OptimizeManager				optimizeManager;
	IMemoryHelper				memoryHelper;

	/**
	 * Created with the activity instance so it can call back into these fields.
	 */
	Handler handler = new SpeedupHandler(SpeedupPhoneActivity.this);

	final void killSelectedApps()
	{
		// The kill request covers whatever killList holds at the time of the call.
		optimizeManager.killTasks(killList, true, null);
	}

	final void refreshProtectedApps()
	{
		// Precondition: killList and protectedList must already exist, since entries are added to
		// protectedList without a null check; onCreate allocates both before the first call.
		killList.clear();
		if (protectedList != null)
			protectedList.clear();

		String[] apps = sessionPrefs.getString("protected_apps", "com.tencent.mm;com.tencent.mobileqq").split(";");
		for (String app : apps)
		{
			if (CommonUtils.isPackageInstalled(activityContext, app))
				protectedList.add(app);
		}
		
		StringBuilder appBuilder = new StringBuilder();
		// The list is joined with ";" only between entries, e.g. ["a","b"] becomes "a;b", and an
		// empty list becomes "".
		for(int i=0;i<protectedList.size();i++)
		{
			appBuilder.append((String)protectedList.get(i));
			if(i+1 != protectedList.size())
			{
				appBuilder.append(";");
			}
		}
		

		sessionPrefs.edit().putString("protected_apps", appBuilder.toString()).commit();
	
		// The scan thread is started only after the filtered list has been committed to
		// preferences.
		Thread thread1 = new ProcessScanThread(SpeedupPhoneActivity.this);
		thread1.start();
	}

	// bottom dialog asking to confirm cleaning an app from the protect list
	final void showDelTipDialog()
	{
		Window						window;
		WindowManager.LayoutParams	attributes;
		DisplayMetrics				metrics;

		delTipDialog = new AlertDialog.Builder(activityContext).create();
		delTipDialog.show();
		window = delTipDialog.getWindow();
		window.setContentView(R.layout.del_tip_dialog);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		attributes = window.getAttributes();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		attributes.width = metrics.widthPixels;
		// Multiplying before dividing keeps precision in integer math: with a height of 1280,
		// 1280*4/15 gives 341, whereas 1280/15*4 would give 340.
		attributes.height = metrics.heightPixels * 4 / 15;
		window.setAttributes(attributes);
		((TextView) window.findViewById(R.id.message)).setText("此应用已加入保护名单，确认需要清理此应用？");
		((Button) window.findViewById(R.id.del_btn_canel)).setOnClickListener(new CloseRecommendDialogListener(this));
		((Button) window.findViewById(R.id.del_btn_confirm)).setOnClickListener(new SpeedupClickListener(this));
	}

	final void clearSpeedingUp()
	{
		speedingUp = false;
	}

	final void markSpeedupDone()
	{
		speedupDone = true;
	}

	// bottom dialog with actions for the clicked app item
	final void showClickedItemDialog()
	{
		Window						window;
		WindowManager.LayoutParams	attributes;
		DisplayMetrics				metrics;
		Button						nameButton;

		clickedItemDialog = new AlertDialog.Builder(activityContext).create();
		clickedItemDialog.show();
		window = clickedItemDialog.getWindow();
		window.setContentView(R.layout.clicked_item_tip_dialog);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		attributes = window.getAttributes();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		attributes.width = metrics.widthPixels;
		// The action dialog spans the full width and a third of the screen height, e.g. 1920 / 3 =
		// 640 pixels.
		attributes.height = metrics.heightPixels / 3;
		window.setAttributes(attributes);
		((Button) window.findViewById(R.id.cancel_btn_canel)).setOnClickListener(new CloseSpeedupDialogListener(this));
		nameButton = (Button) window.findViewById(R.id.name_btn);
		// selectedItem must be set before this is called, because its protection flag picks the
		// label of the toggle button.
		if (selectedItem.protectedApp)
		{
			nameButton.setText(getString(R.string.remove_from_protect_list));
		}
		else
		{
			nameButton.setText(getString(R.string.add_to_protect_list));
		}
		nameButton.setOnClickListener(new ProtectToggleListener(this));
		((Button) window.findViewById(R.id.stop_btn)).setOnClickListener(new AppDetailClickListener(this));
	}
	
	public void mainBtClick(View view)
	{
		StringBuilder appBuilder;
		Intent	intent;

		switch (view.getId())
		{
			case R.id.titlebar_left_btn:
				finish();
				break;
			case R.id.titlebar_right_btn:
				// The unprotected list is stored first because ProtectedAppListActivity reads
				// "unprotected_apps" in its onResume.
				appBuilder = new StringBuilder();
				for (int i = 0; i < unprotectedList.size(); i++)
				{
					appBuilder.append((String)unprotectedList.get(i));
					if (i + 1 != unprotectedList.size())
					{
						appBuilder.append(";");
					}
				}
				sessionPrefs.edit().putString("unprotected_apps", appBuilder.toString()).commit();
				
				intent = new Intent(this, ProtectedAppListActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// Request code 200 is what onActivityResult checks to trigger a reload.
				startActivityForResult(intent, 200);
				break;
			case R.id.speedup_focus_btn:
				// The count button is swapped for the disabled one and a progress dialog is shown
				// while SpeedupRunnable runs off the UI thread.
				speedingUp = true;
				focusButton.setVisibility(View.GONE);
				unfocusButton.setVisibility(View.VISIBLE);
				progressDialog4 = new ProgressDialog(activityContext);
				progressDialog4.setMessage("正在加速中...");
				progressDialog4.show();
				Thread thread = new Thread(new SpeedupRunnable(SpeedupPhoneActivity.this));
				thread.start();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code triggers the reload; only the request code is checked.
		if (requestCode == 200)
		{
			progressDialog4 = new ProgressDialog(SpeedupPhoneActivity.this);
			progressDialog4.setMessage("正在更新数据...");
			progressDialog4.show();
			refreshProtectedApps();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		activityContext = this;
		
		// Allocated before refreshProtectedApps, which clears this list first.
		killList = new ArrayList(8);

		setContentView(R.layout.activity_speedupphone_layout);

		amsListView = (ListView) findViewById(R.id.speedup_listview);
		speedupAdapter = new SpeedupAppAdapter(SpeedupPhoneActivity.this, (byte) 0);
		amsListView.setAdapter(speedupAdapter);
		amsListView.setOnItemClickListener(new AppItemClickListener(this));
		rightTitleButton = (Button) findViewById(R.id.titlebar_right_btn);
		rightTitleButton.setVisibility(View.VISIBLE);
		titleTextView = (TextView) findViewById(R.id.titlebar_title);
		titleTextView.setText(R.string.speedup);
		
		unfocusButton = (Button) findViewById(R.id.speedup_unfocus_btn);
		focusButton = (Button) findViewById(R.id.speedup_focus_btn);
		
		optimizeManager = ManagerCreatorC.getManager(OptimizeManager.class);
		memoryHelper = optimizeManager.getMemoryHelper();

		// Must exist before refreshProtectedApps below, which adds entries to it.
		protectedList = new ArrayList(8);
		progressDialog4 = new ProgressDialog(SpeedupPhoneActivity.this);
		progressDialog4.setMessage("正在加载数据中...");
		progressDialog4.show();
		
		refreshProtectedApps();
	}
	
	@Override
	protected void onDestroy()
	{
		// Dismissing the dialog before the activity is torn down keeps its window from outliving
		// the activity.
		if (progressDialog4 != null && progressDialog4.isShowing()) {
			progressDialog4.dismiss();
		}
		super.onDestroy();

		if (processList != null)
		{
			processList.clear();
			processList = null;
		}

		if (killList != null)
		{
			killList.clear();
			killList = null;
		}

		if (protectedList != null)
		{
			protectedList.clear();
			protectedList = null;
		}

		if (unprotectedList != null)
		{
			unprotectedList.clear();
			unprotectedList = null;
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// A non-null selection means the user acted on an item; on return, the code checks whether
		// that package still has a running task.
		if (selectedItem != null)
		{
			ActivityManager			activityManager;
			List 					taskInfo;
			boolean					running = false;

			try
			{
			    // getApplicationInfo throws for a package that is not installed; the catch leaves
			    // running false, so the item is then removed.
			    ApplicationInfo applicationInfo = activityContext.getPackageManager().getApplicationInfo(selectedItem.packageName, PackageManager.GET_META_DATA); 
			    CharSequence  applicationName = activityContext.getPackageManager().getApplicationLabel(applicationInfo); 
			    
				String packageName = selectedItem.packageName;
				if (packageName != null)
				{
					activityManager = (ActivityManager)activityContext.getSystemService(Context.ACTIVITY_SERVICE);
					// At most 100 tasks are examined; a task counts as running only if both its
					// top and base activities belong to the package.
					taskInfo = activityManager.getRunningTasks(100);
					for (Iterator iterator = taskInfo.iterator(); iterator.hasNext();)
					{
						RunningTaskInfo task = (RunningTaskInfo)iterator.next();
						if (task.topActivity.getPackageName().equals(packageName) && task.baseActivity.getPackageName().equals(packageName))
						{
							running = true;
							break;
						}
					}
				}
			}
			catch (Exception e)
			{
			}

			// When the app has stopped, the item leaves the list, its protected entry is dropped
			// from memory and from preferences, and the selected count falls by one if it was
			// selected.
			if (!running)
			{
				processList.remove(selectedItem);
				if (selectedItem.protectedApp)
				{
					protectedList.remove(selectedItem.packageName);

					StringBuilder appBuilder = new StringBuilder();
					for(int i=0;i<protectedList.size();i++)
					{
						appBuilder.append((String)protectedList.get(i));
						if(i+1 != protectedList.size())
						{
							appBuilder.append(";");
						}
					}
					sessionPrefs.edit().putString("protected_apps", appBuilder.toString()).commit();
				}
				if (selectedItem.selected)
				{
					speedupCount--;
				}
				selectedItem = null;
			}
		}

		speedupAdapter.notifyDataSetChanged();
		// With no selected items the disabled button is shown; otherwise the focus button shows
		// the count formatted into speedup_count_tip.
		if (speedupCount <= 0)
		{
			focusButton.setVisibility(View.GONE);
			unfocusButton.setVisibility(View.VISIBLE);
		}
		else
		{
			unfocusButton.setVisibility(View.GONE);
			focusButton.setVisibility(View.VISIBLE);
			focusButton.setText(String.format(activityContext.getString(R.string.speedup_count_tip), speedupCount));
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
