package com.ixmelio.iwant.sdk360;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.activity.BaseActivity;

/**
 * Base of the virus-scan screens: each builds its content view in createContentView, which holds
 * the title bar (title_bar_360), then starts its work in startScan or loadSettingStates.
 */
public abstract class MyBaseActivity extends BaseActivity implements View.OnClickListener {
	public Context context;
	public View contentView;
	public PackageManager packageManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		packageManager = getPackageManager();
		contentView = createContentView();
		findViewById(R.id.btn_title_back).setOnClickListener(this);
		findViewById(R.id.btn_title_setting).setOnClickListener(this);
		startScan();
		loadSettingStates();
	}

	/** Inflates the screen's layout, sets it as content and returns it. */
	public abstract View createContentView();

	public void startScan() {
	}

	public void loadSettingStates() {
	}

	/** The title bar's text; showSetting shows its settings button. */
	public final void setTitle(String title, boolean showSetting) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
		findViewById(R.id.btn_title_setting).setVisibility(showSetting ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_title_back) {
			finish();
		}
	}
}
