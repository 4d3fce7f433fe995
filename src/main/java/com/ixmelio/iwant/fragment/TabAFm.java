/*
 * Home tab fragment that fills a grid of function shortcuts, shows flow and advertisement
 * information, and starts network requests and dialogs for the host FragMainActivity.
 * onActivityCreated looks up and sizes the views, registers a package add/remove receiver and
 * starts a LoadDataRunnable on its own thread. onResume rebuilds the menu list with loadMenu,
 * attaches the grid adapter again and queues a flow-status request. Requests go through
 * RequestManager's shared instance or the activity's getDataFromNetwork, each passed one of the
 * callback fields plus the TabHandler. The static helpers take the fragment as an argument and
 * work on its package-private fields, which the listener and handler classes also share; onDestroy
 * unregisters the receiver and records page-visit and session times.
 */
package com.ixmelio.iwant.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.mail.MailDbHelper;
import com.ixmelio.iwant.db.AppListDao;
import com.ixmelio.iwant.model.TaskState;
import com.ixmelio.iwant.download.FileDownloader;
import com.ixmelio.iwant.download.ProgressListener;
import com.ixmelio.iwant.log.request.GetAdvertisementRequest;
import com.ixmelio.iwant.log.request.GetMsgRequest;
import com.ixmelio.iwant.log.request.GetDataStreamRequest;
import com.ixmelio.iwant.log.request.UpgradeRequest;
import com.ixmelio.iwant.response.BalanceResponse;
import com.ixmelio.iwant.response.MsgListResponse;
import com.ixmelio.iwant.response.FlowStatus;
import com.ixmelio.iwant.response.AdvResponse;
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

public class TabAFm extends Fragment {

	private TextView phoneNumText = null;
	private RelativeLayout rootLayout = null;
	private TextView tipText = null;
	TextView scorePercentText = null;
	RadioGroup advMarkGroup = null;
	TextView emptyText = null;
	AdvGallery advGallery = null;
	/**
	 * Raw list handed to GalleryAdapter; its size decides how many page markers initAdvGallery
	 * adds.
	 */
	List advList = null;
	boolean loading = false;
	int refreshCount = 0;
	/**
	 * Rebuilt by loadMenu: nine built-in shortcuts at positions 0 to 8, then the stored apps, then
	 * a trailing "more" entry; the capacity of 20 only sets the initial array size.
	 */
	List<TaskState> menuItems = new ArrayList<TaskState>(20);
	private final int maxItems = 100;
	FragMainActivity activity;
	Context context;
	int screenWidth, itemHeight;
	private int screenHeight;
	private int flowShowHeight;
	GalleryAdapter galleryAdapter;
	TextView expiredFlowText, remainedFlowText;
	private Long startTime;
	GridView gridView;
	FuncAdapter funcAdapter;
	/**
	 * Registered on the host activity in onActivityCreated and unregistered in onDestroy, so those
	 * two calls must stay paired.
	 */
	BroadcastReceiver packageReceiver = new PackageReceiver(this);
	boolean registered = false;
	String phoneNumber, bossSessionId;
	private Button menuHomeButton;
	Button flowImage;
	AnimationDrawable scoreWallAnimation;
	ImageButton deleteButton;
	private LinearLayout flowShowContainer;
	private RelativeLayout flowShowLayout;
	TextView newsCountView;
	/**
	 * Built-in menu positions, stored as each built-in entry's priority; they follow the order in
	 * which loadMenu adds the entries, so for those nine entries priority equals list index.
	 */
	private final int menuFlowManager = 0;
	private final int menuAdvWeb = 1;
	private final int menuAddSpeed = 2;
	private final int menuGarbage = 3;
	private final int menuVirus = 4;
	private final int menuSecurity = 5;
	private final int menuRedPacket = 6;
	private final int menuAutoBoot = 7;
	private final int menuSpeedup = 8;
	/**
	 * Aliases menuGarbage, value 3.
	 */
	private final int defaultMenu = menuGarbage; 
	int currentPage = 0;
	private int pageState = 0;
	int itemCount = 0;
	int sessionRetryCount = 0;
	AlertDialog popupDialog;
	String pendingPage, wapUrl;
	ProgressListener downloadListener = new UpgradeListener(this);
	/**
	 * Callback objects are created once per fragment with a reference to it; each request below
	 * passes one of them, together with handler, to its RequestTask or to getDataFromNetwork.
	 */
	ResponseCallback upgradeCallback = new ActionResponseListener(this);
	ResponseCallback advListCallback = new SessionResponseListener(this);
	private ResponseCallback flowCallback = new DelayedMessageResponseListener(this);
	ResponseCallback flowPacketsCallback = new DbWriteResponseListener(this);
	/**
	 * TabHandler bound to this fragment; it goes to every RequestTask, to getDataFromNetwork and
	 * to MvLogin.initSdk.
	 */
	Handler handler = new TabHandler(this); 

	/**
	 * Rebuilds menuItems from scratch: it first deletes stored shortcuts whose package is no
	 * longer installed, then adds the nine built-in entries, the stored entries read again after
	 * the deletions, and a final "more" entry. Database and PackageManager reads run on the
	 * calling thread, which is the main thread when onResume calls it.
	 */
	final void loadMenu() {
		ArrayList appList = AppListDao.queryAll(context);
		PackageManager packageManager = context.getPackageManager(); 
		// Flags 0 return basic PackageInfo objects, which is enough for packageName.
		List pkgList = packageManager.getInstalledPackages(0);
		// drop stored entries whose package is no longer installed
		if (appList != null && pkgList.size() != 0 ) {
			// Runs only when the store returned a list and PackageManager reported at least one
			// package. The linear search leaves j equal to pkgList.size() only when no installed
			// packageName matched the entry's appName, which in this code holds a package name.
			// Example: stored A and B, installed [A, C]; A breaks at j = 0, B runs off the end and
			// is deleted.
			for (int i = 0; i < appList.size(); i++) {
				TaskState app = (TaskState) appList.get(i);
				int j = 0;
				while (j < pkgList.size()) {
					if (app.getAppName().equals(((PackageInfo) pkgList.get(j)).packageName)) 
						break;
					else
						j++;
				}
				if (j == pkgList.size()) {
					AppListDao.delete(context, app.getAppName(), app.getIconUrl());
				}
			}
		}
		// Clearing first keeps repeated onResume calls from piling up duplicate entries.
		menuItems.clear();
		// For built-in entries, setPackageName takes the display label, setAppName this app's
		// package, setIconUrl the target activity class, setPriority the position constant and
		// setProgress the icon drawable id; each one is enabled.
		TaskState taskState = new TaskState();
		taskState.setPackageName("流量管家");
		taskState.setAppName("com.ixmelio.iwant");
		taskState.setIconUrl("com.ixmelio.iwant.activity.FlowManagerActivity");
		taskState.setPriority(menuFlowManager);
		taskState.setProgress(R.drawable.flowmanager_icon);
		taskState.setEnabled(true);
		menuItems.add(taskState);
		taskState = new TaskState();
		taskState.setPackageName("来电卫士");
		taskState.setAppName("com.ixmelio.iwant");
		taskState.setIconUrl("com.ixmelio.iwant.activity.AdvWebActivity");
		taskState.setPriority(menuAdvWeb);
		taskState.setProgress(R.drawable.incomingcall_guard_icon);
		taskState.setEnabled(true);
		menuItems.add(taskState);
		taskState = new TaskState();
		taskState.setPackageName("添加流量");
		taskState.setAppName("com.ixmelio.iwant");
		taskState.setIconUrl("com.ixmelio.iwant.activity.AddSpeedActivity");
		taskState.setPriority(menuAddSpeed);
		taskState.setProgress(R.drawable.addflow_icon);
		taskState.setEnabled(true);
		menuItems.add(taskState);
		taskState = new TaskState();
		taskState.setPackageName("垃圾清理");
		taskState.setAppName("com.ixmelio.iwant");
		taskState.setIconUrl("com.ixmelio.iwant.activity.CleanGarbageActivity");
		taskState.setPriority(menuGarbage);
		taskState.setProgress(R.drawable.del_icon);
		taskState.setEnabled(true);
		menuItems.add(taskState);
		taskState = new TaskState();
		taskState.setPackageName("病毒查杀");
		taskState.setAppName("com.ixmelio.iwant");
		taskState.setIconUrl("com.ixmelio.iwant.sdk360.MainActivity");
		taskState.setPriority(menuVirus);
		taskState.setProgress(R.drawable.scanvirus_icon);
		taskState.setEnabled(true);
		menuItems.add(taskState);
		taskState = new TaskState();
		taskState.setPackageName("安全小号");
		taskState.setAppName("com.ixmelio.iwant");
		taskState.setIconUrl("com.ixmelio.iwant.dualnum.open.DualOpenMain");
		taskState.setPriority(menuSecurity);
		taskState.setProgress(R.drawable.securitynum_icon);
		taskState.setEnabled(true);
		menuItems.add(taskState);
		// Shares AdvWebActivity with the second entry; only label, priority and icon tell them
		// apart.
		taskState = new TaskState();
		taskState.setPackageName("流量红包");
		taskState.setAppName("com.ixmelio.iwant");
		taskState.setIconUrl("com.ixmelio.iwant.activity.AdvWebActivity");
		taskState.setPriority(menuRedPacket);
		taskState.setProgress(R.drawable.redpacket_icon);
		taskState.setEnabled(true);
		menuItems.add(taskState);
		taskState = new TaskState();
		taskState.setPackageName("自启管理");
		taskState.setAppName("com.ixmelio.iwant");
		taskState.setIconUrl("com.ixmelio.iwant.activity.AutoBootManagerActivity");
		taskState.setPriority(menuAutoBoot);
		taskState.setProgress(R.drawable.autoboot_manager);
		taskState.setEnabled(true);
		menuItems.add(taskState);
		taskState = new TaskState();
		taskState.setPackageName("手机加速");
		taskState.setAppName("com.ixmelio.iwant");
		taskState.setIconUrl("com.ixmelio.iwant.activity.SpeedupPhoneActivity");
		taskState.setPriority(menuSpeedup);
		taskState.setProgress(R.drawable.speedup_icon);
		taskState.setEnabled(true);
		menuItems.add(taskState);

		// Queried again instead of reusing appList, so the deletions above are reflected; each
		// stored entry is copied field by field into a new TaskState.
		ArrayList prgList = AppListDao.queryAll(context);
		if (prgList != null) {
			for (int i = 0; i < prgList.size(); i++) {
				taskState = new TaskState();
				taskState.setPackageName(((TaskState)prgList.get(i)).getPackageName());
				taskState.setAppName(((TaskState)prgList.get(i)).getAppName());
				taskState.setIconUrl(((TaskState)prgList.get(i)).getIconUrl());
				taskState.setPriority(((TaskState)prgList.get(i)).getPriority());
				taskState.setProgress(((TaskState)prgList.get(i)).getProgress());
				menuItems.add(taskState);
			}
		}
		// trailing "more" entry
		taskState = new TaskState();
		taskState.setAppName("com.ixmelio.iwant");
		taskState.setIconUrl("com.ixmelio.iwant.activity.HomeMoreActivity");
		// The "more" entry gets no label and a priority equal to its own index: with nine
		// built-ins and three stored apps, menuItems.size() is 12, so it becomes entry 12.
		taskState.setPriority(menuItems.size());
		taskState.setProgress(R.drawable.add_icon);
		menuItems.add(taskState);
	}

	/**
	 * Each call creates a new FileDownloader that reports to the shared downloadListener, after
	 * StorageUtil.initDirectories has run.
	 */
	public final void startDownload(String urlString, String appName) {
		StorageUtil.initDirectories();
		new FileDownloader(urlString, appName, context, downloadListener).startDownload();
	}

	/**
	 * Queues a data-stream request with the phone number and session id saved in the activity's
	 * sessionPrefs; a missing value is sent as an empty string. The reply goes to flowCallback,
	 * and onResume triggers this each time.
	 */
	final void queryFlowStatus() {
		String number = activity.sessionPrefs.getString("phone_number", "");
		String sessionId = activity.sessionPrefs.getString("boss_session_id", "");
		RequestTask task = new RequestTask(
				new GetDataStreamRequest(number, sessionId), 
				new FlowStatus(), flowCallback, activity, handler);
		RequestManager.getInstance().addTask(task);
	}

	/**
	 * Queues the advertisement request on the shared RequestManager, reporting to advListCallback
	 * along with the fragment's handler.
	 */
	static void requestAdvList(TabAFm fragment) {
		RequestTask task = new RequestTask(new GetAdvertisementRequest(), new BalanceResponse(),
				fragment.advListCallback, fragment.context, fragment.handler);
		RequestManager.getInstance().addTask(task);
	}

	/**
	 * Only drops the reference; the dialog itself is neither dismissed nor hidden here.
	 */
	static void clearPopupDialog(TabAFm fragment) {
		fragment.popupDialog = null;
	}

	/**
	 * Builds a non-cancelable dialog, so the back key and outside touches do not close it. The
	 * custom content is set after show() because AlertDialog installs its own layout when first
	 * shown, which would replace a view set earlier. The left button gets
	 * FreeTrafficClickListener, the right PopupOneClickListener, and popupDialog holds the dialog
	 * until clearPopupDialog drops it.
	 */
	static void showPopupDialog(TabAFm fragment, String message) {
		fragment.popupDialog = new AlertDialog.Builder(fragment.activity).create();
		fragment.popupDialog.setCancelable(false);
		fragment.popupDialog.show();
		Window window = fragment.popupDialog.getWindow();
		window.setContentView(R.layout.popup_dialog_layout);
		((TextView) window.findViewById(R.id.tv_msg)).setText(message);
		((Button) window.findViewById(R.id.btn_left)).setOnClickListener(new FreeTrafficClickListener(fragment));
		((Button) window.findViewById(R.id.btn_right)).setOnClickListener(new PopupOneClickListener(fragment));
	}

	/**
	 * A null, empty or whitespace-only message (for example "  ", which trims to length 0) falls
	 * back to option_hint_upgrade_message. Confirm passes the url to ConfirmClickListener,
	 * postponing goes to DismissClickListener, and since the dialog is non-cancelable only these
	 * buttons close it.
	 */
	static void showOptionalUpgradeDialog(TabAFm fragment, String message, String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
		builder.setTitle(R.string.warm_hint_upgrade);
		builder.setMessage(message == null || message.trim().length() == 0
				? fragment.getString(R.string.option_hint_upgrade_message) : message).setCancelable(false)
				.setPositiveButton(R.string.right_now, new ConfirmClickListener(fragment, url))
				.setNegativeButton(R.string.next_time, new DismissClickListener(fragment));
		builder.create().show();
	}

	/**
	 * Mandatory variant: same blank-message fallback but with mandatory_hint_upgrade_message,
	 * SecondConfirmClickListener for the url, and an exit button in place of postponing.
	 */
	static void showMandatoryUpgradeDialog(TabAFm fragment, String message, String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
		builder.setTitle(R.string.warm_hint_upgrade);
		builder.setMessage(message == null || message.trim().length() == 0
				? fragment.getString(R.string.mandatory_hint_upgrade_message) : message).setCancelable(false)
				.setPositiveButton(R.string.right_now, new SecondConfirmClickListener(fragment, url))
				.setNegativeButton(R.string.exit, new UpgradeExitListener(fragment));
		builder.create().show();
	}

	/**
	 * Attaches a GalleryAdapter over advList and adds one non-clickable RadioButton marker per
	 * advertisement to advMarkGroup, with ids equal to positions; a single advertisement gets no
	 * markers, and an empty list adds none through the loop.
	 */
	static void initAdvGallery(TabAFm fragment) {
		fragment.galleryAdapter = new GalleryAdapter(fragment.activity, fragment.advList);
		fragment.advGallery.setAdapter(fragment.galleryAdapter);
		// one page marker per advertisement, only when there is more than one
		if (fragment.advList != null && fragment.advList.size() != 1) {
			for (int i = 0; i < fragment.advList.size(); i++) {
				RadioButton button = new RadioButton(fragment.activity);
				button.setId(i);
				// A transparent button drawable hides the radio circle, so only the selector
				// background shows.
				button.setButtonDrawable(android.R.color.transparent);
				button.setBackgroundDrawable(fragment.getResources()
						.getDrawable(R.drawable.adv_gallery_mark_selector));
				// Marker size is 24 and 25 parts in 720 of DeviceConfig.screenWidth with integer
				// division; at 1080 pixels wide that is 1080*24/720 = 36 by 1080*25/720 = 37.
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DeviceConfig.screenWidth * 24 / 720,
						DeviceConfig.screenWidth * 25 / 720);
				params.setMargins(5, 0, 5, 0);
				button.setPadding(0, 0, 0, 0);
				// Not clickable, so markers change only when code checks them.
				button.setClickable(false);
				fragment.advMarkGroup.addView(button, params);
			}
		}
	}

	/**
	 * Unlike the other requests, this one goes through the activity's getDataFromNetwork,
	 * reporting to flowPacketsCallback.
	 */
	static void requestFlowPackets(TabAFm fragment) {
		fragment.activity.getDataFromNetwork(new GetMsgRequest(), new MsgListResponse(),
				fragment.flowPacketsCallback, fragment.handler);
	}

	/**
	 * Sends the activity's versionName with the upgrade request; the reply goes to
	 * upgradeCallback.
	 */
	static void requestUpgrade(TabAFm fragment) {
		RequestTask task = new RequestTask(new UpgradeRequest(fragment.activity.versionName), new AdvResponse(),
				fragment.upgradeCallback, fragment.context, fragment.handler);
		RequestManager.getInstance().addTask(task);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("AAAAAAAAAA____onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.activity_main, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("AAAAAAAAAA____onAttach");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("AAAAAAAAAA____onActivityCreated");
		// Start of the page visit that onDestroy reports to StatsRecorder.
		startTime = System.currentTimeMillis();
		activity = (FragMainActivity) getActivity();
		context = activity;
    	DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
        	.getMetrics(dm);
    	screenWidth = dm.widthPixels;
    	screenHeight = dm.heightPixels;
    	// A quarter of 60% of the screen height, computed by multiplying first: 1920 gives
    	// 1920*6/10/4 = 288.
    	itemHeight = screenHeight * 6 / 10 / 4;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		intentFilter.addDataScheme("package");
		activity.registerReceiver(packageReceiver, intentFilter);

		// getView() is non-null only after onCreateView, which is why every view lookup happens
		// here.
		menuHomeButton = (Button) getView().findViewById(R.id.menu_home_btn);
		menuHomeButton.setBackgroundResource(R.drawable.menu_home_unfocus);
		newsCountView = (TextView) getView().findViewById(R.id.tv_news_count);
		newsCountView.setVisibility(View.INVISIBLE);
		((Button)getView().findViewById(R.id.menu_home_btn)).setBackgroundResource(R.drawable.menu_home_focus);
		flowImage = (Button) getView().findViewById(R.id.scorewall_btn);
		// The cast requires scorewall_btn's background to be an AnimationDrawable; any other
		// drawable throws ClassCastException here.
		scoreWallAnimation = (AnimationDrawable) flowImage.getBackground();
		scoreWallAnimation.start();
		scorePercentText = (TextView) getView().findViewById(R.id.score_percent);
		expiredFlowText = (TextView) getView().findViewById(R.id.expiredflow);
		remainedFlowText = (TextView) getView().findViewById(R.id.remainedflow); 
		phoneNumText = (TextView) getView().findViewById(R.id.phone_num);
		flowShowLayout = (RelativeLayout) getView().findViewById(R.id.ll_flowshow);
		// For example, 1920 pixels high gives 1920*5/14 = 685 pixels for the flow area, at full
		// screen width.
		flowShowHeight = screenHeight * 5/14;
		android.widget.RelativeLayout.LayoutParams flowLParams = new RelativeLayout.
				LayoutParams(screenWidth, flowShowHeight);
		flowShowLayout.setLayoutParams(flowLParams);
		flowShowContainer = (LinearLayout) getView().findViewById(R.id.flowshow);
		gridView = (GridView) getView().findViewById(R.id.gridview_layout);
		// Created once here but attached to the grid in onResume, after loadMenu has filled
		// menuItems.
		funcAdapter = new FuncAdapter(this);
		gridView.setOnItemClickListener(new FuncItemClickListener(this));
		gridView.setOnItemLongClickListener(new FuncItemLongClickListener(this));
		MailDbHelper dbHelper = new MailDbHelper(context);
		dbHelper.getWritableDatabase();
		dbHelper.close();

		context.getSharedPreferences("card", Context.MODE_PRIVATE);
    	// The application context outlives the host activity; the handler lets the SDK post back
    	// to this fragment.
    	MvLogin.initSdk(context.getApplicationContext(), handler);
		// Runs off the main thread, started once per onActivityCreated.
		new Thread(new LoadDataRunnable(this)).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("AAAAAAAAAA____onCreate");
	}

	@Override
	public void onResume() {
		super.onResume();
		// An unsaved number gives an empty string, leaving just the greeting suffix.
		String number = activity.sessionPrefs.getString("phone_number", "");
		phoneNumText.setText(number + ", 您好！");
		loadMenu();
		// Setting the adapter again after loadMenu makes the grid ask the adapter for its count
		// and views anew.
		gridView.setAdapter(funcAdapter);
		queryFlowStatus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onActivityCreated.
		activity.unregisterReceiver(packageReceiver);
		String className = activity.getComponentName().getClassName(); 
		// The visit spans startTime to now and is tagged with the host activity's class name, not
		// this fragment's.
		StatsRecorder.recordPageVisit(activity, className, "", String.valueOf(startTime), 
				String.valueOf(System.currentTimeMillis()), "");
		// commit() writes exit_time synchronously before it is read back for the session record;
		// entry_time falls back to "0" if it was never stored.
		activity.sessionPrefs.edit().putString("exit_time", String.valueOf(System.currentTimeMillis()))
			.commit();
		StatsRecorder.recordSession(context, activity.sessionPrefs.getString("entry_time", "0"), 
				activity.sessionPrefs.getString("exit_time", "0"));
	}

}
