/*
 * Shows a marketing web page in a ProgressWebview under a bottom navigation menu, and records how
 * long the page was open when it is destroyed. onCreate stores the session code as a cookie,
 * configures the web view with JavaScript, plugins, download, page and chrome handlers, shows a
 * loading dialog and then loads the page. The back button and the BACK key step through the web
 * history before closing the page. onResume resumes the web view and shows or hides the
 * unread-message badge.
 */
package com.ixmelio.iwant.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.stats.CookieUtils;
import com.ixmelio.iwant.stats.LoadingDialog;
import com.ixmelio.iwant.stats.StatsRecorder;
import com.ixmelio.iwant.view.ProgressWebview;

public class MarketingActivity extends BaseActivity {

	/**
	 * Visit start in epoch milliseconds, set in onCreate and sent as the start of the visit in
	 * onDestroy.
	 */
	Long startTime;

	private ProgressWebview webView;


	private int pageIndex = 1;

	/**
	 * 页面点击监听器
	 * 
	 * @param v
	 */
	public void mainBtClick(View v) {
		// Each navigation case reorders an existing instance of the target to the front instead of
		// stacking a duplicate; only the home case and the back button close this page.
		switch (v.getId()) {
		case R.id.menu_personal_btn:
			Intent moreIntent = new Intent(getApplicationContext(), PersonalCenterActivity.class);
			moreIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(moreIntent);
			break;
		case R.id.menu_voice_btn:
			// 跳转到特别推荐活动页
			Intent recommendAdvIntent = new Intent(this, ShowWebPageActivity.class);
			recommendAdvIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			recommendAdvIntent.putExtra("title", "特别推荐");
			recommendAdvIntent.putExtra("wapUrl", "http://wap.portal.example/pams2/l/s.do?j=l&p=52&c=39290");
			startActivity(recommendAdvIntent);
			break;
		case R.id.menu_app_btn:
			Intent myApplicationIntent = new Intent(getApplicationContext(), AppManageActivity.class);
			myApplicationIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(myApplicationIntent);
			break;
		case R.id.menu_home_btn:
			Intent openHomeIntent = new Intent(getApplicationContext(), MainActivity.class);
			openHomeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(openHomeIntent);
			finish();
			break;
		// Steps back through web history first, so the page closes only when there is no earlier
		// page to return to.
		case R.id.back_btn:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startTime = System.currentTimeMillis(); // 记录页面开始访问时间

		setContentView(R.layout.activity_marketing);
		// The session code defaults to empty when it was never stored, and it becomes the cookie
		// value below; the cookie is set before loadUrl so it is in place when the page is
		// requested.
		String cmnetCode = sessionPrefs.getString("sc_cmnet_code", "");
		
		// 设置cookie传递
		CookieUtils.setCookie(getApplicationContext(), "http://wap.portal.example/pams2/l/s.do?j=l&p=52&c=42686", cmnetCode);

		webView = (ProgressWebview) findViewById(R.id.marketingweb);
		// 启用JavaScript
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		// The download listener and both clients receive this activity.
		webView.setDownloadListener(new WebDownloadListener(this));
		webView.setFocusable(true);
		webView.requestFocus();
		webView.setWebViewClient(new MarketingWebViewClient(this));
		webView.setWebChromeClient(new MarketingChromeClient(this));
		
		// 显示对话框
		LoadingDialog.showLoading(this);
		
		String url = "http://wap.portal.example/pams2/l/s.do?j=l&p=52&c=40461";
		webView.loadUrl(url);

	}

	/**
	 * 页面销毁时记录统计值
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 记录页面被访问轨迹
		StatsRecorder.recordPageVisit(getApplicationContext(), getComponentName().getClassName(), "",
				String.valueOf(startTime), String.valueOf(System.currentTimeMillis()),
				"http://wap.portal.example/pams2/l/s.do?j=l&p=52&c=40461");
	}

	/*
	 * 用户按返回键的时候,WEBVIEW进行返回操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is consumed (true) only while the web view has history; with no history BACK
		// finishes the page and returns false, and any other key returns false for default
		// handling.
		if ((webView.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			webView.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// WebView.onPause and onResume are public API only from Honeycomb (API 11), so older
		// devices skip these calls.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.onResume();
		}

		// 判断是否有未读信息，并更新提示
		TextView countView = (TextView) findViewById(R.id.tv_news_count);
		// Only the badge's visibility changes here; its text is left as the layout has it, while
		// PasswordManager also writes the count into it.
		int count = MessageDao.countUnread(getApplicationContext());
		if (count > 0) {
			countView.setVisibility(View.VISIBLE);
		} else {
			countView.setVisibility(View.INVISIBLE);
		}

	}

}
