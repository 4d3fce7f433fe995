/*
 * Loads one page into an X5 WebView under the title bar. onCreate adds the layout and then calls
 * initViews, initEvents and initData in that order, so the browser is configured and titled before
 * initData picks the address to load. The back key is handled by the page's own history before the
 * screen's. initX5WebView is public and static and touches only the WebView passed in, so any X5
 * view can be given the same settings.
 */
package com.melrerex.hbx.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.melrerex.hbx.url.HbxUrls;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm;
import com.tencent.smtt.sdk.WebSettings.PluginState;
import com.tencent.smtt.sdk.WebSettings.RenderPriority;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ixmelio.iwant.R;

/**
 * 网页：标题栏下的X5浏览器。extras: url, title, type (1 = 139邮箱, opened at the mail SSO return
 * address instead of a url); back goes back in the page first.
 */
public class WebActivity extends BaseActivity {

    /**
     * Compared with the "type" extra; any other value, including the default 0 when the extra is
     * absent, falls through to the url branch.
     */
    public static final int TYPE_MAIL = 1;

    /**
     * Set in initViews; initData and onKeyDown use it without a null check, so they depend on
     * initViews having run first in onCreate.
     */
    private WebView wvTbs;

    /** The browser settings every X5 page of the app uses. */
    public static void initX5WebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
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
        // Long.MAX_VALUE leaves the app cache without a practical size cap, while LOAD_NO_CACHE
        // below still makes page loads ignore cached responses.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(PluginState.ON_DEMAND);
        webSettings.setRenderPriority(RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.activity_web);
        initViews();
        initEvents();
        initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        wvTbs = (WebView) findViewById(R.id.wvTbs);
        initX5WebView(wvTbs);
        // A default client is set so that links followed in the page load in this same view.
        wvTbs.setWebViewClient(new WebViewClient());
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra gives an empty title rather than the layout's text.
        mBaseViewHolder.tvCenter.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    @Override
    protected void initData() {
        super.initData();
        // The mail type is checked first, so it wins over any url extra; with neither extra,
        // nothing is loaded and the page stays blank.
        if (getIntent().getIntExtra("type", 0) == TYPE_MAIL) {
            wvTbs.loadUrl(HbxUrls.ssoReturnUrl);
        } else if (getIntent().hasExtra("url")) {
            wvTbs.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the screen through super only once the page has no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && wvTbs.canGoBack()) {
            wvTbs.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
