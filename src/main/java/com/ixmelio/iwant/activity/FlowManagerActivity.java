package com.ixmelio.iwant.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.stats.CookieUtils;
import com.ixmelio.iwant.stats.HttpTask;
import com.ixmelio.iwant.stats.LoadingDialog;
import com.ixmelio.iwant.stats.StatsRecorder;
import com.ixmelio.iwant.view.ProgressWebview;

/**
 * Shows a web page in a ProgressWebview, with the common bottom menu and an unread-message badge.
 * The page loads from a task posted 2 seconds after onCreate, while a loading dialog is shown. The
 * creation time is kept so onDestroy can record how long the page was visited. Back presses move
 * through web history before closing the activity.
 */
public class FlowManagerActivity extends BaseActivity {
	ProgressWebview webView;
	private Long startTime;
	
	private int defaultState = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Start of the visit; onDestroy sends it to StatsRecorder together with the end time.
		startTime = System.currentTimeMillis();
		setContentView(R.layout.activity_flow_manager);
		
		// The cookie from the "sc_cmnet_code" preference is set only when HttpTask reports no
		// network available.
		if (!HttpTask.isNetworkAvailable(this)) {
			CookieUtils.setCookie(
					getApplicationContext(),
					"http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=42686",
					sessionPrefs.getString("sc_cmnet_code", ""));
		}
		
		webView = (ProgressWebview)findViewById(R.id.marketingweb);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setDownloadListener(new WebDownloadListener(this));
		webView.setFocusable(true);
		webView.requestFocus();
		webView.setWebViewClient(new FlowWebViewClient(this));
		
		LoadingDialog.showLoading(this);
		// Page loading is delayed by 2000 ms, during which the loading dialog is visible.
		new Handler().postDelayed(new FlowManagerPageLoader(this),
				2000L);
	}
	
	public void mainBtClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_btn:
			// The back button steps back in web history first and finishes the activity only when
			// there is no history left.
			if(webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.menu_home_btn:
			intent = new Intent(getApplicationContext(), MainActivity.class);
			// REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
			// one. This activity then finishes.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
			break;
			
		case R.id.menu_voice_btn:
			intent = new Intent(this, AdvWebActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("title", "精彩活动");
			intent.putExtra("NOTIFICATION_URI", "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=40461");
			startActivity(intent);
			break;
		case R.id.menu_app_btn:
			intent = new Intent(getApplicationContext(), AppManageActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case R.id.menu_personal_btn:
			intent = new Intent(getApplicationContext(), PersonalCenterActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatsRecorder.recordPageVisit(getApplicationContext(),
				getComponentName().getClassName(), "",
				String.valueOf(startTime),
				String.valueOf(System.currentTimeMillis()),
				"http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=42686");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns true only when back was used to go back in web history. Closing the activity and
		// every other key return false.
		return flag;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// WebView.onPause and onResume are only called from API level 11.
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onPause();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 11) {
			webView.onResume();
		}
		
		TextView newsCountView = (TextView)findViewById(R.id.tv_news_count);
		// Checked on every resume, so the badge reflects messages read on other screens.
		int count = MessageDao.countUnread(getApplicationContext());
		if (count > 0) {
			newsCountView.setVisibility(View.VISIBLE);
		} else {
			newsCountView.setVisibility(View.INVISIBLE);
		}
	}
}
