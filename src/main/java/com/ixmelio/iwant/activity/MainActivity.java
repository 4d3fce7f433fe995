/*
 * Runs the home screen. On creation it sizes the flow card and grid from the display, listens for
 * package installs and removals, creates the mail database and starts a background startup thread;
 * each resume rebuilds the tile list and queues a flow query. Grid tiles are TaskState objects
 * whose fields carry a label, a target package, a target activity class and a drawable id, and
 * mainBtClick turns a tapped tile into an internal screen, a web page or another app's launch.
 * Requests go through RequestManager as RequestTask objects whose results return to callbacks
 * holding this activity; static helpers let those callbacks and listeners queue further requests
 * and show dialogs.
 */
package com.ixmelio.iwant.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.mail.MailDbHelper;
import com.ixmelio.iwant.db.AppListDao;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.model.TaskState;
import com.ixmelio.iwant.download.FileDownloader;
import com.ixmelio.iwant.download.ProgressListener;
import com.ixmelio.iwant.log.request.GetAdvertisementRequest;
import com.ixmelio.iwant.log.request.UpgradeRequest;
import com.ixmelio.iwant.log.request.GetDataStreamRequest;
import com.ixmelio.iwant.log.request.GetMsgRequest;
import com.ixmelio.iwant.response.BalanceResponse;
import com.ixmelio.iwant.response.AdvResponse;
import com.ixmelio.iwant.response.FlowStatus;
import com.ixmelio.iwant.response.MsgListResponse;
import com.ixmelio.iwant.network.task.RequestManager;
import com.ixmelio.iwant.network.task.RequestTask;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.stats.MvLogin;
import com.ixmelio.iwant.stats.StatsRecorder;
import com.ixmelio.iwant.stats.StorageUtil;
import com.ixmelio.iwant.view.AdvGallery;
import com.ixmelio.iwant.view.adapter.GalleryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页UI
 */
public class MainActivity extends BaseActivity
{
	/**
	 * Shows the stored phone number as a greeting, refreshed on every onResume.
	 */
	private TextView phoneNumView = null;
	private RelativeLayout flowRelativeLayout = null;
	private TextView unusedTextView = null;
	TextView scorePercentView = null;
	RadioGroup advMarkGroup = null;
	TextView unusedLabel = null;
	AdvGallery advGallery = null;
	/**
	 * Read by initAdvGallery; it may be null, in which case the adapter gets null and no position
	 * marks are added.
	 */
	List advList = null;
	private boolean loaded = false;
	/**
	 * mainBtClick hides this icon and clears the reference before it launches a tile.
	 */
	ImageButton selectedIcon;
	Button scoreWallButton;
	/**
	 * Taken from the score wall button's background, so that background must be an
	 * AnimationDrawable or the cast in onCreate throws ClassCastException.
	 */
	AnimationDrawable scoreAnimation;
	/**
	 * Set by showPopupDialog and nulled by clearDialog.
	 */
	AlertDialog dialog;
	/**
	 * Epoch milliseconds at onCreate; onDestroy reports it with the destroy time as one page
	 * visit.
	 */
	private Long entryTime;
	/**
	 * Set by the first back press; a back press while it is true exits the app.
	 */
	boolean exitArmed = false;

	private Button homeButton;

    TextView newsCountView;
    int udpateCount = 0;

    GridView appGrid;
    FuncAppAdapter homeAdapter;
    /**
     * Rebuilt by loadAppList: nine built-in tiles, then stored rows, then one trailing tile; 20 is
     * only the initial capacity.
     */
    List<TaskState> appItems = new ArrayList<TaskState>(20);
    GalleryAdapter galleryAdapter;

    private RelativeLayout flowLayout;
    private LinearLayout flowShowLayout;
    private int screenHeight;
    private int flowLayoutHeight;
	int screenWidth;
	int gridItemHeight;
    /**
     * Each callback and listener holds this activity, and the request it serves depends on where
     * it is passed: installedAppsCallback to FileDownloader, flowCallback to the upgrade request,
     * loginCallback to the message list, balanceCallback to the flow query and advCallback to the
     * advertisement request.
     */
    ProgressListener installedAppsCallback = new MainUpgradeListener(this);
    ResponseCallback flowCallback = new MainStatusCallback(this);
    ResponseCallback loginCallback = new MainDbCacheCallback(this);
    private ResponseCallback balanceCallback = new MainDelayedCheckCallback(this);
    ResponseCallback advCallback = new MainSessionCallback(this);
    
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
	 * unregistering throws.
	 */
	BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);
	
	/**
	 * Points at this activity once onCreate runs; loadAppList uses it for deletes, so it must be
	 * set before the first onResume.
	 */
	Context appContext;
	
	String pendingUrl;
	String pendingTitle;
	
	@SuppressWarnings("deprecation")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Captured first so the reported visit spans the whole lifetime up to onDestroy.
		entryTime = System.currentTimeMillis();

		DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService("window")).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Six tenths of the screen height split over four rows; a 1280-pixel-high screen gives
        // 1280*6/10/4 = 192 pixels.
        gridItemHeight = screenHeight * 6 / 10 / 4;
        
        appContext = this;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Android sends these with the package as data: package:<name>
        filter.addDataScheme("package");
        // Stays registered until onDestroy, so installs and removals are seen while the activity
        // sits in the background.
        MainActivity.this.registerReceiver(packageReceiver, filter);

        //底部 "首页" 按钮
		homeButton = (Button)findViewById(R.id.menu_home_btn);
		homeButton.setBackgroundResource(R.drawable.menu_home_unfocus);
		
		newsCountView = (TextView)findViewById(R.id.tv_news_count);
		// The news count badge starts hidden.
		newsCountView.setVisibility(View.INVISIBLE);
		
		// The same view id as homeButton, so this lookup returns the same button, and the focused
		// drawable set here is the one that remains.
		Button home = (Button)findViewById(R.id.menu_home_btn);
		home.setBackgroundResource(R.drawable.menu_home_focus);

		// 流量卡首页模块
		scoreWallButton = (Button)findViewById(R.id.scorewall_btn);
		scoreAnimation = (AnimationDrawable)scoreWallButton.getBackground();
        scoreAnimation.start();
        scorePercentView = (TextView)findViewById(R.id.score_percent);
        
        expiredFlowView = (TextView)findViewById(R.id.expiredflow);
        remainedFlowView = (TextView)findViewById(R.id.remainedflow);
		phoneNumView = (TextView)findViewById(R.id.phone_num);
		
		flowLayout = (RelativeLayout)findViewById(R.id.ll_flowshow);
		// Integer arithmetic on the screen height: 1280*5/14 = 6400/14 = 457 pixels; the card
		// spans the full screen width.
		flowLayoutHeight = screenHeight * 5 / 14;
		android.widget.RelativeLayout.LayoutParams flowParams = new RelativeLayout.LayoutParams(screenWidth, flowLayoutHeight);
		flowLayout.setLayoutParams(flowParams);

		flowShowLayout = (LinearLayout)findViewById(R.id.flowshow);

		appGrid = (GridView)findViewById(R.id.gridview_layout);
		// Created here but attached to the grid in onResume, after loadAppList has filled
		// appItems.
		homeAdapter = new FuncAppAdapter(this, (byte) 0);

		appGrid.setOnItemClickListener(new HomeItemClickListener(this));
        appGrid.setOnItemLongClickListener(new HomeItemLongClickListener(this));
        
        //create db helper object
        MailDbHelper dbHelper = new MailDbHelper(MainActivity.this);
        dbHelper.getWritableDatabase();	// 自动创建数据库文件
        // Closed at once, since the helper is only opened here so the database file exists before
        // other code needs it.
        dbHelper.close();
        
  		this.getSharedPreferences("card", MODE_PRIVATE);
  		
        // uiHandler is a field initializer, so it already exists here even though it is declared
        // at the end of the class.
        MvLogin.initSdk(getApplicationContext(), uiHandler);
        // Startup checks run off the main thread so onCreate returns without waiting on them.
        final Thread startupChecker = new Thread(new MainStartupRunnable(this));
        startupChecker.start();
        
	}


	@Override
	protected void onPause() {
		super.onPause();
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// With no stored number the default is empty, so the greeting shows without a number.
		String localPhoneNum = sessionPrefs.getString("phone_number", "");
		phoneNumView.setText(localPhoneNum + ", 您好！");
		
		// The list is rebuilt before the adapter is set again, so the grid always reads the fresh
		// appItems after returning from another screen.
		loadAppList();
		appGrid.setAdapter(homeAdapter);

		// A flow query is queued on every resume, not only the first.
		requestFlowInfo();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainActivity.this.unregisterReceiver(packageReceiver);	// 取消广播注册
		StatsRecorder.recordPageVisit(getApplicationContext(), getComponentName().getClassName(), "",	String.valueOf(entryTime), String.valueOf(System.currentTimeMillis()), "");
		// commit writes synchronously, so the read on the next line sees this exit time; an entry
		// time never written reads as "0".
		sessionPrefs.edit().putString("exit_time", String.valueOf(System.currentTimeMillis())).commit();
		StatsRecorder.recordSession(getApplicationContext(), sessionPrefs.getString("entry_time", "0"), sessionPrefs.getString("exit_time", "0"));
	}

	/**
	 * Static so callbacks can queue it; a GetMsgRequest is parsed into a MsgListResponse and
	 * handed to loginCallback.
	 */
	static void sendLoginRequest(MainActivity activity) {
		RequestTask task = new RequestTask(new GetMsgRequest(), new MsgListResponse(), activity.loginCallback, activity, activity.uiHandler);
		RequestManager.getInstance().addTask(task);
	}

	/**
	 * Only drops the reference; the dialog itself is not dismissed here.
	 */
	static void clearDialog(MainActivity activity) {
		activity.dialog = null;
	}

	/**
	 * Prunes stored rows for apps no longer installed, then lists the built-in tiles, the
	 * surviving stored rows and a trailing tile. In each TaskState the label is kept in
	 * packageName, the target package in appName, the activity class in iconUrl and the drawable
	 * id in progress.
	 */
	final void loadAppList() {
		ArrayList appList = com.ixmelio.iwant.db.AppListDao.queryAll(this);
        PackageManager pm = getPackageManager();
        List packList = pm.getInstalledPackages(0);
		// 删除已卸载应用的记录
		if (appList != null && packList.size() != 0) {
			for (int i = 0; i < appList.size(); i++) {
				TaskState j = (TaskState)appList.get(i);
				int k;
				// Linear search of every installed package for each stored row, matching the row's
				// appName against PackageInfo.packageName.
				for (k = 0; k < packList.size(); k++) {
					if (j.getAppName().equals(((PackageInfo)packList.get(k)).packageName)) {
						break;
					}
				}
				// k reaching the list size means no installed package matched, so the row is
				// removed from the store.
				if (k == packList.size()) {
					AppListDao.delete(appContext, j.getAppName(), j.getIconUrl());
				}
			}
		}
		// Cleared so repeated resumes do not append a second copy of every tile.
		appItems.clear();
		TaskState i = new TaskState();
        i.setPackageName("流量管家");
        i.setAppName("com.ixmelio.iwant");
        i.setIconUrl("com.ixmelio.iwant.activity.FlowManagerActivity");
        i.setPriority(0);
        i.setProgress(R.drawable.flowmanager_icon);
        i.setEnabled(true);
        appItems.add(i);

		TaskState taskstate = new TaskState();
		taskstate.setPackageName("来电卫士");
		taskstate.setAppName("com.ixmelio.iwant");
		taskstate.setIconUrl("com.ixmelio.iwant.activity.AdvWebActivity");
		taskstate.setPriority(1);
		taskstate.setProgress(R.drawable.incomingcall_guard_icon);
		taskstate.setEnabled(true);
		appItems.add(taskstate);
		
		taskstate = new TaskState();
        taskstate.setPackageName("添加流量");
        taskstate.setAppName("com.ixmelio.iwant");
        taskstate.setIconUrl("com.ixmelio.iwant.activity.AddSpeedActivity");
        taskstate.setPriority(2);
        taskstate.setProgress(R.drawable.addflow_icon);
        taskstate.setEnabled(true);
        appItems.add(taskstate);
		
		taskstate = new TaskState();
        taskstate.setPackageName("垃圾清理");
        taskstate.setAppName("com.ixmelio.iwant");
        taskstate.setIconUrl("com.ixmelio.iwant.activity.CleanGarbageActivity");
        taskstate.setPriority(3);
        taskstate.setProgress(R.drawable.del_icon);
        taskstate.setEnabled(true);
        appItems.add(taskstate);
		
		taskstate = new TaskState();
        taskstate.setPackageName("病毒查杀");
        taskstate.setAppName("com.ixmelio.iwant");
        taskstate.setIconUrl("com.ixmelio.iwant.sdk360.MainActivity");
        taskstate.setPriority(4);
        taskstate.setProgress(R.drawable.scanvirus_icon);
        taskstate.setEnabled(true);
        appItems.add(taskstate);
		
		taskstate = new TaskState();
        taskstate.setPackageName("安全小号");
        taskstate.setAppName("com.ixmelio.iwant");
        taskstate.setIconUrl("com.ixmelio.iwant.dualnum.open.DualOpenMain");
        taskstate.setPriority(5);
        taskstate.setProgress(R.drawable.securitynum_icon);
        taskstate.setEnabled(true);
        appItems.add(taskstate);
		
		taskstate = new TaskState();
        taskstate.setPackageName("流量红包");
        taskstate.setAppName("com.ixmelio.iwant");
        taskstate.setIconUrl("com.ixmelio.iwant.activity.AdvWebActivity");
        taskstate.setPriority(6);
        taskstate.setProgress(R.drawable.redpacket_icon);
        taskstate.setEnabled(true);
        appItems.add(taskstate);

		taskstate = new TaskState();
		taskstate.setPackageName("自启管理");
		taskstate.setAppName("com.ixmelio.iwant");
		taskstate.setIconUrl("com.ixmelio.iwant.activity.AutoBootManagerActivity");
		taskstate.setPriority(7);
		taskstate.setProgress(R.drawable.autoboot_manager);
		taskstate.setEnabled(true);
		appItems.add(taskstate);

		taskstate = new TaskState();
		taskstate.setPackageName("手机加速");
		taskstate.setAppName("com.ixmelio.iwant");
		taskstate.setIconUrl("com.ixmelio.iwant.activity.SpeedupPhoneActivity");
		taskstate.setPriority(8);
		taskstate.setProgress(R.drawable.speedup_icon);
		taskstate.setEnabled(true);
		appItems.add(taskstate);
        // Queried again after pruning, so rows deleted above do not come back as tiles.
        ArrayList appTasks = com.ixmelio.iwant.db.AppListDao.queryAll(this);
		if (appTasks != null) {
			for (int j = 0; j < appTasks.size(); j++) {
				TaskState taskState1 = new TaskState();	
				taskState1.setPackageName(((TaskState)appTasks.get(j)).getPackageName());
				taskState1.setAppName(((TaskState)appTasks.get(j)).getAppName());
				taskState1.setIconUrl(((TaskState)appTasks.get(j)).getIconUrl());
				taskState1.setPriority(((TaskState)appTasks.get(j)).getPriority());
				taskState1.setProgress(((TaskState)appTasks.get(j)).getProgress());
				appItems.add(taskState1);
			}
		}

		// Taken before the trailing tile is added, so that tile's priority equals its own index:
		// nine built-ins plus two stored rows give 11.
		int size16 = appItems.size();

		// The trailing tile gets no label, only a package, activity class and drawable.
		taskstate = new TaskState();
        taskstate.setAppName("com.ixmelio.iwant");
        taskstate.setIconUrl("com.ixmelio.iwant.activity.HomeMoreActivity");
        taskstate.setPriority(size16);
        taskstate.setProgress(R.drawable.add_icon);
        appItems.add(taskstate);
	}

	/**
	 * Builds a non-cancelable dialog with a custom layout; show() runs before setContentView so
	 * the layout replaces the content of the already created window, and both buttons get
	 * listeners holding the activity.
	 */
	static void showPopupDialog(MainActivity activity, String message) {
		activity.dialog = new AlertDialog.Builder(activity).create();
		activity.dialog.setCancelable(false);
		activity.dialog.show();
		Window window = activity.dialog.getWindow();
		window.setContentView(R.layout.popup_dialog_layout);
		((TextView) window.findViewById(R.id.tv_msg)).setText(message);
		((Button) window.findViewById(R.id.btn_left)).setOnClickListener(new OpenFreeTrafficListener(activity));
		((Button) window.findViewById(R.id.btn_right)).setOnClickListener(new DismissAndTrackListener(activity));
	}

	static void showOptionalUpgradeDialog(MainActivity activity, String message, String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.warm_hint_upgrade);
		// A null or blank message falls back to a string resource: "  " trims to length 0 and the
		// default text is shown.
		builder.setMessage(message == null || message.trim().length() == 0
				? activity.getString(R.string.option_hint_upgrade_message) : message).setCancelable(false)
				.setPositiveButton(R.string.right_now, new MainDialogClickListener(activity, url))
				.setNegativeButton(R.string.next_time, new MainUpgradeLaterListener(activity));
		builder.create().show();
	}

	/**
	 * Reads the phone number and session id from sessionPrefs, both empty when missing, and queues
	 * a GetDataStreamRequest parsed into FlowStatus for balanceCallback.
	 */
	final void requestFlowInfo() {
		String localPhoneNum = sessionPrefs.getString("phone_number", "");
		String phoneNumToken = sessionPrefs.getString("boss_session_id", "");
		RequestTask status = new RequestTask(new GetDataStreamRequest(localPhoneNum, phoneNumToken), new FlowStatus(), balanceCallback, this, uiHandler);
		RequestManager.getInstance().addTask(status);
	}

	/**
	 * The adapter is always replaced; position marks are only added when the list has more than
	 * one entry, and an empty list adds none because the loop body never runs.
	 */
	static void initAdvGallery(MainActivity activity) {
		activity.galleryAdapter = new GalleryAdapter(activity, activity.advList);
		activity.advGallery.setAdapter(activity.galleryAdapter);
		// 多于一张广告时显示位置标记
		if (activity.advList != null && activity.advList.size() != 1) {
			for (int i = 0; i < activity.advList.size(); i++) {
				RadioButton button = new RadioButton(activity);
				// Each mark's id is its gallery position, so a mark can be found by the index it
				// stands for.
				button.setId(i);
				// A transparent button drawable hides the radio circle so only the selector
				// background shows; the marks are not clickable, so taps cannot change the
				// selection.
				button.setButtonDrawable(android.R.color.transparent);
				button.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.adv_gallery_mark_selector));
				// Sized from DeviceConfig.screenWidth rather than this activity's screenWidth: 720
				// pixels give 24 by 25, 1080 give 36 by 37 after integer division.
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DeviceConfig.screenWidth * 24 / 720,
						DeviceConfig.screenWidth * 25 / 720);
				params.setMargins(5, 0, 5, 0);
				button.setPadding(0, 0, 0, 0);
				button.setClickable(false);
				activity.advMarkGroup.addView(button, params);
			}
		}
	}

	/**
	 * Same shape as the optional dialog, but its negative button is exit and the fallback text is
	 * the mandatory message.
	 */
	static void showMandatoryUpgradeDialog(MainActivity activity, String message, String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.warm_hint_upgrade);
		builder.setMessage(message == null || message.trim().length() == 0
				? activity.getString(R.string.mandatory_hint_upgrade_message) : message)
				.setCancelable(false).setPositiveButton(R.string.right_now, new UrlConfirmClickListener(activity, url))
				.setNegativeButton(R.string.exit, new MandatoryUpgradeExitListener(activity));
		builder.create().show();
	}

	/**
	 * Goes through getDataFromNetwork rather than RequestManager directly, pairing
	 * GetAdvertisementRequest with a BalanceResponse.
	 */
	static void sendAdvRequest(MainActivity activity) {
		activity.getDataFromNetwork(new GetAdvertisementRequest(), new BalanceResponse(), activity.advCallback, activity.uiHandler);
	}

	/**
	 * Pairs UpgradeRequest, built with versionName, with an AdvResponse and delivers the result to
	 * flowCallback.
	 */
	static void sendFlowQueryRequest(MainActivity activity) {
		RequestTask task = new RequestTask(new UpgradeRequest(activity.versionName), new AdvResponse(), activity.flowCallback, activity, activity.uiHandler);
		RequestManager.getInstance().addTask(task);
	}

	public final void checkUpgrade(String newUrl, String configUrl) {
	    // Directories are prepared before the download starts; progress and completion reach
	    // installedAppsCallback.
	    StorageUtil.initDirectories();
		final FileDownloader downloader = new FileDownloader(
				newUrl, configUrl, this, installedAppsCallback);
		downloader.startDownload();
	}



	/**
	 * Shared click handler dispatched on the view id; tile icon and name views carry their
	 * TaskState in the tag.
	 */
	public void mainBtClick(View v) {
		
		switch (v.getId()) {
			// The empty case falls through, so taps on a tile's icon and its name are handled the
			// same way.
			case R.id.icon:;
			case R.id.name:
				if (selectedIcon != null) {
					selectedIcon.setVisibility(View.INVISIBLE);
					selectedIcon = null;
				}
				Intent selectIntent = new Intent();
				final String pkgName = ((TaskState)v.getTag()).getAppName();
				final String className = ((TaskState)v.getTag()).getIconUrl();

				// Two tiles share AdvWebActivity, so the label decides which page URL and title
				// are passed.
				if (className.equals("com.ixmelio.iwant.activity.AdvWebActivity") && ((TaskState) v.getTag()).getPackageName().equals("流量红包")) {
                    Intent advIntent = new Intent(getApplicationContext(), AdvWebActivity.class);
                    advIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    advIntent.putExtra("url", "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=44361");
                    advIntent.putExtra("intent_from_push_msg", false);
                    advIntent.putExtra("title", "流量红包");
                    startActivity(advIntent);
                    long time = System.currentTimeMillis();
                    StatsRecorder.recordPageVisit(getApplicationContext(), "com.ixmelio.iwant.activity.AdvWebActivity", "HomeUI", String.valueOf(time), String.valueOf(time), "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=44361");
                }
                else if (className.equals("com.ixmelio.iwant.activity.AdvWebActivity") && ((TaskState) v.getTag()).getPackageName().equals("来电卫士")) {
                    Intent advIntent = new Intent(getApplicationContext(), AdvWebActivity.class);
                    advIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    advIntent.putExtra("url", "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=44737");
                    advIntent.putExtra("intent_from_push_msg", false);
                    advIntent.putExtra("title", "来电卫士");
                    startActivity(advIntent);
                    long time = System.currentTimeMillis();
                    StatsRecorder.recordPageVisit(getApplicationContext(), "com.ixmelio.iwant.activity.AdvWebActivity", "HomeUI", String.valueOf(time), String.valueOf(time), "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=44737");
                }
				else if (pkgName != null && pkgName.trim().length() > 0 && className != null && className.trim().length() > 0) {
					selectIntent.setClassName(pkgName, className);
					selectIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(selectIntent);
					long time = System.currentTimeMillis();
					StatsRecorder.recordPageVisit(getApplicationContext(), className, "HomeUI", String.valueOf(time), String.valueOf(time), "click on home page");
				}
				else if (pkgName != null && pkgName.trim().length() == 0 && className != null && className.trim().length() == 0) {
					Toast.makeText(appContext, "正在努力开发中...", Toast.LENGTH_SHORT).show();
				}
				else if (pkgName != null && pkgName.trim().length() > 0 && className != null && className.trim().length() == 0) {
					Intent appIntent = getPackageManager().getLaunchIntentForPackage(pkgName);
					if (appIntent != null) {
						appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(appIntent);
						long time = System.currentTimeMillis();
						StatsRecorder.recordPageVisit(getApplicationContext(), pkgName, "HomeUI", String.valueOf(time), String.valueOf(time), "click on home page");
					}
					else {
						Toast.makeText(getApplicationContext(), "应用还没有安装，请安装后再点击...", Toast.LENGTH_SHORT).show();
					}
				}
				break;

			case R.id.menu_voice_btn:
				Intent voiceIntent = new Intent(this, AdvWebActivity.class);
				voiceIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				// This case passes the page under the "NOTIFICATION_URI" key, not the "url" key
				// used by the tile branches.
				voiceIntent.putExtra("NOTIFICATION_URI", "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=40461");
				voiceIntent.putExtra("title", "精彩活动");
				startActivity(voiceIntent);
				long time = System.currentTimeMillis();
				StatsRecorder.recordPageVisit(getApplicationContext(), AdvWebActivity.class.getName(), "HomeUI", String.valueOf(time), String.valueOf(time), "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=40461");
				break;

			case R.id.menu_app_btn:
				Intent appIntent = new Intent(getApplicationContext(), AppManageActivity.class);
				appIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(appIntent);
				// time was declared in the voice case; switch cases share one scope, so later
				// cases assign it rather than redeclare it.
				time = System.currentTimeMillis();
				StatsRecorder.recordPageVisit(getApplicationContext(), AppManageActivity.class.getName(), "HomeUI", String.valueOf(time), String.valueOf(time), "http://wap.operator.example/pams2/l/s.do?j=l&p=52&c=40461");
				break;

			case R.id.menu_personal_btn:
				Intent pcIntent = new Intent(getApplicationContext(), PersonalCenterActivity.class);
				pcIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(pcIntent);
				time = System.currentTimeMillis();
				StatsRecorder.recordPageVisit(getApplicationContext(), PersonalCenterActivity.class.getName(), "HomeUI", String.valueOf(time), String.valueOf(time), "click on home page");
				break;

		} // switch
	}

	/**
	 * 连按两次返回键退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Starts true so back presses are consumed here; other keys take the default handling
		// below.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitArmed) {
				// The device id is cleared before finishing, then every activity tracked by the
				// app is closed.
				DeviceConfig.imei = "";
				finish();
				app.finishAllActivities();
			} 
			else {
				exitArmed = true;
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// Posts message 0 after 2000 ms; the second press only exits while exitArmed is
				// still true.
				uiHandler.sendEmptyMessageDelayed(0, 2000);
			}
		} 
		else {
			result = super.onKeyDown(keyCode, e);
		}
		return result;
	}
	
	TextView expiredFlowView;
	TextView remainedFlowView;
	
	private final int requestCode = 100;
	private final int tabHome = 0;
	private final int tabFlow = 1;
	private final int tabAddSpeed = 2;
	private final int tabCleanGarbage = 3;
	private final int tabScanVirus = 4;
	private final int tabSecurityNum = 5;
	private final int tabRedPacket = 6;
	private final int tabAutoBoot = 7;
	private final int tabSpeedup = 8;
	
	private final int advCount = 3;
	int advIndex = 0;
	int currentAdvIndex = 0;
	
	private int retryCount = 0;
	int loadState = 0;
	
	private int pollCount = 0;
	
	/**
	 * Created during field initialization, before onCreate, and passed to the SDK, every
	 * RequestTask and the back-key timer.
	 */
	Handler uiHandler = new MainUpdateHandler(this);
}
