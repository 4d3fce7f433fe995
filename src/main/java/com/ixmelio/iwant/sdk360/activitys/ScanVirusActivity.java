/*
 * Runs a virus scan screen: startScan reads the scan mode and append flag from the launching
 * intent, registers a package-removed receiver, binds the deep-scan service and starts a
 * ConfigLoader task. The service connection, scan callback, message handler and click listener are
 * all built with this activity in field initializers. The static helpers take the activity as a
 * parameter, so those separate classes can reach its package-private fields and counters. Risky
 * results collect in virusList, which the list adapters read, and showScanResult then either fills
 * the risk report or appends four summary rows. View changes go through uiHandler messages or
 * posted runnables, and onDestroy stops and unbinds the service and unregisters the receiver.
 */
package com.ixmelio.iwant.sdk360.activitys;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.security.engine.ApkInfo;
import com.qihoo.security.services.DeepScanService;
import com.qihoo.security.services.IDeepScan;
import com.qihoo.security.services.IScanCallback;
import com.qihoo.security.services.ScanResult;
import com.ixmelio.iwant.R;
import com.ixmelio.iwant.dialog.LoadingDialog;
import com.ixmelio.iwant.mail.MailDbStore;
import com.ixmelio.iwant.mail.MailStore;
import com.ixmelio.iwant.model.AdInfo;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.sdk360.MyBaseActivity;
import com.ixmelio.iwant.sdk360.model.VirusScanItem;
import com.ixmelio.iwant.sdk360.broadcast.MyBroadcastReceiver;
import com.ixmelio.iwant.sdk360.settings.VirusSettings;
import com.ixmelio.iwant.sdk360.util.ConfigLoader;
import com.ixmelio.iwant.sdk360.util.DateUtil;
import com.ixmelio.iwant.sdk360.util.Logger;
import com.ixmelio.iwant.sdk360.util.PreferenceStore;
import com.ixmelio.iwant.sdk360.view.CancelScanPopup;

import java.io.File;
import java.util.ArrayList;

/**
 * 扫描病毒Activity
 */
public class ScanVirusActivity extends MyBaseActivity {

	//////////////////////////扫描结果视图//////////////////////////
	static ListView resultListView;//病毒列表
	ListView virusListView;
	Button cancelButton;//暂停按钮
	RelativeLayout mumaLayout;
	ImageView mumaSplitLine;
	TextView highRiskNumText;
	TextView riskSoftwareText;
	TextView foundText;
	TextView suggestionText;
	private Button clearAllButton;
	LinearLayout reportLayout;
	TextView mumaNumText;
	TextView riskNumText;
	TextView cautionNumText;
	// 扫描开始与结束时间
	long scanStartTime;
	/**
	 * Read together with scanStartTime by showScanResult to work out the whole seconds shown in
	 * the summary.
	 */
	long scanEndTime;
	CancelScanPopup pauseDialog;
	LoadingDialog statusView;
	// 扫描到的风险项数目
	int riskCount;
	// 危险项总数
	int riskAppendCount;
	RelativeLayout headerLayout;

	/**
	 * 完成视图
	 */
	RelativeLayout finishSplashLayout;//整个布局
	ImageView finishSplitLine;//线
	TextView finishDescText;//描述
	ImageView finishImage;//图片
	Button cancelFinishButton;//放弃扫描控件

	/**
	 * 扫描中视图
	 */
	RelativeLayout splashLayout;
	private ImageView splitLine;
	TextView currentVirusText;
	TextView progressText;
	private ProgressBar progressBar;

	private final String tag = "ScanVirusActivity";
	// 是否保留扫描结果文件
	boolean logEnabled = false;
	// 附加扫描
	int appendMode = 0;
	// 病毒列表
	ArrayList virusList = null;
	// 当前选择项
	ArrayList selectedList = null;
	// 扫描动作
	int scanAction = 0;
	// 扫描关键位置数目
	int keyItemCount = 0;
	// 未知项数目
	int unknownCount = 0;
	/**
	 * Remote interface of the deep-scan service. onDestroy checks it for null, but the scan
	 * helpers call it directly and need it set first.
	 */
	IDeepScan scanService = null;
	// 扫描结果储存
	private final String scanResultFileName = "scan_result";
	// 扫描任务
	private ConfigLoader scanTask = null;
	private String lastPath = null;
	// 文件路径
	String filesDirPath = null;
	private ArrayList tempList = new ArrayList();
	VirusAdapter virusAdapter = null;
	HighRiskVirusAdapter resultAdapter = null;
	// 是否扫描到危险软件
	boolean foundRisk = false;

	/**
	 * UI消息
	 */
	// 指定列表项更新
	private final int msgItemUpdate = 20;
	// 显示结果
	private final int msgShowResult = 50;
	// 网络错误
	private final int msgNetworkError = 110;
	/**
	 * Sent by showScanResult only after virusAdapter.items has been pointed at virusList.
	 */
	private final int msgRecover = 120;
	// 发现风险项
	private final int msgAddRisk = 121;
	// 删除完成
	private final int msgDeleteDone = 301;

	// 已查项数目
	int scannedCount = 0;
	// 扫描项中木马
	int trojanCount = 0;
	// 扫描项中危险及高危
	int highRiskCount = 0;
	// 扫描项中谨慎使用
	int cautionCount = 0;
	boolean paused = false;
	/**
	 * Field initializers run before any lifecycle method, so these helpers get the activity before
	 * its views exist; views are looked up only in createContentView.
	 */
	Handler mainHandler = new Handler();
	public SharedPreferences prefs = null;
	ResponseCallback eventListener = new ScanVirusResultCallback(this);
	Handler uiHandler = new ScanMessageHandler(this);
	final ServiceConnection serviceConnection = new ScanServiceConnection(this);
	final IScanCallback scanCallback = new ScanCallback(this);
	VirusScanItem currentItem = null;
	// the risk row whose uninstall or delete was tapped last
	HighRiskViewHolder resultHolder = null;
	private MyBroadcastReceiver removedReceiver = null;
	private View.OnClickListener pauseClickListener = new DialogClickListener(this);

	/**
	 * runOnUiThread runs ScanReadyHandler at once when already on the UI thread, and otherwise
	 * queues it there.
	 */
	static void runScanStart(ScanVirusActivity activity) {
		activity.runOnUiThread(new ScanReadyHandler(activity));
	}

	// 继续扫描
	static void resumeScan(ScanVirusActivity activity) {
		// A RemoteException is folded into r = -1 so it is logged the same way as a non-zero
		// return from resume(); only 0 counts as success.
		int r;
		try {
			r = activity.scanService.resume();
		} catch (RemoteException e) {
			Log.e(activity.tag, e.getMessage());
			r = -1;
		}
		if (r != 0)
		{
			Log.e(activity.tag, "Resume failed, r=" + r);
		}
	}

	// 删除扫描结果文件
	static void deleteResultFile(ScanVirusActivity activity) {
		// The result file is removed only when logging is on and appendMode is 0. startScan
		// defaults the APPEND extra to 1, so without that extra the file is kept.
		if (activity.logEnabled && activity.appendMode == 0) {
			File file = new File(activity.filesDirPath, activity.scanResultFileName);
			// exists() is checked first so that a missing file is not logged as a failed delete.
			if (file.exists() && !file.delete()) {
				Logger.info(activity.tag,
						"Log file:" + file.getAbsolutePath() + " delete failed.");
			}
		}
	}

	static void startQuickScan(ScanVirusActivity activity) {
		// Progress and counters are cleared before the service call, so nothing from an earlier
		// run shows. The quick scan covers installed apps only, while startFullScan clears the
		// same state and calls scanAll.
		activity.resetProgress();
		activity.resetScanCounters();
		DeepScanService.scanInstalledApps(activity.scanService);
	}

	static void startFullScan(ScanVirusActivity activity) {
		activity.resetProgress();
		activity.resetScanCounters();
		DeepScanService.scanAll(activity.scanService);
	}

	// 选中或取消选中指定项
	static void toggleSelected(ScanVirusActivity activity, View view, int position) {
		boolean selected = false;
		VirusScanItem appInfo = (VirusScanItem) activity.virusList.get(position);
		for (int i = 0; i < activity.selectedList.size(); i++) {
			if ((VirusScanItem) activity.selectedList.get(i) == appInfo) {
				selected = true;
				break;
			}
		}
		view.getTag();
		if (selected) {
			activity.selectedList.remove(appInfo);
		} else {
			activity.selectedList.add(appInfo);
		}
	}

	/**
	 * Builds a fresh currentItem holding only the label and icon from the result's APK info. For a
	 * non-APK file, apkInfo is null and both stay unset. The same object is kept in currentItem
	 * and sent as the obj of a msgItemUpdate message.
	 */
	static void postItemUpdate(ScanVirusActivity activity, ScanResult result) {
		Message uiMsg = activity.uiHandler.obtainMessage();
		uiMsg.what = activity.msgItemUpdate;
		activity.currentItem = new VirusScanItem();
		ApkInfo apkInfo = result.fileInfo.apkInfo;
		if (apkInfo != null) {
			String label = apkInfo.loadLabel(activity.context);
			Drawable icon = apkInfo.loadIcon(activity.context);
			activity.currentItem.label = label;
			activity.currentItem.icon = icon;
		}
		uiMsg.obj = activity.currentItem;
		activity.uiHandler.sendMessage(uiMsg);
	}

	/**
	 * Static bridge to the private deleteVirus, for callers that hold only the activity.
	 */
	static void deleteVirus(ScanVirusActivity activity, VirusScanItem virusInfo) {
		activity.deleteVirus(virusInfo);
	}

	/**
	 * Shares its layout with showNetworkErrorDialog, but keeps the default view spacing, posts
	 * TextShower for the title and uses DialogCancelListener on cancel. A null or empty desc or
	 * content leaves the layout's own text in place.
	 */
	static void showNetworkDialog(ScanVirusActivity activity, String desc, String content) {
		AlertDialog dialog = new AlertDialog.Builder(activity.context).create();
		View view = View.inflate(activity.context, R.layout.dialog_network_error_360, null);
		dialog.setView(view);
		RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.rl_cancel_net_set_dialog);
		RelativeLayout netSetLayout = (RelativeLayout) view.findViewById(R.id.rl_net_set_dialog);
		TextView titleText = (TextView) view.findViewById(R.id.tv_net_error_title);
		TextView descText = (TextView) view.findViewById(R.id.tv_net_error_desc);
		TextView contentText = (TextView) view.findViewById(R.id.tv_dialog_content);
		// Posted to the title view's queue, so it runs later on the UI thread rather than at once.
		titleText.post(new TextShower(activity, titleText));
		if (!TextUtils.isEmpty(desc)) {
			descText.setText(desc);
		}
		if (!TextUtils.isEmpty(content)) {
			contentText.setText(content);
		}
		netSetLayout.setOnClickListener(new NetSetClickListener(activity, dialog));
		cancelLayout.setOnClickListener(new DialogCancelListener(activity, dialog));
		dialog.show();
	}

	/**
	 * A null packageName marks an entry that onScanResult did not tie to an installed package. For
	 * these, the file is deleted and msgDeleteDone is sent whether or not the delete worked. An
	 * installed app opens the system uninstall screen instead, and no message is sent here.
	 */
	private void deleteVirus(VirusScanItem virusInfo) {
		String filePath = virusInfo.filePath;
		String packageName = virusInfo.packageName;
		
		
		if (packageName == null) {
			// 删除文件
			File file = new File(filePath);
			if (!file.exists()) {
				Log.e(tag, "File:" + filePath + " not exist.");
			} else {
				if (!file.delete()) {
					Log.e(tag, "File:" + filePath + " delete failed.");
				}
			}
			// 下一个
			Message uiMsg = uiHandler.obtainMessage();
			uiMsg.what = msgDeleteDone;
			uiHandler.sendMessage(uiMsg);
		} else {
			// 卸载软件
			Uri packageURI = Uri.fromParts("package", packageName, null);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            startActivity(uninstallIntent);
		}
		
	}

	static void showNetworkErrorDialog(ScanVirusActivity activity, String desc, String content) {
		AlertDialog dialog = new AlertDialog.Builder(activity.context).create();
		View view = View.inflate(activity.context, R.layout.dialog_network_error_360, null);
		// Zero spacing on all four sides, unlike showNetworkDialog.
		dialog.setView(view, 0, 0, 0, 0);
		RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.rl_cancel_net_set_dialog);
		RelativeLayout netSetLayout = (RelativeLayout) view.findViewById(R.id.rl_net_set_dialog);
		TextView titleText = (TextView) view.findViewById(R.id.tv_net_error_title);
		TextView descText = (TextView) view.findViewById(R.id.tv_net_error_desc);
		TextView contentText = (TextView) view.findViewById(R.id.tv_dialog_content);
		titleText.post(new TextHider(activity, titleText));
		if (!TextUtils.isEmpty(desc)) {
			descText.setText(desc);
		}
		if (!TextUtils.isEmpty(content)) {
			contentText.setText(content);
		}
		netSetLayout.setOnClickListener(new NetSetClickListener(activity, dialog));
		cancelLayout.setOnClickListener(new DialogDismissListener(activity, dialog));
		dialog.show();
	}

	// 风险分类对应的描述
	static String getRiskName(ScanVirusActivity activity, int riskClass) {
		String name = null;
		switch (riskClass) {
		case 1:
			name = "\u672a\u77e5";
			activity.unknownCount++;
			break;
		case 100:
			name = "\u8c28\u614e\u4f7f\u7528";
			break;
		case 101:
			name = "\u5e7f\u544a\u63d2\u4ef6";
			break;
		case 200:
			name = "\u81ea\u542f\u52a8\u540e\u95e8";
			break;
		case 300:
			name = "\u88ab\u6728\u9a6c\u5229\u7528\u7684\u65e0\u8f9c\u8f6f\u4ef6";
			break;
		case 400:
			name = "\u88ab\u75c5\u6bd2\u611f\u67d3";
			break;
		case 500:
			name = "\u88ab\u7be1\u6539";
			break;
		case 600:
			name = "\u5371\u9669";
			break;
		case 700:
			name = "\u9ad8\u5371";
			break;
		case 800:
			name = "\u6728\u9a6c";
			break;
		default:
			break;
		}
		return name;
	}

	/**
	 * Clears only tempList, keyItemCount and unknownCount. The risk, trojan, caution and scanned
	 * counts are reset in startScan and onDestroy instead.
	 */
	final void resetScanCounters() {
		
		// 当前已扫描到的项目清空
		tempList.clear();
		keyItemCount = 0;
		unknownCount = 0;
	}
	
	final void resetProgress() {
		progressBar.setProgress(0);
		
	}

	/**
	 * Deletes in list order. Each installed app calls startActivity for its own uninstall screen,
	 * so three selected apps open three uninstall screens.
	 */
	private void deleteSelected() {
		for (int i = 0; i < selectedList.size(); i++) {
			deleteVirus((VirusScanItem) selectedList.get(i));
		}
	}

	// 注册回调并初始化扫描服务
	static void registerAndInit(ScanVirusActivity activity) {
		// init() runs only when registerCallback returns true, so the callback is in place before
		// the service starts. A RemoteException from either call is logged and goes no further.
		int r = 0;
		try {
			if (!activity.scanService.registerCallback(activity.scanCallback)) {
				r = -1;
				Logger.info(activity.tag, "Register failed.");
			}
			if (r == 0) {
				int init = activity.scanService.init();
				if (init != 0) {
					Logger.info(activity.tag, "Init error, r=" + init);
				}
			}
		} catch (RemoteException e) {
			Logger.info(activity.tag, e.toString());
		}
	}

	static void runScanUpdate(ScanVirusActivity activity) {
		// Runs ServiceResetTask on the UI thread, the same way runScanStart does.
		activity.runOnUiThread(new ServiceResetTask(activity));
	}

	static boolean isScanActionValid(ScanVirusActivity activity) {
		// Only 1 and 2 pass. startScan sets 1 when the ACTION extra is absent, so the default
		// counts as valid.
		return activity.scanAction == 1 || activity.scanAction == 2;
	}

	// 跳到 结果报告视图
	static void showScanResult(ScanVirusActivity activity) {
		Logger.info(activity.tag, "===============showScanResult================");
		// the hub shows the time and result of the last scan
		PreferenceStore.getInstance(activity.context);
		PreferenceStore.put(VirusSettings.lastScanTimeKey, DateUtil.formatNow());
		PreferenceStore.put(VirusSettings.scanHasVirusKey, activity.foundRisk);
		Message uiMsg = activity.uiHandler.obtainMessage();
		uiMsg.what = activity.msgShowResult;
		activity.uiHandler.sendMessage(uiMsg);
		// Both foundRisk and a positive riskCount are needed. onScanResult sets them together, so
		// in this file they agree.
		if (activity.foundRisk && activity.riskCount > 0) {
			activity.reportLayout.post(new ShowProgressRunnable(activity));
			// The counts are zeroed before the tally so that a repeat call does not add on top.
			// For example, kinds 800, 600, 100 and 700 give trojan 1, high risk 2 and caution 1.
			activity.highRiskCount = 0;
			activity.cautionCount = 0;
			activity.trojanCount = 0;
			// 统计木马、危险及谨慎使用的个数
			for (VirusScanItem info : (ArrayList<VirusScanItem>) activity.virusList) {
				if (info.kind == 800) {
					activity.trojanCount++;
					continue;
				}
				if (info.kind == 100) {
					activity.cautionCount++;
					continue;
				}
				// Only kinds 600 and 700 reach the high-risk count.
				if (info.kind != 600 && info.kind != 700) {
					continue;
				}
				activity.highRiskCount++;
			}
			activity.mumaNumText.post(new ScanCountUpdater(activity));
			activity.riskNumText.post(new VirusCountUpdater(activity));
			activity.cautionNumText.post(new ThreatCountUpdater(activity));
			// Created on the first call only; later calls keep the existing adapter and listener
			// target.
			if (activity.resultAdapter == null) {
				activity.resultAdapter = new HighRiskVirusAdapter(activity, activity.virusList);
				resultListView.setAdapter(activity.resultAdapter);
			}
			activity.headerLayout.post(new DetailBarColorUpdater(activity));
			activity.mumaLayout.post(new ListBarColorUpdater(activity));
			activity.mumaSplitLine.post(new FooterColorUpdater(activity));
			Logger.info("btn_clear_allvirus_finish",
					"btn_clear_allvirus_finish\u8bbe\u7f6e\u76d1\u542c");
			resultListView.setOnItemClickListener(new ScanItemClickListener(activity));
		} else {
			// No risk found: the finish panel is restyled and four rows (mode, time, key
			// locations, speed) are appended to virusList, which the scan list then shows.
			activity.headerLayout.post(new HeaderColorUpdater(activity));
			activity.finishSplashLayout.post(new HeaderPanelColorUpdater(activity));
			activity.finishSplitLine.post(new SplitLineColorUpdater(activity));
			activity.finishDescText.post(new TitleTextUpdater(activity, "\u672a\u53d1\u73b0\u5b89\u5168\u98ce\u9669"));
			activity.finishImage.post(new IconImageUpdater(activity));
			activity.cancelFinishButton.post(new VisibilityUpdater(activity));
			activity.cancelFinishButton.setOnClickListener(activity);
			activity.cancelFinishButton.post(new ScanStarter(activity));
			activity.cancelFinishButton.setOnClickListener(activity);
			// 扫描方式
			VirusScanItem modeItem = new VirusScanItem();
			modeItem.label = "\u626b\u63cf\u65b9\u5f0f\uff1a";
			// When scanAction is neither 1 nor 2, the mode row keeps a null status.
			if (activity.scanAction == 1) {
				modeItem.status = "\u5feb\u901f\u626b\u63cf";
			} else if (activity.scanAction == 2) {
				modeItem.status = "\u5168\u76d8\u626b\u63cf";
			}
			modeItem.icon = activity.getResources().getDrawable(R.drawable.scan_virus_ok_360);
			// 扫描用时
			VirusScanItem timeItem = new VirusScanItem();
			timeItem.label = "\u626b\u63cf\u7528\u65f6\uff1a";
			// The cast applies to the long difference, and the division by 1000 is then done in
			// int. So 12345 ms gives 12 seconds, and the fraction is dropped.
			int seconds = (int) (activity.scanEndTime - activity.scanStartTime) / 1000;
			Logger.info("scanTime",
					"\u5f00\u59cb\u65f6\u95f4" + activity.scanStartTime + "------\u7ed3\u675f\u65f6\u95f4-------" + activity.scanEndTime);
			timeItem.status = new StringBuilder(String.valueOf(seconds)).append("\u79d2").toString();
			timeItem.icon = activity.getResources().getDrawable(R.drawable.scan_virus_ok_360);
			// 扫描关键位置
			VirusScanItem countItem = new VirusScanItem();
			countItem.label = "\u626b\u63cf\u5173\u952e\u4f4d\u7f6e\uff1a";
			countItem.status = new StringBuilder(String.valueOf(activity.keyItemCount)).append("\u4e2a").toString();
			countItem.icon = activity.getResources().getDrawable(R.drawable.scan_virus_ok_360);
			// 扫描速度
			VirusScanItem speedItem = new VirusScanItem();
			speedItem.label = "\u626b\u63cf\u901f\u5ea6\uff1a";
			// keyItemCount / seconds is integer division, so 25 items over 4 seconds gives 6, and
			// adding 0.5 and casting still gives 6. At 0 or 1 second the raw count is used, which
			// also avoids a division by zero.
			int speed = seconds > 1 ? (int) (activity.keyItemCount / seconds + 0.5) : activity.keyItemCount;
			speedItem.status = new StringBuilder(String.valueOf(speed)).append("\u4e2a/\u79d2").toString();
			speedItem.icon = activity.getResources().getDrawable(R.drawable.scan_virus_ok_360);
			activity.virusList.add(modeItem);
			activity.virusList.add(timeItem);
			activity.virusList.add(countItem);
			activity.virusList.add(speedItem);
		}
		// Runs on both paths. virusAdapter.items is pointed at virusList before msgRecover is
		// queued, so the handler sees the updated items.
		Message recoverMsg = activity.uiHandler.obtainMessage();
		recoverMsg.what = activity.msgRecover;
		activity.virusAdapter.items = activity.virusList;
		activity.uiHandler.sendMessage(recoverMsg);
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, or one marked unavailable, queues msgNetworkError behind the earlier
		// messages. A Handler delivers messages sent with no delay in the order they were sent.
		if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable()) {
			Message netMsg = activity.uiHandler.obtainMessage();
			netMsg.what = activity.msgNetworkError;
			activity.uiHandler.sendMessage(netMsg);
		}
	}

	///////////////////////////////////////////////////////////
	// 用户操作
	///////////////////////////////////////////////////////////
	@Override
	public final void startScan() {
		// Sets up one scan session: it reads the intent extras, resets the counters, prepares the
		// lists, registers for package removals, binds the service and starts the ConfigLoader
		// task.
		Intent intent = getIntent();
		// 扫描动作
		scanAction = intent.getIntExtra("ACTION", 1);// 2表示全盘扫描
		// 附加扫描
		appendMode = intent.getIntExtra("APPEND", 1);
		// 文件路径
		filesDirPath = context.getFilesDir().getAbsolutePath();
		// 初始化
		selectedList = new ArrayList();
		
		// These counters are reset here and in onDestroy, not in resetScanCounters.
		scannedCount = 0;
		riskCount = 0;
		riskAppendCount = 0;
		trojanCount = 0;
		highRiskCount = 0;
		cautionCount = 0;
		
		// Each call makes a new virusList. An existing virusAdapter is kept and is not given this
		// list here; showScanResult assigns virusAdapter.items later.
		virusList = new ArrayList();
		if (virusAdapter == null) {
			virusAdapter = new VirusAdapter(this, 
					virusList);
			virusListView.setAdapter(virusAdapter);
		} 
		
		if (scanAction == 1) {
			setTitle("\u5feb\u901f\u67e5\u6740", false);
		} else if (scanAction == 2) {
			setTitle("\u5168\u76d8\u626b\u63cf", false);
		}
		
		// 安装包卸载监听
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		// The receiver is built with uiHandler, the same handler that carries the scan messages.
		removedReceiver = new MyBroadcastReceiver(uiHandler);
		registerReceiver(removedReceiver, filter);
		// 连接 服务
		Intent service = new Intent(getApplicationContext(), DeepScanService.class);
		// Bound through the application context, which onDestroy also uses to unbind. A failed
		// bind is only logged.
		if (!getApplicationContext().bindService(
				service, serviceConnection, BIND_AUTO_CREATE))
		{
			Logger.info(tag, "Bind failed.");
		}
		
		// 开启扫描任务
		scanTask = new ConfigLoader(this);
		scanTask.load();
	}
	
	/**
	 * Only risk classes 100, 600, 700 and 800 become list entries; every other class, including 1
	 * and 101 to 500, is dropped. The new entry goes into virusList at once, so that
	 * showScanResult, which runs right after, counts it.
	 */
	protected final void onScanResult(ScanResult scanResult) {
		//风险项
		boolean isVirus = scanResult.riskClass == 100
				|| scanResult.riskClass == 800
				|| scanResult.riskClass == 600
				|| scanResult.riskClass == 700;
		
		
		if (isVirus)
		{
			foundRisk = true;

			VirusScanItem appInfo = new VirusScanItem();
			
			ApkInfo apkInfo = scanResult.fileInfo.apkInfo;
			if (apkInfo != null) {
				appInfo.label = apkInfo.loadLabel(context);
				appInfo.icon = apkInfo.loadIcon(context);
			}
			appInfo.kind = scanResult.riskClass;
			appInfo.filePath = scanResult.fileInfo.filePath;
			// packageName is set only for an installed APK with a known package. deleteVirus uses
			// a null packageName to choose between deleting the file and uninstalling the app.
			if (scanResult.fileInfo.apkInfo != null && 
					scanResult.fileInfo.apkInfo.isInstalled
					&& scanResult.fileInfo.apkInfo.packageName != null) {
				appInfo.packageName = scanResult.fileInfo.apkInfo.packageName;
			}

			String message = "virusList.size() = " + virusList.size();
			// The size message is logged only when VirusSettings.autoScanEnabled is true.
			if (VirusSettings.autoScanEnabled)
			{
				Log.w(tag, message);
			}
			
			// riskCount and riskAppendCount rise together here. startScan and onDestroy reset
			// both, and showScanResult reads riskCount.
			riskCount++;
			riskAppendCount++;
			virusList.add(appInfo);
			
		}
	}

	/**
	 * Stores an ad record's title, url and summary in columns info1 to info3 through MailDbStore;
	 * the insert result is only printed.
	 */
	public final void saveInfo(AdInfo record) {
		MailStore dao = new MailDbStore(this);
		ContentValues values = new ContentValues();
		values.put("info1", record.title);
		values.put("info2", record.url);
		values.put("info3", record.summary);
		boolean added = dao.insert(values);
		System.out.println("\u6dfb\u52a0" + added);
	}
	
	@Override
	public final View createContentView() {

		// Every view comes from one inflated layout. The static resultListView is reassigned here
		// and cleared in onDestroy only if it still belongs to this activity.
		View view = View.inflate(this, R.layout.activity_scan_virus_360, null);
		
		
		headerLayout = (RelativeLayout) view.findViewById(R.id.rl_header);
		finishSplashLayout = (RelativeLayout) view.findViewById(R.id.rl_scan_spalish_finish);
		finishSplitLine = (ImageView) view.findViewById(R.id.iv_scan_split_line_finish);
		finishDescText = (TextView)	view.findViewById(R.id.tv_scan_desc_finish);
		finishImage = (ImageView) view.findViewById(R.id.iv_scan_image_finish);
		resultListView = (ListView) view.findViewById(R.id.lv_scan_gaowe_ivirus_finish);
		cancelFinishButton = (Button) view.findViewById(R.id.btn_cancel_scan_virus_finish);
		
		
		splashLayout = (RelativeLayout) view.findViewById(R.id.rl_scan_spalish);
		splitLine = (ImageView) view.findViewById(R.id.iv_scan_split_line);
		currentVirusText = (TextView) view.findViewById(R.id.tv_scan_curr_virus);
		progressText = (TextView) view.findViewById(R.id.tv_scan_progress);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_process);
		virusListView = (ListView) view.findViewById(R.id.lv_scan_virus);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel_scan_virus);
		
		

		
		mumaLayout = (RelativeLayout) view.findViewById(R.id.rl_scan_has_muma_finish);
		mumaSplitLine = (ImageView) view.findViewById(R.id.iv_splitline_has_muma_finish);
		highRiskNumText = (TextView) view.findViewById(R.id.tv_gaowei_num_finish);
		riskSoftwareText = (TextView) view.findViewById(R.id.tv_weixianruanjian);
		foundText = (TextView) view.findViewById(R.id.tv_faxian_finish);
		suggestionText = (TextView) view.findViewById(R.id.tv_jianyi_qingchu);
		clearAllButton = (Button) view.findViewById(R.id.btn_clear_allvirus_finish);
		reportLayout = (LinearLayout) view.findViewById(R.id.ll_gaowei_baogao_finish);
		
		mumaNumText = (TextView) view.findViewById(R.id.tv_muma_num);
		riskNumText = (TextView) view.findViewById(R.id.tv_weixian_num);
		cautionNumText = (TextView) view.findViewById(R.id.tv_caution_num);
		
		
		splitLine.setBackgroundColor(getResources().getColor(R.color.split_line_color));
		splashLayout.setBackgroundColor(getResources().getColor(R.color.header_bg));
		

		// Only the pause button gets this activity as its listener here; showScanResult attaches
		// it to the finish button.
		cancelButton.setOnClickListener(this);

		setContentView(view);
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = getSharedPreferences("session", 0);
		statusView = new LoadingDialog(this, R.string.content1);
		return view;
	}
	
	public final void setCloudEnabled() {
		PreferenceStore.getInstance(context);
		// Reads the cloud flag, defaulting to true, and sends it as the option engine.enabled with
		// the value 2:1 or 2:0. A RemoteException is only printed.
		boolean cloudscanEnabled = (Boolean) PreferenceStore.get(VirusSettings.autoScanYunKey, true);
		try {
			String message = "setScanYun  *********** cloudOn == " + cloudscanEnabled;
			boolean debug = VirusSettings.autoScanEnabled;
			scanService.setOption("engine.enabled", String.valueOf(2) + ":" + (cloudscanEnabled ? "1" : "0"));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.btn_cancel_scan_virus:
			int r = -1;
			try {
				// The pause is requested before the popup opens, so the scan is held while the
				// user chooses. A non-zero r, including -1 after a RemoteException, is only
				// logged, and the popup still appears.
				r = scanService.pause();
			} catch (RemoteException e) {
				Log.e(tag, e.getMessage());
			}
			if (r != 0)
			{
				Log.e(tag, "Pause failed, r=" + r);
			}
			
			pauseDialog = new CancelScanPopup(this, pauseClickListener);
			pauseDialog.showAtLocation(
					this.contentView,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//显示在底部
			
			break;
		
		
		case R.id.btn_clear_allvirus_finish:
			// Deletes the entries in selectedList, which in this file only toggleSelected fills.
			deleteSelected();
			break;
			
		case R.id.btn_cancel_scan_virus_finish:
			finish();
			break;
		
		default:
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// resultListView is static, so it can outlive this activity. It is cleared only while it
		// holds this activity's view, which leaves a view set by a newer instance alone.
		if (resultListView != null && resultListView.getContext() == this) {
			resultListView = null;
		}
		// Stop and unregister happen only when the service is set. They sit in separate try
		// blocks, so a failed stop() does not skip unregisterCallback.
		if (scanService != null) {
			int r = -1;
			try {
				r = scanService.stop();
			} catch (RemoteException e) {
				Log.e(tag, e.getMessage());
			}
			if (r != 0)
			{
				Log.e(tag, "Stop failed, r=" + r);
			}
			
			try {
				scanService.unregisterCallback(scanCallback);
			} catch (RemoteException e1) {
				Logger.info(tag, e1.toString());
			}
		}
		// 重置计数
		scannedCount = 0;

		riskCount = 0;
		riskAppendCount = 0;
		
		trojanCount = 0;
		highRiskCount = 0;
		cautionCount = 0;
		
		// These run even when scanService is null. They need startScan to have bound the service
		// and registered the receiver, because unregisterReceiver throws for a receiver that was
		// never registered.
		getApplicationContext().unbindService(serviceConnection);
		unregisterReceiver(removedReceiver);
	}

	@Override
	public void onResume() {
		// Each resume clears the progress, the current-item text and the scan counters, including
		// keyItemCount and unknownCount. Coming back from the uninstall screen therefore clears
		// them too.
		boolean debug = VirusSettings.autoScanEnabled;
		super.onResume();
		resetProgress();
		currentVirusText.setText("");
		resetScanCounters();
	}
}
