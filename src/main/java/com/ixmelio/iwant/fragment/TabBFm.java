/*
 * Web tab fragment that shows a portal page in a ProgressWebview found in the host
 * FragMainActivity. onActivityCreated sets a cookie from the saved sc_cmnet_code value, enables
 * JavaScript and plugins, attaches download, page and chrome clients, shows a loading dialog and
 * starts the load. onPause and onResume forward to the web view on API 11 and later, and onResume
 * also shows or hides the unread-message badge. onDestroyView tears the web view down, and
 * onDestroy records the page visit with its start time and address.
 */
package com.ixmelio.iwant.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.activity.WebDownloadListener;
import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.stats.CookieUtils;
import com.ixmelio.iwant.stats.LoadingDialog;
import com.ixmelio.iwant.stats.StatsRecorder;
import com.ixmelio.iwant.view.ProgressWebview;

public class TabBFm extends Fragment {

	FragMainActivity activity;
	private ProgressWebview webView;
	private int loadState = 1;
	Long startTime;

	public void mainBtClick(View view) {
		switch(view.getId()){
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("BBBBBBBBBBB____onActivityCreated");
		startTime = System.currentTimeMillis();
		activity = (FragMainActivity) getActivity();

		// Set before the first load so the page request already carries the cookie; a missing
		// sc_cmnet_code yields an empty value.
		CookieUtils.setCookie(activity, "http://portal.example/pams2/l/s.do?j=l&p=52&c=42686", 
				activity.sessionPrefs.getString("sc_cmnet_code", ""));
		// Looked up through the activity rather than getView(), so the id is searched in the whole
		// activity hierarchy.
		webView = (ProgressWebview) activity.findViewById(R.id.marketingweb);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setDownloadListener(new WebDownloadListener(activity));
		webView.setFocusable(true);
		webView.requestFocus();
		webView.setWebViewClient(new TabPageClient(this));
		webView.setWebChromeClient(new ProgressWebChromeClient(this));
		LoadingDialog.showLoading(activity);
		webView.loadUrl("http://portal.example/pams2/l/s.do?j=l&p=52&c=40461");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("BBBBBBBBBBB____onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("BBBBBBBBBBB____onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("BBBBBBBBBBB____onCreateView");
		return inflater.inflate(R.layout.activity_marketing, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("BBBBBBBBBBB____onDestroy");
		String className = activity.getComponentName().getClassName();
		StatsRecorder.recordPageVisit(activity, className, "", String.valueOf(startTime), 
				String.valueOf(System.currentTimeMillis()), 
				"http://portal.example/pams2/l/s.do?j=l&p=52&c=40461");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("BBBBBBBBBBB____onDestroyView");
		// The web view is stopped, detached from its parent, then destroyed, and the field
		// cleared; the null check keeps a second call from touching a destroyed view.
		if (webView != null) {
			webView.stopLoading();
			if (webView.getParent() instanceof ViewGroup)
				((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("BBBBBBBBBBB____onDetach");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("BBBBBBBBBBB____onPause");
		// WebView.onPause and onResume are public only from API 11, hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= 11)
			webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("BBBBBBBBBBB____onResume");
		if (android.os.Build.VERSION.SDK_INT >= 11)
			webView.onResume();

		// The badge view belongs to the activity's layout, shared with the home tab; it shows
		// whenever the unread count is above zero.
		if (MessageDao.countUnread(activity) > 0)
			((TextView) activity.findViewById(R.id.tv_news_count)).setVisibility(View.VISIBLE);
		else
			((TextView) activity.findViewById(R.id.tv_news_count)).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("BBBBBBBBBBB____onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("BBBBBBBBBBB____onStop");
	}

}
