/*
 * Shows the details of one store app and drives a single button that downloads, installs or
 * launches it. The app arrives as a serialized StoreAppInfo under the "AppData" extra. onCreate
 * fills the views once. onResume recomputes installState from the stored download status and the
 * device's non-system packages, then relabels the button. onClick branches on that state,
 * registering downloads with the application-wide data manager and reporting them through
 * downloadCallback. onDestroy writes a page-visit record covering the span from startTime to
 * destruction.
 */
package com.ixmelio.iwant.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.db.DownloadMarkDao;
import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.dialog.LoadingDialog;
import com.ixmelio.iwant.model.AdInfo;
import com.ixmelio.iwant.model.StoreAppInfo;
import com.ixmelio.iwant.model.DownloadTask;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.download.task.DownloadCallback;
import com.ixmelio.iwant.log.request.AppStartLogRequest;
import com.ixmelio.iwant.response.AdvResponse;
import com.ixmelio.iwant.response.AppStatHandler;
import com.ixmelio.iwant.mail.MailDbStore;
import com.ixmelio.iwant.mail.MailStore;
import com.ixmelio.iwant.stats.ImageLoaderHelper;
import com.ixmelio.iwant.stats.StatsRecorder;
import com.ixmelio.iwant.stats.StorageUtil;
import com.ixmelio.iwant.view.adapter.ImageListAdapter;

import java.io.File;
import java.util.List;

/**
 * Application详情
 * 
 */
public class AppDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in onCreate from the intent; onResume may overwrite its installedVersion with the
	 * device's versionName, which the launch branch of onClick then logs.
	 */
	StoreAppInfo appData;

	private TextView titleText;

	private ImageView iconImage;

	private TextView priceText;

	private RatingBar ratingBar;

	private TextView sizeText;

	private TextView versionText;

	private TextView updateTimeText;

	private TextView systemText;

	private TextView descText;

	private Gallery screenshotGallery;

	private Button downloadButton;
	
	private Button backButton;

	private ImageListAdapter screenshotAdapter;

	/**
	 * Raw PackageInfo list from the package manager, replaced on every onResume.
	 */
	private List installedPackages;

	// 0: installed, 1: not downloaded, 2: downloaded but not installed
	private int installState;

	private LoadingDialog loadingDialog;

	/**
	 * Wall-clock milliseconds taken in onCreate and sent as the visit start in onDestroy.
	 */
	private Long startTime;

	
	/**
	 * Each call builds a new MailDbStore, stores the title, url and summary as columns info1,
	 * info2 and info3, and prints whether the insert succeeded to standard output.
	 */
	public final  void insertRecord(AdInfo record){	
		   MailStore mStore = new MailDbStore(this);
		   ContentValues cv = new ContentValues();
		   cv.put("info1", record.title);
		   cv.put("info2", record.url);
		   cv.put("info3", record.summary);			
		   boolean bReturn=mStore.insert(cv);		   
		   System.out.println("添加"+bReturn);
	   }
	
	/**
	 * Routes the bottom-menu buttons; every target is started with REORDER_TO_FRONT so an existing
	 * instance is brought forward, and only the home button also finishes this screen.
	 */
	public void mainBtClick(View source) {
		switch (source.getId()) {

		case R.id.menu_home_btn:
			Intent homeIntent = new Intent(getApplicationContext(), MainActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(homeIntent);
			finish();
			break;

		case R.id.menu_app_btn:
			Intent appIntent = new Intent(getApplicationContext(), AppManageActivity.class);
			appIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(appIntent);
			break;
		case R.id.menu_voice_btn:
            // Opens the web page screen with a fixed title and address passed as the extras
            // "title" and "wapUrl".
            Intent voiceIntent = new Intent(this,ShowWebPageActivity.class);
            voiceIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            voiceIntent.putExtra("title", "精彩活动");
            voiceIntent.putExtra("wapUrl","http://wap.carrier.example/pams2/l/s.do?j=l&p=52&c=40461");
            startActivity(voiceIntent);
            break;

		case R.id.menu_personal_btn:
			Intent peronalIntent = new Intent(getApplicationContext(), PersonalCenterActivity.class);
			peronalIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(peronalIntent);
			break;
		}

	}

	/**
	 * Created when the activity is constructed on the main thread, so work posted to it by
	 * getDataFromNetwork runs on the UI thread.
	 */
	Handler handler = new Handler();

	ResponseCallback installListener = new AppDetailResultListener(this);

	/**
	 * Used both when a new task is added and when onResume re-attaches to a running one, so
	 * progress for this app reaches this screen.
	 */
	final DownloadCallback downloadCallback = new AppDetailActionListener(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();

		setContentView(R.layout.app_detail_layout);

		Intent intent = getIntent();
		// The extra must be present, because every later step reads appData without a null check.
		appData = (StoreAppInfo) intent.getSerializableExtra("AppData");
		
		screenshotAdapter = new ImageListAdapter(this, appData.screenshots);
		Log.d("SICHUAN", "----" + appData.screenshots);
		
		titleText = (TextView) findViewById(R.id.app_title);
		iconImage = (ImageView) findViewById(R.id.app_detail_icon_image);
		priceText = (TextView) findViewById(R.id.app_price_text);
		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		sizeText = (TextView) findViewById(R.id.app_size_text);
		versionText = (TextView) findViewById(R.id.app_version_text);
		updateTimeText = (TextView) findViewById(R.id.app_update_time_text);
		systemText = (TextView) findViewById(R.id.app_system_text);
		descText = (TextView) findViewById(R.id.app_desc_text);
		screenshotGallery = (Gallery) findViewById(R.id.app_screenshot_gallery);
		downloadButton = (Button) findViewById(R.id.app_down_load_btn);
		backButton = (Button) findViewById(R.id.back_btn);
		ImageLoaderHelper.displayImage(iconImage, appData.iconUrl);
		// Uses displayName when it is non-null and non-empty, otherwise appName.
		if (appData.displayName != null && appData.displayName.length() > 0) {
			titleText.setText(appData.displayName);
		} else {
			titleText.setText(appData.appName);
		}
	
		// price is parsed as an integer; "0" or any negative value shows the free string, while
		// "3" is shown as the raw text "3".
		if (Integer.valueOf(appData.price) <= 0) {
			priceText.setText(R.string.free);
		}
		else{
			priceText.setText(appData.price);			
		}
		
		sizeText.setText("大小：" + appData.size);

		// rating is parsed as a float, so "3.5" sets three and a half stars.
		ratingBar.setRating(Float.parseFloat(appData.rating));

		versionText.setText("版本：" + appData.version);
		updateTimeText.setText("更新： " + appData.updateTime);
		systemText.setText("系统：" + appData.systemVersion);
		descText.setText(appData.description);

		screenshotGallery.setAdapter(screenshotAdapter);

		downloadButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// Only created here; onClick decides when it is shown.
		loadingDialog = new LoadingDialog(this, R.string.content3);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Records this class name, the start and end times, and the app code for the visit.
		StatsRecorder.recordPageVisit(getApplicationContext(), getComponentName().getClassName(), "", String.valueOf(startTime),
				String.valueOf(System.currentTimeMillis()), appData.appCode);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets a canceled result and finishes before the event is passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.app_down_load_btn:
			// The loading dialog appears only in state 1, and only when the button does not
			// already carry the in-progress label, so taps during a running download do not reopen
			// it.
			if (!(0 == installState) && !(2 == installState)) {
				if (!downloadButton.getText().toString().equals("下载中...")) {

					loadingDialog.show();
				}
			}
			Log.d("SICHUAN", "AppDetailActivity  DownLoad  Click");
			if (2 == installState) {
				// The finished package is expected under StorageUtil.appPathDir, named after the
				// package, for example "com.example.game.apk".
				File destFile = new File(StorageUtil.appPathDir + appData.packageName + ".apk");
				if (destFile.exists()) {
					Uri uri = Uri.fromFile(destFile);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					// Sends a start log with the store version before handing the package file to
					// the system installer as an ACTION_VIEW of the package-archive type.
					getDataFromNetwork(new AppStartLogRequest(appData.appId,appData.version),new AppStatHandler(),AppDetailActivity.this,handler);
					startActivity(intent);
				} else {
					// When the file is gone, the download mark for this app is deleted and the
					// user is asked to download again.
					DownloadMarkDao.delete(this, appData.appId);
					Toast.makeText(this, "文件不存在，请重新下载", Toast.LENGTH_SHORT).show();
				}

			} else if (installState == 1) {
				// A task already queued for this appId is never added twice; the user is sent to
				// the management screen instead.
				if (IWApp.getInstance().dataManager.hasTask(appData.appId)) {
					Toast.makeText(this, "该应用已在下载列表中", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, AppManageActivity.class));
					return;
				}
				// A new task starts with zero downloaded and zero file size, and its download mark
				// is inserted before the transfer begins.
				DownloadTask downloadItem;
				downloadItem = new DownloadTask();
				downloadItem.appId = appData.appId;
				downloadItem.packageName = appData.packageName;
				downloadItem.url = appData.url;
				downloadItem.appCode = appData.appCode;
				downloadItem.downloadedSize = 0;
				downloadItem.fileSize = 0;
				DownloadMarkDao.insert(this, downloadItem, appData);
				// Removes any leftover partial file in tempDir so the new task starts from an
				// empty file.
				File destFile = new File(StorageUtil.tempDir + appData.packageName + ".apk");
				if (destFile.exists()) {
					destFile.delete();
				}
				// The task is registered first and the callback attached second, and the label
				// switches to in-progress at once without waiting for the first progress report.
				IWApp.getInstance().dataManager.addTask(downloadItem, downloadCallback);
				IWApp.getInstance().requestWithCallback(downloadItem.appId, downloadCallback);
				downloadButton.setText("下载中...");
			} else if (installState == 0) {
				// The launch intent is null when the package has no launchable activity; in that
				// case nothing is started and nothing is logged.
				Intent intent = this.getPackageManager().getLaunchIntentForPackage(appData.packageName);
				if (null != intent) {
					startActivity(intent);
					// Logs the installed version that onResume copied from the device.
					getDataFromNetwork(new AppStartLogRequest(appData.appId, appData.installedVersion),new AdvResponse(),this,handler);
				}
			}
			break;
		case R.id.back_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		TextView unReadText = (TextView) findViewById(R.id.tv_news_count);
		if (MessageDao.countUnread(getApplicationContext()) > 0) {
			unReadText.setVisibility(View.VISIBLE);
		} else {
			unReadText.setVisibility(View.INVISIBLE);
		}	
		
		// The stored status is only a starting point. An installed non-system package with the
		// same name forces 0; otherwise 2 stays, and anything else becomes 1. For example, a
		// stored 2 whose package was installed meanwhile ends as 0 with the launch label.
		installState = DownloadMarkDao.getStatus(this, appData.appId);
		installedPackages = getPackageManager().getInstalledPackages(0);
		boolean isInstalled = false;
		for (int i = 0; i < installedPackages.size(); i++) {
			PackageInfo pInfo = (PackageInfo) installedPackages.get(i);

			// System packages are skipped, so a preinstalled system app with the same name counts
			// as not installed.
			if ((pInfo.applicationInfo.flags & pInfo.applicationInfo.FLAG_SYSTEM) == 0) {
				if (appData.packageName.equals(pInfo.packageName)) {
					isInstalled = true;
					appData.installedVersion = pInfo.versionName;
					break;
				}
			}
		}
		if (isInstalled) {
			downloadButton.setText("立即启动");
			installState = 0;
		} else {
			if (installState == 2) {
				downloadButton.setText("立即安装");
			} else {
				// A task still running for this app gets downloadCallback re-attached, so progress
				// updates this screen again after returning.
				if (IWApp.getInstance().dataManager.hasTask(appData.appId)) {
			        downloadButton.setText("下载中...");
		            IWApp.getInstance().requestWithCallback(appData.appId, downloadCallback);
				}
				else{
				    downloadButton.setText("立即下载");
				}
				installState = 1;
			}
		}

		// super.onResume runs last, after the button label and installState are settled.
		super.onResume();
	}

}
