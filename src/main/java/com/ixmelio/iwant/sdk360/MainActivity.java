/*
 * Home screen of the virus scanner. It shows the last scan's outcome from stored preferences,
 * opens the scan screen in quick (1) or full (2) mode, opens settings, and may start the
 * virus-database update service. MyBaseActivity.onCreate drives it: createContentView runs first,
 * then loadSettingStates. onResume refreshes the summary each time the screen returns.
 */
package com.ixmelio.iwant.sdk360;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.sdk360.activitys.ScanVirusActivity;
import com.ixmelio.iwant.sdk360.activitys.SettingActivity;
import com.ixmelio.iwant.sdk360.service.UpdateVirusService;
import com.ixmelio.iwant.sdk360.settings.VirusSettings;
import com.ixmelio.iwant.sdk360.util.PreferenceStore;

/**
 * 病毒查杀: the last scan's time and result, quick scan, full scan and the settings. Starts the
 * virus-database update when its setting is on.
 */
public class MainActivity extends MyBaseActivity {
	private TextView lastScanText;

	@Override
	public final View createContentView() {
		// setContentView must run here because MyBaseActivity.onCreate looks up the title buttons
		// right after this returns.
		View view = View.inflate(this, R.layout.activity_main_360, null);
		lastScanText = (TextView) view.findViewById(R.id.tv_last_scan);
		view.findViewById(R.id.sfv_quick_scan).setOnClickListener(this);
		view.findViewById(R.id.sfv_full_scan).setOnClickListener(this);
		setContentView(view);
		return view;
	}

	@Override
	public final void loadSettingStates() {
		setTitle("病毒查杀", true);
		// The setting defaults to true, so the update service starts on every creation unless the
		// setting was turned off.
		if ((Boolean) PreferenceStore.getInstance(context).get(VirusSettings.autoUpdateVirusKey, true)) {
			startService(new Intent(this, UpdateVirusService.class));
		}
	}

	// The scan screen writes the time and result when a scan ends.
	@Override
	protected void onResume() {
		super.onResume();
		String time = (String) PreferenceStore.getInstance(context).get(VirusSettings.lastScanTimeKey, "");
		// An empty stored time means no scan has finished yet.
		if (time.length() == 0) {
			lastScanText.setText("尚未扫描过，建议立即扫描");
		} else {
			boolean hasVirus = (Boolean) PreferenceStore.get(VirusSettings.scanHasVirusKey, false);
			lastScanText.setText("上次扫描：" + time + "，"
					+ (hasVirus ? "发现风险" : "未发现安全风险"));
		}
	}

	@Override
	public void onClick(View v) {
		// super handles the back button by finishing.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sfv_quick_scan:
			startActivity(new Intent(this, ScanVirusActivity.class).putExtra("ACTION", 1));
			break;
		case R.id.sfv_full_scan:
			startActivity(new Intent(this, ScanVirusActivity.class).putExtra("ACTION", 2));
			break;
		case R.id.btn_title_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		default:
			break;
		}
	}
}
