/*
 * Runs a deep-clean scan through a DeepcleanManager and shows what it found as collapsible groups
 * of selectable rows. onCreate gets the manager from ManagerCreatorF, initialises it with
 * taskListener, and wires the scan and clear buttons. Once a result holder is available,
 * countScanResult resets and sums the size fields and groups software caches by application name
 * into softwareCacheMap and softwareNames. showScanResult then builds the system rubbish group,
 * the redundant APK group and one group per application, filling each through fillGarbageList. Row
 * and group listeners receive this activity, its shared maps and the group's selected-size label;
 * onDestroy releases the engine and clears the maps.
 */
package com.ixmelio.iwant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.dialog.LoadingDialog;
import com.ixmelio.iwant.mail.MailDbStore;
import com.ixmelio.iwant.mail.MailStore;
import com.ixmelio.iwant.model.AdInfo;
import com.ixmelio.iwant.stats.CommonUtils;

import pelmelix.fg.creator.ManagerCreatorF;
import pelmelix.fg.module.deepclean.APKModel;
import pelmelix.fg.module.deepclean.DeepcleanManager;
import pelmelix.fg.module.deepclean.TaskProcessListener;
import pelmelix.fg.module.deepclean.rubbish.SdcardScanResultHolder;
import pelmelix.fg.module.deepclean.rubbish.SoftwareCacheDetailModel;
import pelmelix.fg.module.deepclean.rubbish.SystemRubbishTypeModel;

public class CleanGarbageActivity extends BaseActivity {

	LinearLayout scanLayout;

	RelativeLayout scanBeforeLayout;
	RelativeLayout scanProcessingLayout;

	private TextView scanTopTips;
	private TextView scanBottomTips;
	TextView scannedGarbages;
	ListView scanResultListView;
	GarbageListAdapter scanResultAdapter;
	Button scanButton;

	LinearLayout scanFinishedLayout;
	TextView totalGarbage;
	TextView clearGarbageTips;
	LinearLayout garbageInfoListView;
	Button clearButton;

	/**
	 * Keyed by category label; initRubbishMaps puts one GarbageItemInfo per label, each starting
	 * at size 0 and unselected.
	 */
	HashMap rubbishItemMap = new HashMap();

	/**
	 * Maps the string type codes "0" to "3" to the same labels that key rubbishItemMap, so a code
	 * reaches its item in two lookups.
	 */
	HashMap rubbishTypeLabels = new HashMap();
	/**
	 * Application name to the list of its SoftwareCacheDetailModel entries, merging installed
	 * caches and uninstalled residue. A HashMap keeps no order, so softwareNames records each name
	 * once, in first-seen order, and showScanResult walks that list.
	 */
	HashMap softwareCacheMap = new HashMap();
	List softwareNames = new ArrayList();
	/**
	 * Application name to that group's selected size as the String form of a double, for example
	 * "300.0".
	 */
	HashMap selectedSizeMap = new HashMap();
	/**
	 * Group label or application name to the LinearLayout holding that group's detail rows.
	 */
	HashMap detailLayoutMap = new HashMap();

	long scanStartTime;
	long scanEndTime;
	long cacheTotalSize;
	long residueTotalSize;
	long uninstallTotalSize;
	/**
	 * Doubles summed from the long sizes in countScanResult, which resets all five to 0 at its
	 * start.
	 */
	double selectedTotalSize;
	double systemRubbishTotalSize;
	double selectedSystemRubbishSize;
	double apkTotalSize;
	double selectedApkSize;

	AlertDialog deleteDialog;
	GarbageScanHolder deleteCallback;

	/**
	 * Guards showDeleteTipDialog: it is set to true before the dialog opens and set back to false
	 * by the dismiss listener.
	 */
	boolean dialogShowing;

	int scanState;

	/**
	 * Built during construction, so it is already non-null when onCreate passes it to
	 * deepcleanManager.init.
	 */
	private TaskProcessListener taskListener = new CleanTaskListener(this);

	LoadingDialog loadingDialog;

	/**
	 * Formats with at most one fraction digit in the default locale, so 12.34 becomes "12.3".
	 */
	private DecimalFormat sizeFormat;

	int screenWidth;

	/**
	 * Set to this in onCreate and used as the context for inflating rows and building the dialog,
	 * so those paths need onCreate to have run first.
	 */
	Activity hostActivity;

	/**
	 * Set to null in onDestroy after onDestory has been called on it.
	 */
	DeepcleanManager deepcleanManager;

	LinearLayout pendingLayout = null;
	/**
	 * fillGarbageList reads its APK and system rubbish lists for types 0 and 1, so it must be
	 * assigned before showScanResult runs; onDestroy sets it back to null.
	 */
	SdcardScanResultHolder scanResultHolder;
	RelativeLayout titleBar;
	ImageView separateLine;
	RelativeLayout scanFinishedTopArea;
	ImageView scanFinishedLogo;
	ScrollView scrollView;
	ProgressBar progressBar;
	Timer scanTimer;
	boolean isScanning;
	boolean hasScanned;
	boolean isScanRunning;
	
	Handler handler = new CleanGarbageHandler(this);
	
	ResponseCallback scanListener = new CleanResultListener(this);

	/**
	 * Fills the type labels and the per-type size entries with empty values.
	 */
	static void initRubbishMaps(CleanGarbageActivity activity) {
		// The codes are not in numeric order: "2" is system rubbish and "3" is residue; callers
		// must use these exact pairs.
		activity.rubbishTypeLabels.put("0", "多余安装包大小");
		activity.rubbishTypeLabels.put("1", "软件缓存大小");
		activity.rubbishTypeLabels.put("3", "软件残余大小");
		activity.rubbishTypeLabels.put("2", "系统垃圾");

		// Every item is created with the byte argument 0 and then explicitly zeroed and
		// unselected, so each scan starts from a clean item.
		GarbageItemInfo residueItem = new GarbageItemInfo(activity, (byte) 0);
		residueItem.size = 0L;
		residueItem.selected = false;
		activity.rubbishItemMap.put("软件残余大小", residueItem);

		GarbageItemInfo apkItem = new GarbageItemInfo(activity, (byte) 0);
		apkItem.size = 0L;
		apkItem.selected = false;
		activity.rubbishItemMap.put("多余安装包大小", apkItem);

		GarbageItemInfo cacheItem = new GarbageItemInfo(activity, (byte) 0);
		cacheItem.size = 0L;
		cacheItem.selected = false;
		activity.rubbishItemMap.put("软件缓存大小", cacheItem);

		GarbageItemInfo systemItem = new GarbageItemInfo(activity, (byte) 0);
		systemItem.size = 0L;
		systemItem.selected = false;
		activity.rubbishItemMap.put("系统垃圾", systemItem);
	}

	/**
	 * type 0: redundant APKs, 1: system rubbish, 2: the given software cache list.
	 */
	private void fillGarbageList(int type, LinearLayout layout, TextView total,
			List garbageList) {
		// Row count: types 0 and 1 take it from scanResultHolder, type 2 from the garbageList
		// argument. Any other type leaves it at 0, so no rows are added.
		int size = 0;

		RelativeLayout rl = null;
		switch (type) {
		case 0:
			if (scanResultHolder.mApkModelList != null) {
				size = scanResultHolder.mApkModelList.size();
			}
			break;
		case 1:
			if (scanResultHolder.mSystemRubbishList != null) {
				size = scanResultHolder.mSystemRubbishList.size();
			}
			break;
		case 2:
			size = garbageList.size();
			break;
		}
		// Nothing is added when there are no entries or when either view is null; total is never
		// written here, only handed on to the row listeners.
		if (size != 0 && layout != null && total != null) {
			for (int i = 0; i < size; i++) {
				// Each row is inflated fresh with no parent; it gets its layout params only when
				// addView attaches it to the group.
				rl = (RelativeLayout) LayoutInflater.from(hostActivity)
						.inflate(R.layout.garbage_list_layout, null);

				ImageView iv = (ImageView) rl.findViewById(R.id.img);
				TextView nameLabel = (TextView) rl.findViewById(R.id.name);
				TextView sizeLabel = (TextView) rl.findViewById(R.id.size);

				ImageView selectBtn = (ImageView) rl
						.findViewById(R.id.radio_btn);

				// System rubbish row. The select icon shows mStatus == 1 as selected, and the
				// model is stored as the button's tag so the listener can read back which entry
				// was tapped and update the group's selected label.
				if (type == 1) {
					if (scanResultHolder.mSystemRubbishList != null) {
						SystemRubbishTypeModel model = (SystemRubbishTypeModel) scanResultHolder.mSystemRubbishList
								.get(i);
						if (model != null) {
							if (model.mStatus == 1) {
								selectBtn
										.setBackgroundResource(R.drawable.common_select_on);
							} else {
								selectBtn
										.setBackgroundResource(R.drawable.common_select_off);
							}
							selectBtn.setTag(model);
							selectBtn
									.setOnClickListener(new SystemRubbishSelectListener(
											this, total));

							// The icon is chosen by mType: 1 shows a log icon, 3 an empty-folder
							// icon with a fixed label in place of mName, and 5 a camera-cache
							// icon. Other types fall through to matching text inside the name.
							switch (model.mType) {
							case 1:
								iv.setBackgroundResource(R.drawable.clean_icon_log_file);
								nameLabel.setText(model.mName);
								break;
							case 3:
								iv.setBackgroundResource(R.drawable.clean_icon_empty_floder);
								String empty = "空文件夹";
								nameLabel.setText(empty);
								break;
							case 5:
								iv.setBackgroundResource(R.drawable.clean_icon_camera_cache);
								nameLabel.setText(model.mName);
								break;
							default:
								nameLabel.setText(model.mName);
								// For example, a name containing the log marker gets the log icon,
								// one containing the camera-cache marker gets the camera icon, and
								// anything else gets the temporary-file icon.
								if (model.mName.contains("日志")) {
									iv.setBackgroundResource(R.drawable.clean_icon_log_file);
								} else if (model.mName.contains("相机缓存")) {
									iv.setBackgroundResource(R.drawable.clean_icon_camera_cache);
								} else {
									iv.setBackgroundResource(R.drawable.clean_icon_temporary_file);
								}
								break;
							}
							sizeLabel
									.setText(CommonUtils.formatSize(model.mTotalSize));
						}
					}
				} else if (type == 0) {
					if (scanResultHolder.mApkModelList != null) {
						APKModel model = (APKModel) scanResultHolder.mApkModelList
								.get(i);
						if (model != null) {
							// APK row. As with system rubbish, status 1 means selected, and the
							// APKModel itself is kept as the tag for ApkSelectListener.
							if (model.getStatus() == 1) {
								selectBtn
										.setBackgroundResource(R.drawable.common_select_on);
							} else {
								selectBtn
										.setBackgroundResource(R.drawable.common_select_off);
							}
							selectBtn.setTag(model);
							selectBtn
									.setOnClickListener(new ApkSelectListener(
											this, total));

							try {
								// setBackground exists only from API 16; older devices use the
								// deprecated setBackgroundDrawable with the same drawable.
								if (Build.VERSION.SDK_INT >= 16) {
									iv.setBackground(hostActivity
											.getPackageManager()
											.getApplicationIcon(
													model.getAppInfo()
															.getPackageName()));
								} else {
									iv.setBackgroundDrawable(hostActivity
											.getPackageManager()
											.getApplicationIcon(
													model.getAppInfo()
															.getPackageName()));
								}
							} catch (PackageManager.NameNotFoundException e2) {
								// 如果通过APK包名获取安装好的应用不成功，通过APK本身路径获得Icon
								Drawable icon = CommonUtils.getApkIcon(
										hostActivity, model.getApkPath());
								if (Build.VERSION.SDK_INT >= 16) {
									iv.setBackground(icon);
								} else {
									iv.setBackgroundDrawable(icon);
								}
							}
							// The label comes from the model's app info in both branches,
							// including when the icon had to be read from the APK file.
							nameLabel.setText(model.getAppInfo().getAppName());
							sizeLabel.setText(CommonUtils
									.formatSize(model.getSize()));
						}
					}
				} else if (type == 2) {
					// INVISIBLE rather than GONE keeps the icon's space, so cache rows line up
					// with the other rows.
					iv.setVisibility(View.INVISIBLE);
					SoftwareCacheDetailModel model = (SoftwareCacheDetailModel) garbageList
							.get(i);
					nameLabel.setText(model.mName);
					sizeLabel.setText(CommonUtils
							.formatSize(model.mTotalSize));
					if (model.mStatus == 1) {
						selectBtn
								.setBackgroundResource(R.drawable.common_select_on);
					} else {
						selectBtn
								.setBackgroundResource(R.drawable.common_select_off);
					}
					selectBtn.setTag(model);

					// Cache rows use GarbageItemClickListener, while the other two types use their
					// own listener classes.
					selectBtn
							.setOnClickListener(new GarbageItemClickListener(
									this, total));
				}
				// The row joins the group inside the loop, so the rows appear in list order.
				layout.addView(rl);
			}
		}
	}

	/**
	 * Shows the delete confirmation dialog at the bottom of the screen, one at a time.
	 */
	static void showDeleteTipDialog(final CleanGarbageActivity activity, String name) {
		// The flag is set before the dialog is shown so that repeated taps cannot stack dialogs;
		// dismissing the dialog clears it. A null name shows nothing.
		if (!activity.dialogShowing && name != null) {
			activity.dialogShowing = true;
			// Built on hostActivity, so onCreate must already have run.
			activity.deleteDialog = new AlertDialog.Builder(activity.hostActivity).create();
			activity.deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					activity.dialogShowing = false;
				}
			});
			// show() comes before setContentView: an AlertDialog installs its own layout when
			// first shown, so setting the content afterwards keeps the custom layout from being
			// replaced.
			activity.deleteDialog.show();
			Window window = activity.deleteDialog.getWindow();
			window.setContentView(R.layout.del_tip_dialog);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
			WindowManager.LayoutParams params = window.getAttributes();
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Full screen width and 4/15 of the height in integer math; a 1920-pixel-tall screen
			// gives 1920 * 4 / 15 = 512 pixels.
			params.width = dm.widthPixels;
			params.height = dm.heightPixels * 4 / 15;
			window.setAttributes(params);
			String message;
			// Names containing the camera marker get a fixed camera-speed warning; any other name
			// is quoted inside a can't-be-recovered warning.
			if (name.contains("系统相机")) {
				message = "\"系统相机缓存\"清理后，可能影响启动相机的速度";
			} else {
				message = "\"" + name + "\"清理后，可能无法恢复或需重新下载";
			}
			((TextView) window.findViewById(R.id.message)).setText(message);
			((Button) window.findViewById(R.id.del_btn_canel))
					.setOnClickListener(new CarefulDeleteCancelListener(activity));
			((Button) window.findViewById(R.id.del_btn_confirm))
					.setOnClickListener(new CarefulDeleteConfirmListener(activity));
		}
	}

	/**
	 * Sums up the scanned sizes and groups the software caches by application name.
	 */
	static void countScanResult(CleanGarbageActivity activity,
			SdcardScanResultHolder holder) {
		// The totals are reset before the null check, so a null holder leaves them all at zero.
		// softwareCacheMap and softwareNames are not reset here; only onDestroy clears them.
		activity.selectedTotalSize = 0.0;
		activity.systemRubbishTotalSize = 0.0;
		activity.selectedSystemRubbishSize = 0.0;
		activity.apkTotalSize = 0.0;
		activity.selectedApkSize = 0.0;
		if (holder == null) {
			return;
		}

		// Installed-app caches add only to selectedTotalSize and only when mStatus is 1; their
		// per-application totals are computed later in showScanResult.
		if (holder.mDetailCacheSoftRubbishList != null) {
			for (SoftwareCacheDetailModel model : (List<SoftwareCacheDetailModel>) holder.mDetailCacheSoftRubbishList) {
				if (model == null) {
					continue;
				}
				Log.i("CleanGarbageActivity", "安装的缓存：已经选择？ 影响到删除操作"
						+ model.mStatus);
				Log.i("CleanGarbageActivity", "安装的缓存：所属软件名" + model.mApp);
				Log.i("CleanGarbageActivity", "安装的缓存：垃圾描述" + model.mName);
				Log.i("CleanGarbageActivity", "安装的缓存：垃圾大小" + model.mTotalSize);
				Log.i("CleanGarbageActivity", "安装的缓存：是否需要谨慎删除"
						+ model.isCarefulDelete);
				// The file list is walked only for logging, and it is assumed to be non-null for
				// every model.
				Iterator files = model.mFiles.iterator();
				while (files.hasNext()) {
					Log.i("CleanGarbageActivity", "安装的缓存：垃圾目录或文件"
							+ ((File) files.next()).getAbsolutePath());
				}
				if (model.mStatus == 1) {
					activity.selectedTotalSize += (double) model.mTotalSize;
				}
				// A missing application name is resolved from the package label, falling back to
				// ApplicationInfo.name. If the package is not found, mApp stays null and the entry
				// is grouped under the null key, which HashMap accepts.
				if (model.mApp == null) {
					PackageManager pm = activity.getPackageManager();
					try {
						ApplicationInfo appInfo = pm.getApplicationInfo(model.mPkg,
								PackageManager.GET_META_DATA);
						model.mApp = (String) pm.getApplicationLabel(appInfo);
						if (model.mApp == null) {
							model.mApp = appInfo.name;
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				// The first entry seen for an application creates its list and appends the name to
				// softwareNames, so the name is recorded only once.
				if (activity.softwareCacheMap.containsKey(model.mApp)) {
					((List) activity.softwareCacheMap.get(model.mApp)).add(model);
				} else {
					List cacheList = new ArrayList();
					cacheList.add(model);
					activity.softwareCacheMap.put(model.mApp, cacheList);
					activity.softwareNames.add(model.mApp);
				}
			}
		}

		// Uninstalled residue gets no name lookup and uses mApp as given. Because it shares
		// softwareCacheMap with the installed caches, an application with both kinds ends up in
		// one group.
		if (holder.mDetailUnistallSoftRubbishList != null) {
			for (SoftwareCacheDetailModel model : (List<SoftwareCacheDetailModel>) holder.mDetailUnistallSoftRubbishList) {
				if (model == null) {
					continue;
				}
				Log.i("CleanGarbageActivity", "卸载的缓存：已经选择？ 影响到删除操作"
						+ model.mStatus);
				Log.i("CleanGarbageActivity", "卸载的缓存：所属软件名" + model.mApp);
				Log.i("CleanGarbageActivity", "卸载的缓存：垃圾描述" + model.mName);
				Log.i("CleanGarbageActivity", "卸载的缓存：垃圾大小" + model.mTotalSize);
				Log.i("CleanGarbageActivity", "卸载的缓存：是否需要谨慎删除"
						+ model.isCarefulDelete);
				Iterator files = model.mFiles.iterator();
				while (files.hasNext()) {
					Log.i("CleanGarbageActivity", "卸载的缓存：垃圾目录或文件"
							+ ((File) files.next()).getAbsolutePath());
				}
				if (model.mStatus == 1) {
					activity.selectedTotalSize += (double) model.mTotalSize;
				}
				if (activity.softwareCacheMap.containsKey(model.mApp)) {
					((List) activity.softwareCacheMap.get(model.mApp)).add(model);
				} else {
					List cacheList = new ArrayList();
					cacheList.add(model);
					activity.softwareCacheMap.put(model.mApp, cacheList);
					activity.softwareNames.add(model.mApp);
				}
			}
		}

		// Every system rubbish entry counts toward systemRubbishTotalSize; selected ones also
		// count toward both selected sums. For example, entries of 100 and 50 with only the second
		// selected give a total of 150, a selected size of 50 and 50 added to selectedTotalSize.
		if (holder.mSystemRubbishList != null) {
			for (SystemRubbishTypeModel model : (List<SystemRubbishTypeModel>) holder.mSystemRubbishList) {
				if (model == null) {
					continue;
				}
				Log.i("CleanGarbageActivity", "系统垃圾：已经选择？ 影响到删除操作"
						+ model.mStatus);
				Log.i("CleanGarbageActivity", "系统垃圾：垃圾描述" + model.mName);
				Log.i("CleanGarbageActivity", "系统垃圾：垃圾类型" + model.mType);
				Log.i("CleanGarbageActivity", "系统垃圾：垃圾大小" + model.mTotalSize);
				Iterator files = model.mFiles.iterator();
				while (files.hasNext()) {
					Log.i("CleanGarbageActivity", "系统垃圾：垃圾文件"
							+ ((File) files.next()).getAbsolutePath());
				}
				activity.systemRubbishTotalSize += (double) model.mTotalSize;
				if (model.mStatus == 1) {
					activity.selectedTotalSize += (double) model.mTotalSize;
					activity.selectedSystemRubbishSize += model.mTotalSize;
				}
			}
		}

		// APK entries follow the same pattern with apkTotalSize and selectedApkSize, reading sizes
		// through getSize().
		if (holder.mApkModelList != null) {
			for (APKModel model : (List<APKModel>) holder.mApkModelList) {
				if (model == null) {
					continue;
				}
				Log.i("CleanGarbageActivity", "安装包：安装包类型" + model.getVersionType());
				Log.i("CleanGarbageActivity", "安装包：大小" + model.getSize());
				Log.i("CleanGarbageActivity", "安装包：路径" + model.getApkPath());
				Log.i("CleanGarbageActivity", "安装包：状态" + model.getStatus());
				activity.apkTotalSize += (double) model.getSize();
				if (model.getStatus() == 1) {
					activity.selectedTotalSize += (double) model.getSize();
					activity.selectedApkSize += (double) model.getSize();
				}
			}
		}
	}

	/**
	 * Builds the result list: daily rubbish (system rubbish, redundant APKs)
	 * followed by one group per application with software cache.
	 */
	static void showScanResult(CleanGarbageActivity activity) {
		// The order of addView sets the display order: daily header, system rubbish group, APK
		// group, cache header, then one group per application.
		LinearLayout dailyBar = (LinearLayout) LayoutInflater.from(activity.hostActivity)
				.inflate(R.layout.single_text_layout, null);
		((TextView) dailyBar.findViewById(R.id.bar_name)).setText("日常垃圾");
		activity.garbageInfoListView.addView(dailyBar);

		RelativeLayout rubbishGroup = (RelativeLayout) LayoutInflater.from(activity.hostActivity)
				.inflate(R.layout.scaned_garbage_info_layout, null);
		((ImageView) rubbishGroup.findViewById(R.id.img))
				.setBackgroundResource(R.drawable.clean_icon_rom_trash);
		((TextView) rubbishGroup.findViewById(R.id.name)).setText("垃圾文件");
		// This label is given to fillGarbageList so the row listeners can rewrite the selected
		// size when a row is toggled.
		TextView rubbishSelected = (TextView) rubbishGroup.findViewById(R.id.selected_size);
		rubbishSelected.setText("已选"
				+ CommonUtils.formatSize(activity.selectedSystemRubbishSize));
		((TextView) rubbishGroup.findViewById(R.id.size))
				.setText(CommonUtils.formatSize(activity.systemRubbishTotalSize));
		LinearLayout rubbishDetail = (LinearLayout) rubbishGroup.findViewById(R.id.detail_info_list);
		activity.detailLayoutMap.put("垃圾文件", rubbishDetail);
		// A null list is fine here because type 1 reads scanResultHolder instead.
		activity.fillGarbageList(1, rubbishDetail, rubbishSelected, null);
		((RelativeLayout) rubbishGroup.findViewById(R.id.ll_general_info))
				.setOnClickListener(new GarbageCategoryToggleListener(activity));
		activity.garbageInfoListView.addView(rubbishGroup);

		RelativeLayout apkGroup = (RelativeLayout) LayoutInflater.from(activity.hostActivity)
				.inflate(R.layout.scaned_garbage_info_layout, null);
		((ImageView) apkGroup.findViewById(R.id.img))
				.setBackgroundResource(R.drawable.clean_icon_extra_apk);
		((TextView) apkGroup.findViewById(R.id.name)).setText("多余安装包");
		TextView apkSelected = (TextView) apkGroup.findViewById(R.id.selected_size);
		apkSelected.setText("已选" + CommonUtils.formatSize(activity.selectedApkSize));
		((TextView) apkGroup.findViewById(R.id.size))
				.setText(CommonUtils.formatSize(activity.apkTotalSize));
		LinearLayout apkDetail = (LinearLayout) apkGroup.findViewById(R.id.detail_info_list);
		activity.detailLayoutMap.put("多余安装包", apkDetail);
		activity.fillGarbageList(0, apkDetail, apkSelected, null);
		((RelativeLayout) apkGroup.findViewById(R.id.ll_general_info))
				.setOnClickListener(new ExtraPackageToggleListener(activity));
		activity.garbageInfoListView.addView(apkGroup);

		LinearLayout cacheBar = (LinearLayout) LayoutInflater.from(activity.hostActivity)
				.inflate(R.layout.single_text_layout, null);
		((TextView) cacheBar.findViewById(R.id.bar_name)).setText("软件缓存");
		activity.garbageInfoListView.addView(cacheBar);

		// Walks softwareNames instead of the map so the groups keep the order in which
		// countScanResult first met each application.
		for (int i = 0; i < activity.softwareNames.size(); i++) {
			RelativeLayout cacheGroup = (RelativeLayout) LayoutInflater.from(activity.hostActivity)
					.inflate(R.layout.scaned_garbage_info_layout, null);
			String appName = (String) activity.softwareNames.get(i);
			List cacheList = (List) activity.softwareCacheMap.get(appName);
			// A group with an empty list is skipped, and its inflated view is never added.
			if (cacheList.size() == 0) {
				continue;
			}
			ImageView icon = (ImageView) cacheGroup.findViewById(R.id.img);
			// The icon comes from the package of the group's first entry; any exception, including
			// a missing package, falls back to the default icon.
			try {
				Drawable appIcon = activity.hostActivity.getPackageManager()
						.getApplicationIcon(((SoftwareCacheDetailModel) cacheList.get(0)).mPkg);
				if (Build.VERSION.SDK_INT >= 16) {
					icon.setBackground(appIcon);
				} else {
					icon.setBackgroundDrawable(appIcon);
				}
			} catch (Exception e) {
				icon.setBackgroundResource(R.drawable.app_icon_default_1);
			}
			((TextView) cacheGroup.findViewById(R.id.name)).setText(appName);
			TextView cacheSelected = (TextView) cacheGroup.findViewById(R.id.selected_size);
			// Group sums are recomputed from the models, so entries of 300 (selected) and 200 (not
			// selected) show 300 as selected and 500 as the total.
			double selectedSize = 0.0;
			double totalSize = 0.0;
			for (SoftwareCacheDetailModel model : (List<SoftwareCacheDetailModel>) cacheList) {
				if (model.mStatus == 1) {
					selectedSize += (double) model.mTotalSize;
				}
				totalSize += (double) model.mTotalSize;
			}
			cacheSelected.setText("已选" + CommonUtils.formatSize(selectedSize));
			((TextView) cacheGroup.findViewById(R.id.size))
					.setText(CommonUtils.formatSize(totalSize));
			LinearLayout cacheDetail = (LinearLayout) cacheGroup.findViewById(R.id.detail_info_list);
			activity.selectedSizeMap.put(appName, String.valueOf(selectedSize));
			activity.detailLayoutMap.put(appName, cacheDetail);
			activity.fillGarbageList(2, cacheDetail, cacheSelected, cacheList);
			RelativeLayout generalInfo = (RelativeLayout) cacheGroup.findViewById(R.id.ll_general_info);
			// All cache groups share one listener class; the application name tag tells them
			// apart.
			generalInfo.setTag(appName);
			generalInfo.setOnClickListener(new CategoryToggleListener(activity));
			activity.garbageInfoListView.addView(cacheGroup);
		}
	}

	/**
	 * Stores the ad's title, url and summary in columns info1 to info3 through MailDbStore; the
	 * insert result is only printed.
	 */
	public final void saveRecord(AdInfo adInfo) {

		MailStore store = new MailDbStore(this);

		ContentValues values = new ContentValues();
		values.put("info1", adInfo.title);
		values.put("info2", adInfo.url);
		values.put("info3", adInfo.summary);

		boolean flag = store.insert(values);
		System.out.println("添加" + flag);
	}

	public void mainBtClick(View view) {
		// Only the title bar's left button is handled, and it closes the screen; other view ids do
		// nothing.
		switch (view.getId()) {
		case R.id.titlebar_left_btn:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_clean_garbage_layout);

		DisplayMetrics dm = new DisplayMetrics();
		// "window" is the value of Context.WINDOW_SERVICE; the pixel width is kept in screenWidth.
		WindowManager wm = (WindowManager) getSystemService("window");
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		scanState = 0;

		deepcleanManager = ManagerCreatorF
				.getManager(DeepcleanManager.class);

		try {
			// If init returns false, a toast is shown and the scan button is disabled; this works
			// because setContentView has already run. An exception from init is swallowed and
			// leaves the button enabled.
			if (!deepcleanManager.init(taskListener)) {
				Toast.makeText(this, "垃圾清理引擎初始化失败！", Toast.LENGTH_SHORT).show();
				((Button) findViewById(R.id.scan_btn)).setEnabled(false);
			}
		} catch (Exception e) {
		}

		hostActivity = this;

		// The cast relies on the default NumberFormat instance being a DecimalFormat.
		sizeFormat = (DecimalFormat) DecimalFormat.getInstance();
		sizeFormat.setMaximumFractionDigits(1);

		scanFinishedTopArea = (RelativeLayout) findViewById(R.id.ll_scan_finished_top_area);

		scanFinishedLogo = (ImageView) findViewById(R.id.scan_finished_logo);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(Color.rgb(97, 193, 11));
		separateLine = (ImageView) findViewById(R.id.separate_line);
		separateLine.setBackgroundColor(Color.rgb(90, 178, 10));

		scanLayout = (LinearLayout) findViewById(R.id.ll_scan);

		scanBeforeLayout = (RelativeLayout) findViewById(R.id.rl_scan_before);
		LinearLayout scanBeforeBackground = (LinearLayout) findViewById(R.id.ll_scan_before_background);
		scanBeforeBackground.setVisibility(View.VISIBLE);
		scanBeforeBackground.setBackgroundColor(Color.rgb(97, 193, 11));

		scanProcessingLayout = (RelativeLayout) findViewById(R.id.rl_scan_processing);

		scanTopTips = (TextView) findViewById(R.id.label_scan_top_tips);
		scanBottomTips = (TextView) findViewById(R.id.label_scan_bottom_tips);
		scannedGarbages = (TextView) findViewById(R.id.scaned_garbages);
		scanResultListView = (ListView) findViewById(R.id.scan_result_listview);
		// The list view and the scan and clear buttons each get a helper object that holds this
		// activity.
		scanResultAdapter = new GarbageListAdapter(this);
		scanResultListView.setAdapter(scanResultAdapter);
		scanButton = (Button) findViewById(R.id.scan_btn);
		scanButton.setOnClickListener(new ScanButtonListener(this));
		progressBar = (ProgressBar) findViewById(R.id.progressbar);

		scanFinishedLayout = (LinearLayout) findViewById(R.id.ll_scan_finished);
		// The result area starts hidden; only the scan views show at launch.
		scanFinishedLayout.setVisibility(View.GONE);
		totalGarbage = (TextView) findViewById(R.id.total_garbage);
		clearGarbageTips = (TextView) findViewById(R.id.clear_garbage_tips);
		garbageInfoListView = (LinearLayout) findViewById(R.id.garbage_info_listview);
		clearButton = (Button) findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(new CleanButtonListener(this));

		loadingDialog = new LoadingDialog(hostActivity, R.string.content2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Engine teardown errors are ignored, and the reference is cleared so nothing uses the
		// destroyed manager.
		if (deepcleanManager != null) {
			try {
				deepcleanManager.onDestory();
			} catch (Exception e) {
			}
			deepcleanManager = null;
		}

		rubbishItemMap.clear();
		rubbishTypeLabels.clear();
		Object dirList = null;
		// Each cache list is emptied in place before the map itself is cleared, so any other
		// reference to one of these lists sees it empty.
		Set<String> keys = softwareCacheMap.keySet();
		for (String key : keys) {
			dirList = softwareCacheMap.get(key);
			if (dirList == null) {
				continue;
			}
			((List) dirList).clear();
		}
		softwareCacheMap.clear();
		softwareNames.clear();
		selectedSizeMap.clear();
		detailLayoutMap.clear();

		// Drops the scan result so fillGarbageList has nothing left to read after destruction.
		scanResultHolder = null;
	}

	/**
	 * The remaining lifecycle overrides only call super.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
