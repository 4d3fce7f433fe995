/*
 * Shows one fixed promotional page in a progress web view, with bottom menu buttons that open
 * other screens. Before loading, a cookie is set for the page from the stored network code, and
 * the first load is posted one second after create while a loading dialog shows. The web view
 * client keeps http and https links inside the view and hands other schemes to the system. After
 * errors it retries up to two times, five seconds apart, before giving up. On destroy the visit's
 * start and end times are recorded.
 */
package com.ixmelio.iwant.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.stats.CookieUtils;
import com.ixmelio.iwant.stats.LoadingDialog;
import com.ixmelio.iwant.stats.StatsRecorder;
import com.ixmelio.iwant.view.ProgressWebview;

public class AddSpeedActivity extends BaseActivity {
  ProgressWebview webView;
  /**
   * Attempt count starting at 1; the error handler retries while it is below 3 and resets it to 1
   * when it gives up.
   */
  private int retryCount = 1;
  /**
   * Set in onCreate and passed as text to the visit record in onDestroy.
   */
  private Long startTime;

  public void mainBtClick(View s) {
    switch (s.getId()) {
    case R.id.menu_voice_btn:
      Intent advWebIntent = new Intent(this, AdvWebActivity.class);
      // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
      advWebIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      advWebIntent.putExtra("title", "精彩活动");
      advWebIntent.putExtra("NOTIFICATION_URI", "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=40461");
      startActivity(advWebIntent);
      break;
    case R.id.menu_home_btn:
      Intent intent = new Intent(getApplicationContext(), MainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      startActivity(intent);
      // Home also closes this screen, while the other menu targets leave it on the back stack.
      finish();
      break;
    case R.id.menu_app_btn:
      Intent appManageIntent = new Intent(getApplicationContext(), AppManageActivity.class);
      appManageIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      startActivity(appManageIntent);
      break;
    case R.id.menu_personal_btn:
      startActivity(new Intent(getApplicationContext(), PersonalCenterActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
      break;
    case R.id.back_btn:
      // The on-screen back button walks the page history first and closes the screen only when
      // there is none.
      if(webView.canGoBack()) {
        webView.goBack();
      }else {
        finish();
      }
      break;
    }
  }

  @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "NewApi" })
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startTime = System.currentTimeMillis();
    setContentView(R.layout.activity_addspeed);
    String url = "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=42684";
    // Falls back to an empty code when none is stored.
    CookieUtils.setCookie(getApplicationContext(), url, sessionPrefs.getString("sc_cmnet_code", ""));
    webView = (ProgressWebview) findViewById(R.id.marketingweb);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    webView.setDownloadListener(new SpeedDownloadListener());
    webView.setFocusable(true);
    webView.requestFocus();
    webView.setWebViewClient(new AddSpeedWebViewClient());
    LoadingDialog.showLoading(this);
    // The first load runs one second later on a handler bound to the main thread's looper.
    new Handler().postDelayed(new LoadAddSpeedUrlRunnable(), 1000);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // WebView.onPause and onResume exist only from API 11, hence the version check.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      webView.onPause();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      webView.onResume();
    }
    TextView newsTipTextView = (TextView) findViewById(R.id.tv_news_count);
    // The unread badge is recounted on every resume, so it shows the count at the time of return.
    int newsCount = MessageDao.countUnread(getApplicationContext());
    if(newsCount > 0) {
      newsTipTextView.setVisibility(View.VISIBLE);
    }else {
      newsTipTextView.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean consumed = false;
    // Back is consumed only when the web view has history; otherwise the screen finishes and false
    // is returned, as for every other key.
    if(webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
      webView.goBack();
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
    StatsRecorder.recordPageVisit(getApplicationContext(), getComponentName().getClassName()
        , "", String.valueOf(startTime), String.valueOf(System.currentTimeMillis()), "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=42684");
  }
  

  class AddSpeedWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Escaped ampersands in links are unescaped before the scheme is parsed.
      url = url.replace("&amp;", "&");
      String scheme = Uri.parse(url).getScheme();
      // A null scheme, as from a relative or malformed link, falls through and loads in the view.
      if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
          // no app can handle this link
        }
        // Returning true marks the link as handled whether or not an activity was found.
        return true;
      }
      // Links are loaded by hand and true is returned, so every http(s) navigation stays in this
      // view.
      view.loadUrl(url);
      return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      LoadingDialog.showLoading(AddSpeedActivity.this);
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
      super.onPageFinished(webview, url);
      LoadingDialog.closeLoading();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // From 1, the first error raises the count to 2 and retries, the second raises it to 3 and
      // retries, and the third resets it to 1 and closes the dialog.
      if (retryCount < 3) {
        retryCount++;
        Handler handler = new Handler();
        handler.postDelayed(new LoadAddSpeedUrlRunnable(), 5000);
      } else {
        retryCount = 1;
        LoadingDialog.closeLoading();
      }
    }
  }

  class SpeedDownloadListener implements DownloadListener {
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
      // Downloads are handed to whichever app handles a VIEW of the URL instead of being fetched
      // here.
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      startActivity(intent); // 启动强大的浏览器下载
    }
  }

  class LoadAddSpeedUrlRunnable implements Runnable {
    @Override
    public void run() {
      // Always reloads the fixed page, not the URL that failed.
      webView.loadUrl("http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=42684");
    }
  }
}
