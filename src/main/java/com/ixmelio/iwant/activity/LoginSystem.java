/*
 * A login screen that supports service-code login (type 1) and SMS-code login (type 2). onCreate
 * always sets type 2. It builds the views, pre-fills the saved phone number, and keeps push extras
 * so that openAdvWeb or openMain can carry them on. mainBtClick checks input: the phone must be at
 * least 11 characters after trimming, and the code must be non-blank. It then shows a progress
 * dialog that cannot be cancelled and starts a submit thread. Requests are wrapped in RequestTask
 * with a callback and the shared handler, then submitted to the RequestManager singleton. The
 * upgrade dialogs lead to startLogin, which downloads a file and reports progress through
 * loginListener. onDestroy dismisses the dialog and records the visit, using the start time saved
 * in onCreate.
 */
package com.ixmelio.iwant.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.response.AdvResponse;
import com.ixmelio.iwant.response.UserLoginResponse;
import com.ixmelio.iwant.response.GetSmsCodeResponse;
import com.ixmelio.iwant.log.request.GetSmsCodeRequest;
import com.ixmelio.iwant.log.request.UpgradeRequest;
import com.ixmelio.iwant.log.request.UserLoginRequest;
import com.ixmelio.iwant.download.FileDownloader;
import com.ixmelio.iwant.download.ProgressListener;
import com.ixmelio.iwant.network.task.RequestTask;
import com.ixmelio.iwant.network.task.RequestManager;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.stats.StorageUtil;
import com.ixmelio.iwant.stats.StatsRecorder;

/**
 * 登录选择界面
 */
public class LoginSystem extends BaseActivity {
	String phoneNumber = null;
	String inputCode;
	private LinearLayout smsCodeLayout;
	private LinearLayout savePwdLayout;
	LinearLayout sentTipsLayout;
	private ImageView savePwdImage;
	private TextView forgetPwdTips;
	private TextView pwdIncorrectTips;
	private boolean forgetPwdShown;//服务密码帮助提示显示动作
	boolean savePwdChecked;//服务密码保存动作
	private EditText smsCodeEdit;// 手机验证码
	private EditText serviceCodeEdit;// 服务密码
	private EditText phoneEdit;// 手机号码
	private TextView tipsView;
	Button sendCodeButton;//发送手机验证码按钮
	TextView countdownView;
	String notificationUri;
	int loginType;
	boolean fromPushMsg;
	String pageType;
	/**
	 * 登录时显示的进度对话框
	 */
	ProgressDialog loginDialog;

	private final int msgInitDone = 100;
	private final int msgLoginDone = 101;
	private final int msgSmsDone = 102;
	private final int msgUpgradeDone = 103;
	private final int msgError = 104;

	private final int maxRetry = 5;
	private int pollCount = 0;
	/**
	 * Set in onCreate and reported with the end time in onDestroy.
	 */
	private Long startTime;

	/**
	 * handle login ui message and actions.
	 */
	Handler handler = new LoginMessageHandler(this);

	/**
	 * 获取短信验证码的回复监听
	 */
	ResponseCallback loginCallback = new LoginResponseCallback(this);
	/**
	 * 登录请求的回复监听
	 */
	ResponseCallback smsCallback = new LoginResultCallback(this);

	ResponseCallback configCallback = new ServiceStatusCallback(this);
	/**
	 * 文件下载进度监听
	 */
	ProgressListener loginListener = new UpgradeListener(this);

	ResponseCallback retryCallback = new DbCacheCallback(this);

	ResponseCallback exitCallback = new SessionResponseCallback(this);

	void startBackgroundWork() {
		// Runs LoginRequestRunnable on a new thread.
		new Thread(new LoginRequestRunnable(this)).start();
	}

	/**
	 * 请求发送短信验证码
	 */
	void requestSmsCode(String phone) {
		// The SMS-code result goes to loginCallback.
		RequestTask task = new RequestTask(new GetSmsCodeRequest(phone), new GetSmsCodeResponse(), loginCallback, this, handler);
		RequestManager.getInstance().submit(task);
	}

	/**
	 * 可选升级提示
	 */
	void showOptionalUpgradeDialog(String message, String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.warm_hint_upgrade);
		// A null or whitespace-only message falls back to the default text. For example, "  "
		// trims to length 0, so option_hint_upgrade_message is shown.
		builder.setMessage(message == null || message.trim().length() == 0
				? getString(R.string.option_hint_upgrade_message) : message).setCancelable(false)
				.setPositiveButton(R.string.right_now, new LoginDialogClickListener(this, url))
				.setNegativeButton(R.string.next_time, new DismissDialogListener(this));
		builder.create().show();
	}

	void login(String phone, String code, int type) {
		// Type 1 maps to "1". Any other type, including the forced 2, maps to "0".
		String flag = type == 1 ? "1" : "0";
		// The login result goes to smsCallback.
		RequestTask task = new RequestTask(new UserLoginRequest(phone, code, flag), new UserLoginResponse(), smsCallback, this, handler);
		RequestManager.getInstance().submit(task);
	}

	/**
	 * 强制升级提示
	 */
	void showMandatoryUpgradeDialog(String message, String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.warm_hint_upgrade);
		builder.setMessage(message == null || message.trim().length() == 0
				? getString(R.string.mandatory_hint_upgrade_message) : message).setCancelable(false)
				.setPositiveButton(R.string.right_now, new LoginRetryDialogListener(this, url))
				.setNegativeButton(R.string.exit, new LoginExitDialogListener(this));
		builder.create().show();
	}

	void startWorkerThread() {
		new LoginWorkerThread(this).start();
	}

	void openAdvWeb() {
		Intent intent = new Intent(getApplicationContext(), AdvWebActivity.class);
		// Reorders an existing instance to the front, whereas LoadingActivity uses CLEAR_TOP for
		// the same page.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("NOTIFICATION_URI", notificationUri);
		intent.putExtra("intent_from_push_msg", true);
		startActivity(intent);
		finish();
	}

	void openMain() {
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}

	/**
	 * 客户端升级或更新，下载服务文件
	 * 
	 * @param url 下载url
	 * @param fName 文件名称
	 */
	public final void startLogin(String url, String fName) {
		// Runs before the downloader is created, so the directory setup finishes first.
		StorageUtil.initDirectories();
		new FileDownloader(url, fName, this, loginListener).startDownload();
	}

	/**
	 * 登陆界面操作按钮点击处理执行。 
	 * 
	 * @param v UI控件
	 */
	public void mainBtClick(View v) {
		switch (v.getId()) {
			//是否保存密码
			case R.id.iv_save_pwd :
				// Toggles the flag and the checkbox image together so they always match.
				if (savePwdChecked == false) {
					savePwdImage.setImageResource(R.drawable.read_checkbox);
					savePwdChecked = true;
				} else {
					savePwdImage.setImageResource(R.drawable.unread_checkbox);
					savePwdChecked = false;
				}
				break;
			//忘记服务密码的帮助提示
			case R.id.tv_forget_pwd :
				// Toggles the help tip's visibility together with its flag.
				if (forgetPwdShown == false) {
					forgetPwdTips.setVisibility(View.VISIBLE);
					forgetPwdShown = true;
				} else {
					forgetPwdTips.setVisibility(View.GONE);
					forgetPwdShown = false;
				}
				break;
			//发送手机验证码
			case R.id.btn_send :
				phoneNumber = phoneEdit.getText().toString();
				// Only the length is checked. For example, a 10-character input is rejected, while
				// 11 characters with spaces around them pass. The untrimmed text is kept in
				// phoneNumber.
				if (phoneNumber.trim().length() < 11) {
					Toast.makeText(getApplicationContext(), R.string.invalid_phone_num, Toast.LENGTH_SHORT).show();
					return;
				}
				//设置按钮不可点击并且变色
				sendCodeButton.setClickable(false);
				sendCodeButton.setEnabled(false);
				sendCodeButton.setBackgroundResource(R.drawable.login_getcode_bt_bg_gray);
				// 显示验证码有效期
				sentTipsLayout.setVisibility(View.VISIBLE);
				// The starting countdown value of 60 is formatted into the valid_time_tips text.
				int num = 60;
				String validText = String.format(getString(R.string.valid_time_tips), num);
				countdownView.setText(validText);
				Thread refreshThread = new Thread(new LoginRefreshRunnable(this));
				refreshThread.start();
				break;
			//登陆操作
			case R.id.btn_login :
				phoneNumber = phoneEdit.getText().toString();
				if (phoneNumber.trim().length() < 11) {
					Toast.makeText(getApplicationContext(), R.string.invalid_phone_num, Toast.LENGTH_SHORT).show();
					return;
				}
				// Any loginType other than 1 or 2 skips code validation.
				switch (loginType) {
					case 1 :
						// 检查服务密码
						inputCode = serviceCodeEdit.getText().toString();
						if (inputCode.trim().length() <= 0) {
							Toast.makeText(getApplicationContext(), R.string.invalid_service_code, Toast.LENGTH_SHORT).show();
							return;
						}
						break;
					case 2 :
						// 检查短信验证码
						inputCode = smsCodeEdit.getText().toString();
						if (inputCode.trim().length() <= 0) {
							Toast.makeText(getApplicationContext(), R.string.invalid_check_code, Toast.LENGTH_SHORT).show();
							return;
						}
						break;
				}
				// 加载进度条，表示需要一定的时间
				loginDialog = new ProgressDialog(this);
				loginDialog.setMessage(getString(R.string.login_message));
				loginDialog.setCancelable(false);
				loginDialog.show();
				// The login work runs on a separate thread while the dialog is showing.
				new Thread(new LoginSubmitRunnable(this)).start();
				break;
			//未登陆提示
			case R.id.menu_home_btn :
			case R.id.menu_voice_btn :
			case R.id.menu_app_btn :
				Toast.makeText(getApplicationContext(), R.string.login_first, Toast.LENGTH_SHORT).show();
				break;
			//个人中心
			case R.id.menu_personal_btn :
				Intent intent = new Intent(getApplicationContext(), PersonalCenterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				break;
		}
	}

	void requestAppInfo() {
		// Sends the version name with an AdvResponse parser, and the result goes to
		// configCallback.
		RequestTask task = new RequestTask(new UpgradeRequest(versionName), new AdvResponse(), configCallback, this, handler);
		RequestManager.getInstance().submit(task);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		setContentView(R.layout.activity_login_system);
		// LoginSyncRunnable starts immediately after the layout is set.
		new Thread(new LoginSyncRunnable(this)).start();
		phoneEdit = (EditText) findViewById(R.id.phone_num);
		serviceCodeEdit = (EditText) findViewById(R.id.service_code);
		smsCodeLayout = (LinearLayout) findViewById(R.id.ll_sms_code);
		sentTipsLayout = (LinearLayout) findViewById(R.id.sent_check_code_tips_id);
		smsCodeEdit = (EditText) findViewById(R.id.sms_check_code);
		savePwdLayout = (LinearLayout) findViewById(R.id.ll_save_pwd);
		forgetPwdTips = (TextView) findViewById(R.id.tv_forget_pwd_tips);
		pwdIncorrectTips = (TextView) findViewById(R.id.tv_pwd_incorrect_tips);
		savePwdImage = (ImageView) findViewById(R.id.iv_save_pwd);
		sendCodeButton = (Button) findViewById(R.id.btn_send);
		tipsView = (TextView) findViewById(R.id.tips_message);
		countdownView = (TextView) findViewById(R.id.time_tag);
		// Forced to 2, so only the SMS layout is configured and the type 1 branch below is not
		// taken.
		loginType = 2;
		switch (loginType) {
			case 1 :
				smsCodeLayout.setVisibility(View.GONE);
				savePwdLayout.setVisibility(View.VISIBLE);
				serviceCodeEdit.setVisibility(View.VISIBLE);
				sentTipsLayout.setVisibility(View.GONE);
				tipsView.setText(R.string.tips_for_service_code_login);
				break;
			case 2 :
				smsCodeLayout.setVisibility(View.VISIBLE);
				savePwdLayout.setVisibility(View.GONE);
				serviceCodeEdit.setVisibility(View.GONE);
				tipsView.setText(R.string.tips_for_sms_check_code_login);
				break;

			default :
				break;
		}
		forgetPwdTips.setVisibility(View.GONE);
		pwdIncorrectTips.setVisibility(View.GONE);
		// The number is pre-filled only if one was saved, because the default is null.
		String savedPhoneNumber = sessionPrefs.getString("phone_number", null);
		if (savedPhoneNumber != null) {
			phoneEdit.setText(savedPhoneNumber);
		}
		boolean showIncorrectPwdTip = getIntent().getBooleanExtra("incorrect_pwd", false);
		// The incorrect-password tip is shown only in service-code mode, so it stays hidden while
		// loginType is 2.
		if (showIncorrectPwdTip && loginType == 1) {
			pwdIncorrectTips.setVisibility(View.VISIBLE);
		}
		fromPushMsg = getIntent().getBooleanExtra("intent_from_push_msg", false);
		pageType = getIntent().getStringExtra("NOTIFICATION_PAGE_TYPE");
		// Normalised to a trimmed non-null string, the same as in LoadingActivity.
		if (pageType != null) {
			pageType = pageType.trim();
		} else {
			pageType = "";
		}
		if (fromPushMsg) {
			// Stored untrimmed, unlike LoadingActivity, and it may be null.
			notificationUri = getIntent().getStringExtra("NOTIFICATION_URI");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed while the activity's window still exists, which avoids leaving
		// the dialog window attached.
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		super.onDestroy();
		// Records this class name with the start and end times in milliseconds.
		StatsRecorder.recordPageVisit(
				getApplicationContext(),
				this.getComponentName().getClassName(),
				"",
				String.valueOf(startTime),
				String.valueOf(System.currentTimeMillis()),
				"");
	}
}
//end of LoginSystem.java
