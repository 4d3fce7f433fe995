/*
 * Hosts a web view that switches between two fixed activity pages through a pair of radio tabs,
 * and can also open a page passed in the intent's "url" extra. Checking a tab loads its page. The
 * right-hand image opens WebActivity with the detail image for the checked tab. The left-hand
 * image and the Back key step back through web history before closing the screen. MyWebViewClient
 * turns tel: links into a phone call, shows the tab bar only while one of the two tab pages is
 * loading, and dismisses the loading dialog it opened when it was constructed once a page
 * finishes.
 */
package com.melrerex.hbx.activity.shop;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.util.DialogUtils;
import com.ixmelio.iwant.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm;
import com.tencent.smtt.sdk.WebSettings.PluginState;
import com.tencent.smtt.sdk.WebSettings.RenderPriority;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

public class WebHxbActivity extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener {
	/**
	 * Page for the left tab; onPageStarted also matches it exactly to keep the tab bar visible.
	 */
	static String leftUrl = "http://activity.example:93/hxb/activityLBS/61/2/1/10/15021929/2.html?isshared=android";// 左
	/**
	 * Page for the right tab, matched the same way.
	 */
	static String rightUrl = "http://activity.example:93/hxb/Activity/196/2/1/10/137.html";// 右
	/**
	 * Detail image opened in WebActivity while the left tab is checked.
	 */
	private static String leftDetailUrl = "http://media.example/upload/100000034/201607/01/201607011724380137.png";// 左
	/**
	 * Detail image opened in every other case.
	 */
	private static String rightDetailUrl = "http://media.example/upload/100000034/201607/15/201607151839054848.png";// 右

	ViewHolder mViewHolder;

	class ViewHolder {
		WebView wvTbs;
		ImageView ivLeft, ivRight;
		RadioButton rbLeft, rbRight;
		LinearLayout llTitle;

		ViewHolder() {
			wvTbs = (WebView) findViewById(R.id.wvTbs);

			ivLeft = (ImageView) findViewById(R.id.ivLeft);
			ivRight = (ImageView) findViewById(R.id.ivRight);
			rbLeft = (RadioButton) findViewById(R.id.rbLeft);
			rbRight = (RadioButton) findViewById(R.id.rbRight);
			// the tab bar of this screen's own layout, not the base title bar of the same id
			llTitle = (LinearLayout) mBaseViewHolder.flData.findViewById(R.id.llTitle);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		if (getIntent().hasExtra("url")) {
			String url = getIntent().getStringExtra("url");
			mViewHolder.wvTbs.loadUrl(url);
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mViewHolder.ivLeft.setOnClickListener(this);
		mViewHolder.ivRight.setOnClickListener(this);
		mViewHolder.rbLeft.setOnCheckedChangeListener(this);
		mViewHolder.rbRight.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mViewHolder = new ViewHolder();
		// Checked before initEvents attaches the listener, so this marks the left tab without
		// loading leftUrl; the first page comes only from the url extra in initData.
		mViewHolder.rbLeft.setChecked(true);
		mViewHolder = new ViewHolder();

		WebSettings webSettings = mViewHolder.wvTbs.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(false);// 不支持缩放
		webSettings.setBuiltInZoomControls(false); // 不显示缩放控件
		webSettings.setUseWideViewPort(true);// 将图片调整到适合webview的大小
		webSettings.setSupportMultipleWindows(true);// 多窗口
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);// 设置缓冲
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);// 定位

		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		webSettings.setPluginState(PluginState.ON_DEMAND);
		webSettings.setRenderPriority(RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Constructing the client opens the loading dialog at once, and the first onPageFinished
		// closes it.
		mViewHolder.wvTbs.setWebViewClient(new MyWebViewClient());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button loads a page; the button being unchecked fires with
		// isChecked false and is ignored.
		if (buttonView.equals(mViewHolder.rbLeft)) {
			if (isChecked) {
				mViewHolder.wvTbs.loadUrl(leftUrl);
			}
		} else if (buttonView.equals(mViewHolder.rbRight)) {
			if (isChecked) {
				mViewHolder.wvTbs.loadUrl(rightUrl);
			}
		}
	}

	class MyWebViewClient extends WebViewClient {
		AlertDialog dialog = null;

		public MyWebViewClient() {
			dialog = DialogUtils.showLoadingDialog(WebHxbActivity.this, true);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links never reach the web view, since true is returned whether the call starts
			// or the permission toast is shown; any other URL returns false so the web view loads
			// it itself.
			if (url.startsWith("tel:")) {
				Intent telIntent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
				if (ActivityCompat.checkSelfPermission((Context) WebHxbActivity.this,
						Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					shortToast("请先到设置界面开放拨打电话权限后再操作");
				} else {
					startActivity(telIntent);
				}
				return true;
			} else {
				return false;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The match is on the exact string, so a followed link or any change to the query
			// hides the tab bar until a tab page starts again, for example after going back.
			if (url.equals(leftUrl) || url.equals(rightUrl)) {
				mViewHolder.llTitle.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.llTitle.setVisibility(View.GONE);
			}
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(mViewHolder.ivLeft)) {
			if (mViewHolder.wvTbs.canGoBack()) {
				mViewHolder.wvTbs.goBack();
			} else {
				finish();
			}
		} else if (v.equals(mViewHolder.ivRight)) {
			// Picks the detail image for whichever tab is checked at the moment of the click.
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("title", "详情");
			if (mViewHolder.rbLeft.isChecked()) {
				intent.putExtra("url", leftDetailUrl);
			} else {
				intent.putExtra("url", rightDetailUrl);
			}
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Here initEvents runs before initData, so the listeners are in place when the url extra
		// starts loading.
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_web_hxb);
		initViews();
		initEvents();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back with history goes back one page and returns true to consume the key; Back without
		// history finishes and returns false; other keys go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mViewHolder.wvTbs.canGoBack()) {
			mViewHolder.wvTbs.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
