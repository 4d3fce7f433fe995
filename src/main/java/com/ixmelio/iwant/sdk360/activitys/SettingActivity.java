/*
 * Settings screen with two switches, one for each of two preference keys in VirusSettings.
 * createContentView inflates the layout and binds both SettingViews. loadSettingStates shows the
 * stored values, and onClick flips the stored value and then the switch. Both keys read as true
 * when nothing is stored.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.view.View;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.sdk360.MyBaseActivity;
import com.ixmelio.iwant.sdk360.settings.VirusSettings;
import com.ixmelio.iwant.sdk360.util.PreferenceStore;
import com.ixmelio.iwant.sdk360.view.SettingView;

/**
 * 杀毒设置界面
 */
public class SettingActivity extends MyBaseActivity {

	private SettingView autoScanYunView;
	private SettingView autoUpdateVirusView;
	/**
	 * Holds the value read just before the latest toggle, so the new state is its negation.
	 */
	boolean toggled = false;

	@Override
	public final void loadSettingStates() {
		setTitle("杀毒设置", false);
		autoUpdateVirusView.setSwitchOn((Boolean) PreferenceStore.getInstance(
				context).get(VirusSettings.autoUpdateVirusKey, true));
		autoScanYunView.setSwitchOn((Boolean) PreferenceStore.getInstance(
				context).get(VirusSettings.autoScanYunKey, true));
	}

	@Override
	public final View createContentView() {
		View view = View.inflate(this, R.layout.activity_setting_360, null);
		autoUpdateVirusView = (SettingView) view
				.findViewById(R.id.sv_auto_update_virus);
		autoScanYunView = (SettingView) view.findViewById(R.id.sv_auto_scan_yun);

		// The activity receives both clicks and tells them apart by view id in onClick.
		autoUpdateVirusView.setOnClickListener(this);
		autoScanYunView.setOnClickListener(this);
		setContentView(view);
		return view;
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.sv_auto_update_virus:
			// Read, invert, store, then show: a missing key reads as true, so the first click
			// stores false and turns the switch off.
			toggled = (Boolean) PreferenceStore.getInstance(context)
					.get(VirusSettings.autoUpdateVirusKey, true);
			PreferenceStore.getInstance(context).put(VirusSettings.autoUpdateVirusKey, !toggled);
			autoUpdateVirusView.setSwitchOn(!toggled);
			break;
		case R.id.sv_auto_scan_yun:
			toggled = (Boolean) PreferenceStore.getInstance(context)
					.get(VirusSettings.autoScanYunKey, true);
			PreferenceStore.getInstance(context).put(VirusSettings.autoScanYunKey, !toggled);
			String isAutoScanYun = (Boolean) PreferenceStore.getInstance(context)
					.get(VirusSettings.autoScanYunKey, true) + "";
			boolean autoScan = VirusSettings.autoScanEnabled;
			autoScanYunView.setSwitchOn(!toggled);
			break;
		default:
			break;
		}
	}
}
