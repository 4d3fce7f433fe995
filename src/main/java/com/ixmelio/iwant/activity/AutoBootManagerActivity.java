/*
 * Shows which installed apps start automatically at boot and lets the user switch that on or off
 * through IAutoBootHelper. A background task started in onStart fills autoBootItems, and
 * buildSectionItems turns that list into sectionItems: header rows plus apps grouped by system
 * flag and enabled state, keyed by list position. mainBtClick handles the back and switch buttons.
 * Every switch change first needs root access from ScriptHelper. Turning off a system app goes
 * through a confirmation dialog instead of changing state at once.
 */
package com.ixmelio.iwant.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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

import java.util.ArrayList;
import java.util.HashMap;

import pelmelix.common.creator.ManagerCreatorC;
import pelmelix.common.module.optimize.IAutoBootHelper;
import pelmelix.common.module.optimize.OptimizeManager;
import pelmelix.common.utils.ScriptHelper;

public class AutoBootManagerActivity extends BaseActivity {
	ListView appListView;
	Handler handler = new AutoBootHandler(this);
	
	/**
	 * Holds IAutoBootHelper.Pair entries whose first value is a package name String and whose
	 * second is a Boolean auto boot flag; buildSectionItems and mainBtClick depend on these casts.
	 */
	ArrayList autoBootItems;
	/**
	 * Maps a list position, written as a decimal String, to either a header Pair or an app Pair.
	 */
	HashMap sectionItems;
	
	private OptimizeManager optimizeManager;
	IAutoBootHelper autoBootHelper;
	
	Context context;
	AlertDialog dialog;
	ImageButton switchButton;
	
	AutoBootAdapter adapter;
	
	/**
	 * Group sizes that buildSectionItems recounts on every call; they fix where each header and
	 * group begins.
	 */
	int systemEnabledCount;
	int systemDisabledCount;
	
	int thirdPartyEnabledCount;
	int thirdPartyDisabledCount;
	
	private PackageManager packageManager;
	
	/**
	 * Treats a package that cannot be found as a non-system app, because packageInfo stays null
	 * and the method returns false.
	 */
	final boolean isSystemApp(String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return (packageInfo != null)
				&& ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM);
	}
	
	/**
	 * Counts the items and lays them out by list position: third-party apps
	 * with auto boot enabled, third-party apps with it disabled, then system
	 * apps (enabled first). Each group is preceded by a header entry.
	 */
	static void buildSectionItems(AutoBootManagerActivity activity) {
		if (activity.autoBootItems != null) {
			int size = activity.autoBootItems.size();
			// Reset before counting so that calling this again, for example after a reload, does
			// not add to the previous totals.
			activity.systemEnabledCount = 0;
			activity.systemDisabledCount = 0;
			activity.thirdPartyEnabledCount = 0;
			activity.thirdPartyDisabledCount = 0;
			for (int i = 0; i < size; i++) {
				IAutoBootHelper.Pair pair = (IAutoBootHelper.Pair)activity.autoBootItems.get(i);
				if (activity.isSystemApp((String)pair.first)) {
					if ((Boolean)pair.second) {
						activity.systemEnabledCount++;
					} else {
						activity.systemDisabledCount++;
					}
				} else if ((Boolean)pair.second) {
					activity.thirdPartyEnabledCount++;
				} else {
					activity.thirdPartyDisabledCount++;
				}
			}
			
			// Capacity is the app count plus the three header rows, which is exactly the number of
			// positions filled.
			activity.sectionItems = new HashMap(size + 3);
			// Example: with 2 third-party enabled, 1 third-party disabled, 1 system enabled and 1
			// system disabled, the headers sit at 0, 3 and 5. Third-party enabled apps take 1 and
			// 2, the disabled one takes 4, the system enabled one 6 and the system disabled one 7.
			int thirdPartyEnabledIndex = 1;
			int thirdPartyDisabledIndex = activity.thirdPartyEnabledCount + 2;
			int systemEnabledIndex = activity.thirdPartyEnabledCount
					+ activity.thirdPartyDisabledCount + 3;
			int systemDisabledIndex = activity.thirdPartyEnabledCount
					+ activity.thirdPartyDisabledCount + 3 + activity.systemEnabledCount;
			
			// Header Pairs carry a null second value, unlike app Pairs, whose second is a Boolean.
			IAutoBootHelper.Pair enabledHeader = new IAutoBootHelper.Pair("建议禁止的软件 : "
					+ activity.thirdPartyEnabledCount + "个", null);
			activity.sectionItems.put("0", enabledHeader);
			IAutoBootHelper.Pair disabledHeader = new IAutoBootHelper.Pair("已禁止的软件 : "
					+ activity.thirdPartyDisabledCount + "个", null);
			// The second header comes right after the last third-party enabled row, at
			// thirdPartyEnabledCount + 1. The cursor for that group starts one past it.
			activity.sectionItems.put("" + (activity.thirdPartyEnabledCount + 1), disabledHeader);
			IAutoBootHelper.Pair systemHeader = new IAutoBootHelper.Pair("系统自启的软件 : "
					+ (activity.systemEnabledCount + activity.systemDisabledCount) + "个", null);
			// The system header counts enabled and disabled system apps together, and its group
			// starts one past this position.
			activity.sectionItems.put("" + (activity.thirdPartyEnabledCount
					+ activity.thirdPartyDisabledCount + 2), systemHeader);
			
			// Second pass: each app goes to the next free position in its group, so within a group
			// apps keep their order from autoBootItems.
			for (int i = 0; i < size; i++) {
				IAutoBootHelper.Pair pair = (IAutoBootHelper.Pair)activity.autoBootItems.get(i);
				if (activity.isSystemApp((String)pair.first)) {
					if ((Boolean)pair.second) {
						activity.sectionItems.put("" + systemEnabledIndex, pair);
						systemEnabledIndex++;
					} else {
						activity.sectionItems.put("" + systemDisabledIndex, pair);
						systemDisabledIndex++;
					}
				} else if ((Boolean)pair.second) {
					activity.sectionItems.put("" + thirdPartyEnabledIndex, pair);
					thirdPartyEnabledIndex++;
				} else {
					activity.sectionItems.put("" + thirdPartyDisabledIndex, pair);
					thirdPartyDisabledIndex++;
				}
			}
		}
	}
	
	private void showTipDialog(final String titleContent, 
			final String descriptionContent, final String cancelButtonText,
			final String confirmButtonText) {
		// The dialog is shown before its window is customised, and the custom layout then replaces
		// the window content.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialog = builder.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.del_tip_dialog);
		
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		
		WindowManager.LayoutParams params = window.getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		params.width = metrics.widthPixels;
		// The dialog spans the full screen width and 4/15 of the height, e.g. 1920 px tall gives
		// 512 px, and it sits at the bottom.
		params.height = metrics.heightPixels * 4 / 15;
		window.setAttributes(params);
		((TextView)window.findViewById(R.id.tip)).setText(titleContent);
		((TextView)window.findViewById(R.id.message)).setText(descriptionContent);
		final Button cancelButton = (Button)window.findViewById(R.id.del_btn_canel);
		cancelButton.setText(cancelButtonText);
		cancelButton.setOnClickListener(new AutoBootDismissListener(this));
		
		final Button confirmButton = (Button)window.findViewById(R.id.del_btn_confirm);
        // The text passed in by the no-root prompt in mainBtClick picks the acquire-style button
        // background. Any other confirm text, such as the system-app prompt, gets the forbid
        // style.
        if (confirmButtonText.trim().equals("立即获取")) {
        	confirmButton.setBackgroundResource(R.drawable.more_add_btn_selector);
        } else {
        	confirmButton.setBackgroundResource(R.drawable.forbid_autoboot_selector);
        }
		confirmButton.setText(confirmButtonText);
		confirmButton.setOnClickListener(new AutoBootDialogClickListener(this));
	}
	
	public void mainBtClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			AutoBootManagerActivity.this.finish();
			break;
		case R.id.switch_btn:
			// A return value of 0 from acquireRoot counts as having root. Without it, only a
			// prompt is shown and no switch changes.
			boolean hasRoot = ScriptHelper.acquireRoot() == 0;
			if (!hasRoot) {
				showTipDialog("温馨提示", "禁止软件自启需要高级权限服务",
						"取消", "立即获取");
				return;
			}
			
			// The view tag's iconRes records the drawable currently shown, so it decides the
			// switch's state here instead of reading the helper.
			if (R.drawable.autoboot_switch_off ==
					((AutoBootViewHolder)v.getTag()).iconRes) {
				AutoBootViewHolder tag = (AutoBootViewHolder)v.getTag();
				tag.iconRes = R.drawable.autoboot_switch_on;
				v.setBackgroundResource(R.drawable.autoboot_switch_on);
				autoBootHelper.setAutoBootEnable((String)tag.pair.first, true);
				// Updating the Pair keeps the in-memory state in step, so a later
				// buildSectionItems puts the app in its new group.
				tag.pair.second = true;
			} else if (isSystemApp((String)((AutoBootViewHolder)v.getTag()).pair.first)) {
				switchButton = (ImageButton)v;
				showTipDialog("确认禁止？", "禁止系统软件自启，可能会影响手机系统的" +
						"正常使用", "取消", "禁止");				
			} else {
				AutoBootViewHolder tag = (AutoBootViewHolder)v.getTag();
				tag.iconRes = R.drawable.autoboot_switch_off;
				v.setBackgroundResource(R.drawable.autoboot_switch_off);
				autoBootHelper.setAutoBootEnable((String)tag.pair.first, false);
				tag.pair.second = false;
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autoboot_layout);
		
		try {
			// If this lookup throws, the exception is only printed and autoBootHelper remains
			// null.
			optimizeManager  = ManagerCreatorC
					.getManager(OptimizeManager.class);
			autoBootHelper = optimizeManager.getAutoBootHelper();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		context = this;
		
		packageManager = getPackageManager();
		appListView = (ListView)findViewById(R.id.lv_applist);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both collections are emptied and dropped when the activity is destroyed.
		if (autoBootItems != null) {
			autoBootItems.clear();
			autoBootItems = null;
		}
		
		if (sectionItems != null) {
			sectionItems.clear();
			sectionItems = null;
		}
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
		// A new load thread starts each time the activity becomes visible, so the list is
		// refreshed after returning from another screen.
		new Thread(new AutoBootLoadTask(this)).start();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
