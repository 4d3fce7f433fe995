/*
 * Shows one fixed page in a progress web view while holding a full wake lock, which onPause and
 * onDestroy release and onResume takes again. A cookie for a separate fixed address is set only
 * when the network check reports no connection. Links load inside the view, downloads go to an
 * external viewer, and any reported load error closes the screen. Back with page history sends a
 * message to the screen's handler; without history it finishes, and on destroy the visit is
 * recorded.
 */
package com.ixmelio.iwant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.stats.CookieUtils;
import com.ixmelio.iwant.stats.HttpTask;
import com.ixmelio.iwant.stats.StatsRecorder;
import com.ixmelio.iwant.view.ProgressWebview;

public class AdvancedPermissionActivity extends BaseActivity {
  /**
   * A full wake lock keeps the screen on while this page is in front.
   */
  private PowerManager.WakeLock wakeLock;
  /**
   * Never changed here, so the visit record always gets an empty ad position.
   */
  private String adsPosition = "";
  ProgressWebview webView;
  private FrameLayout webViewContainer;
  private View customView = null;
  private FrameLayout fullscreenContainer;
  private LinearLayout rootLayout;
  /**
   * Starts at 1; back forces portrait and shows the root layout only when it is 0.
   */
  private int orientation = 1;
  private String targetUrl = "http://wap.operator.example/pams2/m/s.do?j=l&p=52&c=44331";
  /**
   * Receives the refresh message that back sends when the page has history.
   */
  private Handler handler = new PermissionWebHandler(this);
  int refreshMessage =100;
  private Long startTime;

  public void mainBtClick(View s) {
    switch (s.getId()) {
    case R.id.back_btn:
      finish();
      break;
    default :
      break;
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startTime = System.currentTimeMillis();
    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    // Acquired at once, before the layout is set; the tag string is only a label.
    wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "my activity");
    wakeLock.acquire();
    setContentView(R.layout.advanced_permission_activity);

    if (!HttpTask.isNetworkAvailable(this)) {
      String url = "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=42686";
      CookieUtils.setCookie(getApplicationContext(), url, sessionPrefs.getString("sc_cmnet_code", ""));
    }
    fullscreenContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
    webViewContainer = (FrameLayout) findViewById(R.id.webview_content);
    webView = (ProgressWebview) findViewById(R.id.marketingweb);
    webView.getSettings().setJavaScriptEnabled(true);

    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setSupportMultipleWindows(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setSupportZoom(true);
    webView.setDownloadListener(new PermissionDownloadListener());
    webView.setFocusable(true);
    webView.requestFocus();
    webView.setWebViewClient(new PermissionWebViewClient());
    webView.getSettings().setUseWideViewPort(true);
    webView.loadUrl(targetUrl);
  }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isHeld checks avoid releasing a lock that isn't held, which throws, and avoid
        // stacking counts on this reference-counted lock.
        if (wakeLock.isHeld()) wakeLock.release();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!wakeLock.isHeld()) wakeLock.acquire();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
    }

    @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean consumed = false;
    if(webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
      // When orientation is 0, back first forces portrait and shows the root layout, then still
      // sends the refresh message.
      if(orientation == 0) {
        orientation = Configuration.ORIENTATION_PORTRAIT;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rootLayout.setVisibility(View.VISIBLE);
      }
      // With history present, back is handed to the handler message instead of calling goBack
      // here, and the key is consumed.
      handler.sendEmptyMessage(refreshMessage);
      consumed = true;
    }else {
      if(keyCode == KeyEvent.KEYCODE_BACK) {
        finish();
      }
    }
    return consumed;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (wakeLock.isHeld()) wakeLock.release();
    StatsRecorder.recordPageVisit(getApplicationContext(), getComponentName().getClassName()
        , adsPosition, String.valueOf(startTime), String.valueOf(System.currentTimeMillis()), targetUrl);
  }

  class PermissionWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
      // Every link, whatever its scheme, is loaded inside the view.
      view.loadUrl(url);
      return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // Any reported load error closes the screen, with no retry.
      finish();
    }

  }

  class PermissionDownloadListener implements DownloadListener {
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
      // Downloads go to whichever external app handles a VIEW of the URL.
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      startActivity(intent); // 启动强大的浏览器下载
    }
  }
}
