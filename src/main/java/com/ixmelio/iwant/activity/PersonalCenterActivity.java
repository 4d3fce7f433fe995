/*
 * Personal center page: it greets the user with the stored phone number, shows the unread-message
 * and card counts, and opens the related pages. Version checks and share-text requests are
 * submitted as RequestTasks that carry callback objects and a handler held in fields. The static
 * helpers take the activity as an argument: they open the SMS composer, show the upgrade dialogs
 * and start the package download, which reports to resultListener. The unread count is refreshed
 * in onResume and the card count in onStart.
 */
package com.ixmelio.iwant.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.download.ProgressListener;
import com.ixmelio.iwant.download.FileDownloader;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.log.request.UpgradeRequest;
import com.ixmelio.iwant.log.request.GetSmsContentRequest;
import com.ixmelio.iwant.response.AdvResponse;
import com.ixmelio.iwant.response.SmsResponse;
import com.ixmelio.iwant.network.task.RequestManager;
import com.ixmelio.iwant.network.task.RequestTask;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.StorageUtil;
import com.ixmelio.iwant.stats.StatsRecorder;

/**
 * 
 * 个人中心
 * 
 */
public class PersonalCenterActivity extends BaseActivity {

	private Long startTime;

	private Button personalButton;

	private TextView welcomeMsgView;

	private TextView latestMsgView;

	/**
	 * 打开短信编辑页面分享内容，并记录操作
	 */
	static void sendShareSms(PersonalCenterActivity activity, String smsBody) {
		// An empty smsto: address opens the SMS composer with no recipient, and sms_body prefills
		// the text; the share is recorded once the composer has been started.
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", smsBody);
		activity.startActivity(intent);
		StatsRecorder.recordRequest(activity, activity.versionName, "1", "0", "");
	}

	/**
	 * 发现新版本时的升级确认对话框
	 */
	static void showUpgradeDialog(PersonalCenterActivity activity, String message, String downloadUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.warm_hint_upgrade);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.right_now, new PackageActionDialogListener(activity, downloadUrl))
				.setNegativeButton(R.string.next_time, new CancelDialogListener(activity));
		builder.create().show();
	}

	/**
	 * 没有新版本时的提示对话框
	 */
	static void showNoNewVersionDialog(PersonalCenterActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.no_new_version_title);
		// Has a single button, so dismissing it is the only choice.
		builder.setMessage(R.string.no_new_version_message).setCancelable(false)
				.setPositiveButton(R.string.commit_bt, new NoNewVersionDismissListener(activity));
		builder.create().show();
	}

	/**
	 * 强制升级对话框，取消时退出
	 */
	static void showForceUpgradeDialog(PersonalCenterActivity activity, String message, String downloadUrl) {
		// Differs from showUpgradeDialog only in its listeners: the positive button uses
		// PackageClearDialogListener and the negative one, labelled exit, uses
		// LogoutDialogListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.warm_hint_upgrade);
		builder.setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.right_now, new PackageClearDialogListener(activity, downloadUrl))
				.setNegativeButton(R.string.exit, new LogoutDialogListener(activity));
		builder.create().show();
	}

	/**
	 * 开始下载升级包
	 */
	static void startDownload(PersonalCenterActivity activity, String url, String name) {
		// Storage directories are prepared before the download starts, and the downloader reports
		// to the activity's resultListener.
		StorageUtil.initDirectories();
		new FileDownloader(url, name, activity, activity.resultListener).startDownload();
	}

	/**
	 * 页面点击监听器
	 * 
	 * @param v
	 */
	public void mainBtClick(View v) {
		Intent moreIntent;
		switch (v.getId()) {
		case R.id.update_info:
			// 跳转到更新信息页面
			startActivity(new Intent(getApplicationContext(), UpdateInfoActivity.class));
			break;
		case R.id.latest_msg_lay:
			moreIntent = new Intent(getApplicationContext(), MessageCenterActivity.class);
			moreIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(moreIntent);
			break;
		case R.id.two_dimention_code_lay:
			// 跳转到二维码页面
			startActivity(new Intent(getApplicationContext(), TwoDimentionCodeActivity.class));
			break;
		case R.id.check_version_lay:
			// 发送请求
			progressDialog3 = new ProgressDialog(this);
			progressDialog3.setMessage(getString(R.string.login_message));
			progressDialog3.setCancelable(false);
			progressDialog3.show();
			UpgradeRequest checkversionRequest = new UpgradeRequest(versionName);

			// The request carries the current versionName; the AdvResponse is filled and handed to
			// checkVersionCallback.
			RequestTask checkVersionRequestTask = new RequestTask(checkversionRequest, new AdvResponse(),
					checkVersionCallback, this, handler);
			RequestManager.getInstance().submit(checkVersionRequestTask);
			break;
		case R.id.login_again_lay:
			// 跳转到登录页面
			moreIntent = new Intent(getApplicationContext(), LoginSystem.class);
			moreIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(moreIntent);
			finish();
			break;

		case R.id.change_password:
			// 跳转到“修改密码”页面
			moreIntent = new Intent(getApplicationContext(), PasswordManager.class);
			moreIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(moreIntent);
			break;
		case R.id.share_lay:
			// 请求分享短信内容
			ResponseCallback callback = shareCallback;
			RequestTask request = new RequestTask(new GetSmsContentRequest(), new SmsResponse(), callback, this, handler);
			RequestManager.getInstance().submit(request);
			break;
		case R.id.latest_card_lay:
			// 兑换卡页面
			SharedPreferences sharedPre = getSharedPreferences("card", MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPre.edit();
			editor.putInt("num", 0);
			editor.commit();
			moreIntent = new Intent(getApplicationContext(), CardActivity.class);
			moreIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(moreIntent);
			break;
		// The app, voice and home menu tabs finish this page; of the entries above, only login
		// again also finishes it.
		case R.id.menu_app_btn:
			// 我的应用页面
			moreIntent = new Intent(getApplicationContext(), AppManageActivity.class);
			moreIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(moreIntent);
			finish();
			break;
		case R.id.menu_voice_btn:
			// 跳转到精彩活动页
			moreIntent = new Intent(this, ShowWebPageActivity.class);
			moreIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			moreIntent.putExtra("title", "精彩活动");
			moreIntent.putExtra("wapUrl", "http://wap.portal.example/pams2/l/s.do?j=l&p=52&c=40461");
			startActivity(moreIntent);
			finish();
			break;
		case R.id.menu_home_btn:
			moreIntent = new Intent(getApplicationContext(), MainActivity.class);
			moreIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(moreIntent);
			finish();
			break;
		}
	}

	// 分享内容请求结果回调函数
	private ResponseCallback shareCallback = new PersonalCenterResultCallback(this);

	/**
	 * Dismissed in onDestroy if still showing.
	 */
	ProgressDialog progressDialog3;

	// 检查版本的结果回调函数
	private ResponseCallback checkVersionCallback = new PersonalCenterResultHandler(this);

	// 版本升级结果回调函数
	ProgressListener resultListener = new UpgradeCallback(this);

	// 消息处理器，用于处理网络请求
	Handler handler = new PersonalCenterHandler(this);

	private TextView latestCardNumView;

	private TextView checkVersionView;

	private int newsCount;
	
	/**
	 * 页面创建时获取控件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startTime = System.currentTimeMillis(); // 记录页面开始访问时间

		setContentView(R.layout.activity_personal_center);

		welcomeMsgView = (TextView) findViewById(R.id.tv_welcome_msg);
		welcomeMsgView.setText(String.format(getString(R.string.welcome_msg_personal),
				sessionPrefs.getString("phone_number", "")));

		latestMsgView = (TextView) findViewById(R.id.latest_msg_tx);

		TextView newsCountView = (TextView) findViewById(R.id.tv_news_count);
		newsCountView.setVisibility(View.INVISIBLE);

		// 显示当前版本号
		checkVersionView = (TextView) findViewById(R.id.tv_check_ver);
		String temp = getString(R.string.check_version);
		// For example, with version name 2.1 the label ends in "(当前版本 V2.1)".
		temp += "(当前版本 V" + CommonUtils.getVersionName(getApplicationContext()) + ")";
		checkVersionView.setText(temp);

		// 更新新闻更新提示标注
		personalButton = (Button) findViewById(R.id.menu_personal_btn);
		personalButton.setBackgroundResource(R.drawable.menu_center_focus);

		latestCardNumView = (TextView) findViewById(R.id.latest_card_num);
	}

	/**
	 * 页面销毁时记录统计值
	 */
	@Override
	protected void onDestroy() {
		if (progressDialog3 != null && progressDialog3.isShowing()) {
			progressDialog3.dismiss();
		}
		super.onDestroy();
		// 记录页面被访问轨迹
		StatsRecorder.recordPageVisit(getApplicationContext(), getComponentName().getClassName(), "",
				String.valueOf(startTime), String.valueOf(System.currentTimeMillis()), "");
	}

	/**
	 * 判断是否有未读信息，并更新提示
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 更新新闻更新提示标注
		newsCount = MessageDao.countUnread(this);
		latestMsgView.setText(String.format(getString(R.string.latest_msg), newsCount));
	}

	@Override
	public final void onResult(int resultCode, ServiceResponse response) {
		super.onResult(resultCode, response);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, after onCreate has bound latestCardNumView, so the card count
		// refreshes after returning from another page; it shows 0 when nothing was stored.
		SharedPreferences sharedPre = getSharedPreferences("card", MODE_PRIVATE);
		int num = sharedPre.getInt("num", 0);
		latestCardNumView.setText(num + "");
	}

}
