/*
 * Shows a web page whose title, URL and page type arrive as intent extras, loaded in a
 * ProgressWebview with JavaScript, popups and zoom enabled. A full wake lock is acquired in
 * onCreate and released in onDestroy. onDestroy also records the visit with its start and end
 * times. Both the on-screen back button and the hardware back key first restore portrait
 * orientation and the title bar, then post backMessageId to ShowWebPageHandler while the page has
 * history; otherwise they finish. The bottom menu buttons jump to other screens and close this
 * one.
 */
package com.ixmelio.iwant.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.stats.CookieUtils;
import com.ixmelio.iwant.stats.HttpTask;
import com.ixmelio.iwant.stats.LoadingDialog;
import com.ixmelio.iwant.stats.StatsRecorder;
import com.ixmelio.iwant.view.ProgressWebview;

public class ShowWebPageActivity extends BaseActivity {
	/**
	 * Receives backMessageId when a back action should be handled while the web view has history.
	 */
	private Handler			handler;
	/**
	 * Held from onCreate until onDestroy, so the screen stays on for the whole life of the page.
	 */
	private PowerManager.WakeLock	wakeLock;
	private String			pageTitle;
	private String			wapUrl;
	private String 			pageType = "";
	/**
	 * Wall-clock millis taken at creation, passed as a string to StatsRecorder together with the
	 * end time.
	 */
	private Long			startTime;
	View			customView = null;
	private int				defaultOrientation;
	/**
	 * Last requested orientation; a back action that finds it landscape forces portrait and
	 * re-shows the hidden title bar.
	 */
	int						orientationState;
	private TextView				titleView;
	private Button					voiceButton;
	RelativeLayout			titleBar;
	/**
	 * Message code sent to the handler for back navigation, set to 100 in onCreate.
	 */
	int						backMessageId;

	FrameLayout                     fullscreenContainer;	
	FrameLayout			webviewContainer;
	ProgressWebview          webView;

	public void mainBtClick(View view) {
		Intent					intent;

		switch (view.getId()) {
			case R.id.back_btn:
				// Only when the page has history is the back action delegated to the handler;
				// otherwise the activity closes.
				if (webView.canGoBack())
				{
					if (orientationState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
					{
						orientationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
						setRequestedOrientation(orientationState);
						titleBar.setVisibility(View.VISIBLE);
					}
					handler.sendEmptyMessage(backMessageId);
				}
				else
				{
					finish();
				}
				break;
			case R.id.menu_home_btn:
				intent = new Intent(getApplicationContext(), MainActivity.class);
		    	// The target screen is brought forward if it is already in the task, and this page
		    	// is then finished.
		    	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
				break;
			case R.id.menu_app_btn:
				intent = new Intent(getApplicationContext(), AppManageActivity.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
				break;
			case R.id.menu_personal_btn:
				intent = new Intent(getApplicationContext(), PersonalCenterActivity.class);
		    	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				finish();
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		int orientation = newConfig.orientation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent;
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		this.handler = new ShowWebPageHandler(this);
		defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		orientationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		backMessageId = 100;
		PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
		// A FULL_WAKE_LOCK acquired without a timeout keeps the screen and keyboard lit until
		// release() is called in onDestroy.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,"my activity");
		wakeLock.acquire();
		setContentView(R.layout.share_for_4g);
		voiceButton = (Button)findViewById(R.id.menu_voice_btn);
        voiceButton.setBackgroundResource(R.drawable.menu_search_focus);
		titleBar = (RelativeLayout)findViewById(R.id.title_bar);
		titleBar.setVisibility(View.VISIBLE);
		titleView = (TextView)findViewById(R.id.tv_title);

		intent = getIntent();
		pageTitle = intent.getStringExtra("title");
        wapUrl = intent.getStringExtra("wapUrl");
        pageType = intent.getStringExtra("page_type");
        titleView.setText(pageTitle);

		voiceButton = (Button)findViewById(R.id.menu_voice_btn);
		// Pages with this particular title keep the search-focus background on the voice button.
		if(pageTitle.equals("特别推荐"))
		{
			voiceButton.setBackgroundResource(R.drawable.menu_search_focus);
		}
		// When no network is reported, a stored "sc_cmnet_code" value is set as a cookie for a
		// fixed carrier address before the page loads.
		if(!HttpTask.isNetworkAvailable(this))
		{
			String scCmnetCode = sessionPrefs.getString("sc_cmnet_code", "");
			String cookieUrl =  "http://wap.carrier.example/pams2/l/s.do?j=l&p=52&c=42686";
			CookieUtils.setCookie(getApplicationContext(), cookieUrl, scCmnetCode);
		}
		fullscreenContainer = (FrameLayout)findViewById(R.id.fullscreen_custom_content);
		webviewContainer = (FrameLayout)findViewById(R.id.webview_content);
		webView = (ProgressWebview)findViewById(R.id.marketingweb);
		// JavaScript, plugins and script-opened windows are enabled so the page can run scripts
		// and open popups.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.setDownloadListener(new WebDownloadListener(this));
		webView.setWebChromeClient(new FullscreenChromeClient(this));
		webView.setFocusable(true);
		webView.requestFocus();
		webView.setWebViewClient(new ShowWebPageViewClient(this));
		// The wide viewport makes the page lay out using its own viewport width instead of the
		// device width.
		webView.getSettings().setUseWideViewPort(true);

		// A missing or whitespace-only URL loads nothing and shows a "page no longer exists"
		// toast; otherwise a loading dialog appears before loading.
		if((wapUrl != null) && wapUrl.trim().length()>0)
		{
			LoadingDialog.showLoading(this);
			webView.loadUrl(wapUrl);
		}
		else
		{
			Toast.makeText(this, "很抱歉，该页面已不存在！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// The lock is released here, and the visit is logged with the class name, page type, start
		// and end times and the URL.
		wakeLock.release();
		StatsRecorder.recordPageVisit(getApplicationContext(), getComponentName().getClassName(), pageType, String.valueOf(startTime), String.valueOf(System.currentTimeMillis()), wapUrl);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		// The history check is evaluated before the key code, but both must hold for the handler
		// path to run.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (orientationState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			{
				orientationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				setRequestedOrientation(orientationState);
				titleBar.setVisibility(View.VISIBLE);
			}
			handler.sendEmptyMessage(backMessageId);
			// Returning true consumes the key; after finish() the method returns false, which
			// leaves the key to default handling.
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
		}

		return false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// WebView.onPause and onResume exist from API level 11, so older devices skip these calls.
		if(Build.VERSION.SDK_INT>=11)
			webView.onPause();
	}

	@Override
	protected void onResume()
	{
		TextView 	tvNewsCount;

		super.onResume();

		if(Build.VERSION.SDK_INT>=11)
			webView.onResume();


		tvNewsCount = (TextView) findViewById(R.id.tv_news_count);
		// The unread-message badge is re-evaluated each time the screen returns to the foreground.
		if (MessageDao.countUnread(getApplicationContext()) > 0)
		{
			tvNewsCount.setVisibility(View.VISIBLE);
		}
		else
		{
			tvNewsCount.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
}
