/*
 * The startup screen routes the user after a delay. onCreate reads push-notification extras into
 * fields and records a stat for the push. If an SD card is present, it shows the loading layout,
 * stores the entry time, starts a cache thread and schedules a runnable after 3 s. Otherwise it
 * shows a dialog that cannot be cancelled. continueStartup picks the next screen: an upgrade
 * check, the pushed page, main, login, or an auto-login thread. Requests go to the RequestManager
 * singleton, and results come back through callback objects built with this activity and the
 * shared handler.
 */
package com.ixmelio.iwant.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.response.ConfigParser;
import com.ixmelio.iwant.response.UserLoginResponse;
import com.ixmelio.iwant.response.GetMobileResponse;
import com.ixmelio.iwant.log.request.GetMobileRequest;
import com.ixmelio.iwant.log.request.UserLoginRequest;
import com.ixmelio.iwant.log.request.UserStartRequest;
import com.ixmelio.iwant.network.task.RequestTask;
import com.ixmelio.iwant.network.task.RequestManager;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.stats.DesCipher;
import com.ixmelio.iwant.util.DeviceUtils;
import com.ixmelio.iwant.stats.StatsRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动加载页
 */
public class LoadingActivity extends BaseActivity implements View.OnClickListener {
	private final int initialStep = 1;
	/**
	 * Shared by every RequestTask submitted here and by all the delayed runnables, so they all
	 * post to the same handler.
	 */
	Handler handler = new LoadingMessageHandler(this);
	private String notificationUri;
	private final int maxRetries = 5;
	private int retryCount = 0;
	private boolean startRequested;
	private Context context;
	boolean fromPushMsg;
	String pageType;
	List items = new ArrayList();
	/**
	 * Receives the ConfigParser result of the startup request sent by requestAppInfo.
	 */
	private ResponseCallback versionCallback = new ConfigResponseListener(this);

	/**
	 * 页面滑动适配器
	 */
	private PagerAdapter pagerAdapter = new LoadingPagerAdapter(this);

	ResponseCallback loginCallback = new LoadingScanResultListener(this);
	ResponseCallback userInfoCallback = new LoginResponseListener(this);

	/**
	 * Clears activities above the login screen and finishes this one, so Back does not return to
	 * the splash. The push extras are passed along so the pushed page is not lost.
	 */
	private void goToLogin(boolean showIncorrectPwd) {
		Intent intent = new Intent(getApplicationContext(), LoginSystem.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (showIncorrectPwd) {
			intent.putExtra("incorrect_pwd", true);
		}
		if (fromPushMsg) {
			intent.putExtra("NOTIFICATION_URI", notificationUri);
			intent.putExtra("intent_from_push_msg", true);
			intent.putExtra("NOTIFICATION_PAGE_TYPE", pageType);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * 根据结果检查升级、打开推送页面或进入登录流程
	 */
	void continueStartup(boolean checkUpgrade) {
		// When checkUpgrade is true, only requestAppInfo runs. Routing happens on a later call
		// with false.
		if (checkUpgrade) {
			requestAppInfo();
		} else if (fromPushMsg && DeviceConfig.imei.length() > 0) {
			// This condition is true only when pageType is "2". For example, "2" opens the web
			// page, while "1" or "" opens main.
			if (!"1".equals(pageType) && "2".equals(pageType)) {
				openAdvWeb();
			} else {
				openMain();
			}
		} else if (sessionPrefs.getString("service_code", "").length() <= 0) {
			goToLogin(false);
		} else {
			// Auto-login runs on a new thread instead of the UI thread.
			new Thread(new AutoLoginRunnable(this)).start();
		}
	}

	void goToLoginForIncorrectPwd() {
		goToLogin(true);
	}

	void openMain() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}

	void requestUserInfo() {
		// The GetMobileResponse result goes to loginCallback.
		RequestTask task = new RequestTask(new GetMobileRequest(), new GetMobileResponse(), loginCallback, this, handler);
		RequestManager.getInstance().submit(task);
	}

	/**
	 * 使用本地保存的手机号码和服务密码登录
	 */
	void loginWithSavedCode() {
		String phone = sessionPrefs.getString("phone_number", "");
		String serviceCode = sessionPrefs.getString("service_code", "");
		try {
			// If decryption throws, serviceCode keeps the stored string and that string is sent
			// unchanged.
			serviceCode = DesCipher.decrypt(serviceCode);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("LoadingActivity", "service code cannot be descrypt, use default value");
		}
		// Flag "1" matches LoginSystem.login with type 1, which is a service-code login.
		RequestTask task = new RequestTask(new UserLoginRequest(phone, serviceCode, "1"), new UserLoginResponse(), userInfoCallback, this, handler);
		RequestManager.getInstance().submit(task);
	}

	/**
	 * 等待3s后进入启动流程
	 */
	private void scheduleEntry() {
		sessionPrefs.getBoolean("is_need_show_intro_page", true);
		// 本地保存的版本号与当前实际的版本号比较
		sessionPrefs.getString("version_name", "1.0").equals(DeviceUtils.getVersionName(context));
		// Each call posts one more runnable. onCreate and every mainBtClick with network available
		// both call this method.
		handler.postDelayed(new LoadingRetryRunnable(this), 3000);
	}

	/**
	 * 发送启动请求
	 */
	final void requestAppInfo() {
		// The device id, subscriber id, model and OS version come from DeviceUtils, which onCreate
		// initialises first.
		getDataFromNetwork(new UserStartRequest(versionName, //
				DeviceUtils.getDeviceId((Context) this), //
				DeviceUtils.getSubscriberId(this), //
				DeviceUtils.getDeviceModel(this), //
				DeviceUtils.getOsVersion(this)), //
				new ConfigParser(), -1, versionCallback, handler);
	}

	@Override
	public void onClick(View v) {
		// Only the default branch exists, so clicks routed here do nothing.
		switch (v.getId()) {
			default :
				break;
		}
	}

	/**
	 * 打开推送的网页
	 */
	final void openAdvWeb() {
		Intent intent = new Intent(getApplicationContext(), AdvWebActivity.class);
		// Unlike goToLogin, this does not forward pageType, only the URI and the push flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("NOTIFICATION_URI", notificationUri);
		intent.putExtra("intent_from_push_msg", true);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		DeviceUtils.init(this);
		// This extra only triggers the toast. The startup flow is otherwise unchanged.
		boolean relogin = getIntent().getBooleanExtra("launch_for_sid_error", false);
		if (relogin) {
			Toast.makeText(getApplicationContext(), "登录已过有效期，应用重新启动中...", Toast.LENGTH_LONG).show();
		}
		fromPushMsg = getIntent().getBooleanExtra("intent_from_push_msg", false);
		pageType = getIntent().getStringExtra("NOTIFICATION_PAGE_TYPE");
		// pageType is normalised to a trimmed non-null string, so the equals checks in
		// continueStartup always compare against a value.
		if (pageType != null) {
			pageType = pageType.trim();
		} else {
			pageType = "";
		}
		if (fromPushMsg) {
			notificationUri = getIntent().getStringExtra("NOTIFICATION_URI");
			// notificationUri stays null when the extra is missing.
			if (notificationUri != null) {
				notificationUri = notificationUri.trim();
			}
			String notification_id = getIntent().getStringExtra("NOTIFICATION_ID");
			StatsRecorder.recordFlush(context, notification_id, "2");
		}
		if (DeviceUtils.hasSdCard()) {
			setContentView(R.layout.loading);
			// 记录客户端启动时间
			sessionPrefs.edit().putString("entry_time", String.valueOf(System.currentTimeMillis())).commit();
			new Thread(new CacheInitRunnable(this)).start();
			scheduleEntry();
		} else {
			// 没有SD卡时弹出提示
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.warm_hint);
			// The positive button is the only way out because the dialog is not cancellable.
			builder.setMessage(getResources().getString(R.string.insert_sdcard_tip)).setCancelable(false).setPositiveButton(R.string.commit_bt, new LoadingExitDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public final void jumpAfterDelay() {
		// Posts the kill-process runnable on the shared handler after 3000 ms.
		handler.postDelayed(new LoadingKillProcessRunnable(this), 3000);
	}

	public void mainBtClick(View v) {
		switch (v.getId()) {
			case R.id.start_img :
				// 点击启动图片时设置要打开的网页
				startRequested = true;
				fromPushMsg = true;
				pageType = "2";
				notificationUri = "http://wap.portal.example/pams2/l/s.do?j=l&p=52&c=45129";
				break;
			case R.id.btn_launch_app :
				// Clears the intro flag and stores the current version name, using two separate
				// synchronous commits.
				sessionPrefs.edit().putBoolean("is_need_show_intro_page", false).commit();
				sessionPrefs.edit().putString("version_name", DeviceUtils.getVersionName(context)).commit();
				break;
		}
		// 如果网络可用才行
		if (DeviceUtils.isNetworkAvailable(context)) {
			scheduleEntry();
		} else {
			Toast.makeText(context, "您当前的网络不可用，请连接后再尝试", Toast.LENGTH_SHORT).show();
			// 提示后延迟3s执行
			handler.postDelayed(new LoadingFinishRunnable(this), 3000);
		}
	}
}
//end of LoadingActivity.java
