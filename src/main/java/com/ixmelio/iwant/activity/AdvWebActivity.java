/*
 * Hosts a web page passed in by intent, with a title bar, a bottom menu and a panel for sharing
 * the current page to WeChat chats or the timeline. The URL comes from the NOTIFICATION_URI extra
 * or, when that is absent, the url extra. A push-origin flag fixes the ad position and makes back
 * return to the main screen. Links followed inside the page become the share URL. After an error
 * the failing URL is reloaded five seconds later, at most twice in a row. On destroy the visit is
 * recorded with its ad position, its timing and the target URL.
 */
package com.ixmelio.iwant.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.CookieUtils;
import com.ixmelio.iwant.stats.LoadingDialog;
import com.ixmelio.iwant.stats.StatsRecorder;
import com.ixmelio.iwant.view.ProgressWebview;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

public class AdvWebActivity extends BaseActivity {
  private ProgressWebview webView;
  /**
   * Title from the intent; chat shares use it as the description and timeline shares use it as the
   * title.
   */
  String pageTitle;
  /**
   * Starts as the target URL and follows every in-page link the view loads, so shares point at the
   * page being shown.
   */
  String shareUrl;

  /**
   * Attempt count starting at 1; reset when a page finishes without error or after the third
   * failure in a row.
   */
  int retryCount = 1;
  private String targetUrl;
  /**
   * "02" for push-opened pages, otherwise the ads_pos extra, which may be null.
   */
  private String adsPos;
  private boolean fromPush;
  private IWXAPI wxApi;
  private LinearLayout shareLayout;
  /**
   * True while the share panel is open; back actions close the panel before doing anything else.
   */
  private boolean shareVisible;
  /**
   * Defaults to true when the extra is absent; when false the share button is hidden.
   */
  private boolean shareEnabled;
  private Button shareWeixinButton;
  private Long startTime;
  /**
   * Set by each error, so the delayed retry reloads the page that failed and not the start page.
   */
  private String retryUrl;
  /**
   * Cleared when a page starts and set on error, so onPageFinished can tell a failed load from a
   * clean one.
   */
  private boolean loadFailed;

  /**
   * Applies all web view settings and clients and then loads targetUrl; onNewIntent calls it again
   * on the same view.
   */
  private void setupWebView() {
    String url = "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=42686";
    // The cookie is set for a fixed address from the stored network code, or an empty code if none
    // is stored.
    CookieUtils.setCookie(getApplicationContext(), url, sessionPrefs.getString("sc_cmnet_code", ""));
    shareLayout = (LinearLayout) findViewById(R.id.rl_weixin_share);
    shareWeixinButton = (Button) findViewById(R.id.share_weixin_btn);
    if(shareEnabled) {
      shareWeixinButton.setVisibility(View.VISIBLE);
    }else {
      shareWeixinButton.setVisibility(View.GONE);
    }
    webView = (ProgressWebview) findViewById(R.id.marketingweb);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setPluginState(WebSettings.PluginState.ON);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setSupportZoom(true);
    webView.setDownloadListener(new AdvWebDownloadListener());
    webView.setWebChromeClient(new AdvWebChromeClient());
    webView.setFocusable(true);
    webView.requestFocus();
    webView.setWebViewClient(new AdvWebViewClient());
    webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString());
    webView.getSettings().setUseWideViewPort(true);
    // The app cache lives in a private app directory named appcache; mode 0 is
    // Context.MODE_PRIVATE.
    webView.getSettings().setAppCachePath(getDir("appcache", 0).getPath());
    webView.getSettings().setAppCacheEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);
    webView.loadUrl(targetUrl);
  }
  
  /**
   * Example: "webpage" at time 12345 gives "webpage12345", and a null type gives just the
   * millisecond count.
   */
  private static String createTransactionId(String type) {
    return type == null ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
  }

  /**
   * Dispatches every clickable view in the layout by id; each of the three menu targets finishes
   * this screen after starting its target.
   */
  public void mainBtClick(View view) {
    switch (view.getId()) {
    case R.id.menu_home_btn:
      Intent intent = new Intent(getApplicationContext(), MainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      startActivity(intent);
      finish();
      break;
    case R.id.menu_app_btn:
      Intent appIntent = new Intent(getApplicationContext(), AppManageActivity.class);
      appIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      startActivity(appIntent);
      finish();
      break;
    case R.id.menu_personal_btn:
      startActivity(new Intent(getApplicationContext(), PersonalCenterActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
      finish();
      break;
    case R.id.back_btn:
      // Order on back: close an open share panel, else go to the main screen if opened from a
      // push, else step back in page history, else finish.
      if(shareVisible) {
        shareVisible = false;
        shareLayout.setVisibility(View.GONE);
      }else if(fromPush) {
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP removes activities stacked above an existing main screen instance; this path
        // doesn't call finish.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
      }else {
        if(webView.canGoBack()) {
          webView.goBack();
        }else {
          finish();
        }
      }
      break;
    case R.id.share_weixin_btn:
      shareVisible = true;
      shareLayout.setVisibility(View.VISIBLE);
      break;
    // All three views of the chat-share row share one handler.
    case R.id.ll_weixin_friend_btn:
    case R.id.weixin_friend_share_btn:
    case R.id.weixin_friend_share_txt:
      if(shareVisible) {
        shareVisible = false;
        shareLayout.setVisibility(View.GONE);
      }
      // Without WeChat installed a toast is shown and nothing is sent, but the panel has already
      // been hidden.
      if (!wxApi.isWXAppInstalled()) {
        Toast.makeText(AdvWebActivity.this, "亲~~您没有安装微信，请安装后分享", Toast.LENGTH_LONG).show();
        return;
      }
      WXWebpageObject localWXWebpageObject2 = new WXWebpageObject();
      localWXWebpageObject2.webpageUrl = shareUrl;
      // The thumbnail is a screen capture scaled to 150 by 150 pixels and converted to bytes for
      // the message.
      Bitmap bitmap = CommonUtils.captureScreen(AdvWebActivity.this);
      Bitmap localBitmap2 = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
      WXMediaMessage msg = new WXMediaMessage(localWXWebpageObject2);
      msg.title = "精彩活动";
      msg.description = pageTitle;
      msg.thumbData = Util.bmpToByteArray(localBitmap2, true);
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = createTransactionId("webpage");
      req.message = msg;
      // Scene 0 sends to a chat session; the timeline case below uses scene 1.
      req.scene = 0;
      wxApi.sendReq(req);
      break;
    case R.id.ll_weixin_friend_scope_btn:
    case R.id.weixin_friend_scope_share_btn:
    case R.id.weixin_friend_scope_share_txt:
      if(shareVisible) {
        shareVisible = false;
        shareLayout.setVisibility(View.GONE);
      }
      if (!wxApi.isWXAppInstalled()) {
        Toast.makeText(AdvWebActivity.this, "亲~~您没有安装微信，请安装后分享", Toast.LENGTH_LONG).show();
        return;
      }
      // sharing to the timeline needs a minimum WeChat API level
      if (wxApi.getWXAppSupportAPI() < 553779201) {
        Toast.makeText(AdvWebActivity.this, "亲~~您安装的微信版本太低，暂时无法分享到朋友圈！", Toast.LENGTH_LONG).show();
        return;
      }
      WXWebpageObject localWXWebpageObject = new WXWebpageObject();
      localWXWebpageObject.webpageUrl = shareUrl;
      Bitmap bitmap1 = CommonUtils.captureScreen(AdvWebActivity.this);
      Bitmap localBitmap = Bitmap.createScaledBitmap(bitmap1, 150, 150, true);
      // Reuses the msg and req variables declared in the chat case, since all cases of a switch
      // share one scope.
      msg = new WXMediaMessage(localWXWebpageObject);
      // Timeline shares reverse the chat layout: the page title becomes the message title and a
      // fixed promotional line becomes the description.
      msg.title = pageTitle;
      msg.description = "我在“移动卫士”客户端发现有很赞的活动，抽奖、兑换、秒杀不断，赶快来看看吧！";
      msg.thumbData = Util.bmpToByteArray(localBitmap, true);
      req = new SendMessageToWX.Req();
      req.transaction = createTransactionId("webpage");
      req.message = msg;
      req.scene = 1;
      wxApi.sendReq(req);
      break;
    // Cancel only hides the panel.
    case R.id.tv_cancel:
      if(shareVisible) {
        shareVisible = false;
        shareLayout.setVisibility(View.GONE);
      }
      break;
    }
  }

  @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The SDK handle is created and registered here, before any share button can be pressed.
    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    wxApi.registerApp("YOUR_WECHAT_APP_ID");
    startTime = System.currentTimeMillis();
    setContentView(R.layout.adv_web_activity);
    ((Button) findViewById(R.id.menu_voice_btn)).setBackgroundResource(R.drawable.menu_search_focus);

    fromPush = getIntent().getBooleanExtra("intent_from_push_msg", false);
    if(fromPush) {
      adsPos = "02";
    }else {
      adsPos = getIntent().getStringExtra("ads_pos");
    }

    // NOTIFICATION_URI takes precedence; url is read only when it is absent.
    targetUrl = getIntent().getStringExtra("NOTIFICATION_URI");
    if(targetUrl == null) {
      targetUrl = getIntent().getStringExtra("url");
    }
    shareEnabled = getIntent().getBooleanExtra("share_weixin", true);
    shareUrl = targetUrl;
    
    TextView textView = (TextView) findViewById(R.id.tv_title);
    pageTitle = getIntent().getStringExtra("title");
    // A missing or empty title falls back to a default heading.
    if (pageTitle != null && pageTitle.length() > 0) {
      textView.setText(pageTitle);
    } else {
      textView.setText("优惠活动");
    }
    // Must run after targetUrl and shareEnabled are set, because it loads that URL and shows or
    // hides the share button from that flag.
    setupWebView();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes getIntent return the new intent, so the extras below come from it.
    setIntent(intent);
    fromPush = getIntent().getBooleanExtra("intent_from_push_msg", false);
    // Unlike onCreate, a push intent reads only NOTIFICATION_URI and a normal one reads only url,
    // and the title text isn't refreshed.
    if(fromPush) {
      targetUrl = getIntent().getStringExtra("NOTIFICATION_URI");
      adsPos = "02";
    }else {
      targetUrl = getIntent().getStringExtra("url");
      adsPos = getIntent().getStringExtra("ads_pos");
    }
    shareUrl = targetUrl;
    // Reapplies the settings and loads the new target in the existing web view.
    setupWebView();
  }

  @Override
  protected void onPause() {
    super.onPause();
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
    // The unread badge is recounted on every resume.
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
    // History navigation happens only while the share panel is closed; with the panel open, back
    // closes it and returns false.
    if(!shareVisible && webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
      webView.goBack();
      consumed = true;
    }else {
      if(keyCode == KeyEvent.KEYCODE_BACK) {
        if(shareVisible) {
          shareVisible = false;
          shareLayout.setVisibility(View.GONE);
          return consumed;
        }else if(fromPush) {
          Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
          mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(mainIntent);
        }
        finish();
      }
    }
    return consumed;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Records targetUrl, meaning the entry page or the latest from onNewIntent, not the page last
    // shown.
    StatsRecorder.recordPageVisit(getApplicationContext(), getComponentName().getClassName()
        , adsPos, String.valueOf(startTime), String.valueOf(System.currentTimeMillis()), targetUrl);
  }

  class AdvWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      url = url.replace("&amp;", "&");
      // tel: links open the dialer with the number filled in and are not loaded, and the share URL
      // is left unchanged.
      if(url.startsWith("tel:")) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
          // no app handles this scheme
        }
      }else {
        view.loadUrl(url);
        // Every in-page navigation becomes the share target.
        shareUrl = url;
      }
      return true;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
      super.onPageFinished(webview, url);
      // A finish that follows an error leaves the count alone, so a failing page keeps its retry
      // budget across attempts.
      if (!loadFailed) {
        retryCount = 1;
      }
      LoadingDialog.closeLoading();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // Reset at each load start so every attempt is judged afresh.
      loadFailed = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      loadFailed = true;
      retryUrl = failingUrl;
      // From 1, the first error raises the count to 2 and retries in 5 s, the second raises it to
      // 3 and retries, and the third resets it to 1 and closes the dialog.
      if (retryCount < 3) {
        retryCount++;
        Handler handler = new Handler();
        handler.postDelayed(new LoadUrlRunnable(), 5000);
      } else {
        retryCount = 1;
        LoadingDialog.closeLoading();
      }
    }
  }

  class AdvWebDownloadListener implements DownloadListener {
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
      // Downloads go to whichever external app handles a VIEW of the URL.
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      startActivity(intent); // 启动强大的浏览器下载
    }
  }

  class AdvWebChromeClient extends WebChromeClient {

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
      super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      // Only alerts containing "nonetwork" are replaced by a native offline dialog, and returning
      // true marks them handled; other alerts get the default handling.
      if (message != null && message.length() > 0 && message.contains("nonetwork")) {
        new AlertDialog.Builder(view.getContext())
        .setTitle("提示")
        .setMessage("当前网络不可用，请稍后再试。")
        .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        }).setCancelable(true).create().show();
        return true;
      }
      return super.onJsAlert(view, url, message, result);
    }
  }

  class LoadUrlRunnable implements Runnable {
    @Override
    public void run() {
      // Reloads the URL recorded by the most recent error.
      webView.loadUrl(retryUrl);
    }
  }
}
