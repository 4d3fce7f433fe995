/*
 * Sets up process-wide services at start and exposes them through a static instance. onCreate
 * stores the instance, then initializes device config, logging, stats, crash handling, the
 * userInfo preferences, storage directories, the download manager and the TMS SDK, in that order.
 * It also tracks open activities so they can be finished together, and wraps download callbacks in
 * a ResultDispatcher.
 */
package com.ixmelio.iwant.activity.myApp;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.ixmelio.iwant.crash.CrashHandler;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.download.task.DownloadCallback;
import com.ixmelio.iwant.download.task.DownloadManager;
import com.ixmelio.iwant.model.Config;
import com.ixmelio.iwant.stats.Logger;
import com.ixmelio.iwant.stats.StatsRecorder;
import com.ixmelio.iwant.stats.StorageUtil;
import com.ixmelio.iwant.tms.TmsSecureService;

import java.util.ArrayList;
import java.util.List;

import pelmelix.common.PELMELIXContext;

public class IWApp extends Application {

	/**
	 * Null until onCreate runs; it is set before CrashHandler.init, which reads it via
	 * getInstance().
	 */
	private static IWApp instance = null;

	public List mactivity = new ArrayList();

	public SharedPreferences preferences = null;

	public Config serviceHelper = null;

	private static Handler mhandler = new Handler();

	public static List cachedItems = null;

	public static List activeItems = new ArrayList();

	public static List finishedItems = new ArrayList();

	public DownloadManager dataManager;

	public static IWApp getInstance() {
		return instance;
	}

	/**
	 * 添加一个Activity
	 * 
	 * @param activity
	 */
	public final void addActivity(Activity activity) {
		mactivity.add(activity);
	}

	/**
	 * 移除一个Activity
	 * 
	 * @param activity
	 */
	public final void removeActivity(Activity activity) {
		mactivity.remove(activity);
	}

	/**
	 * 关闭所有的activity
	 */
	public final void finishAllActivities() {
		try {
			// Finishes in list order; an exception ends the loop and is discarded, leaving later
			// activities open.
			for (int i = 0; i < mactivity.size(); i++) {
				
				Activity activity = (Activity) mactivity.get(i);
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {

		}
	}


	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	public final void requestWithCallback(String packageName,
			final DownloadCallback callback) {
		// Status updates for this package are re-posted through a Handler bound to the calling
		// thread's Looper, so the caller needs one.
		dataManager.setCallback(packageName, new ResultDispatcher(this,
				callback));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		DeviceConfig.init(this);
		Logger.init();
		StatsRecorder.setHandler(mhandler);
		CrashHandler.getInstance().init(getInstance());
		// Mode 0 is MODE_PRIVATE.
		preferences = getSharedPreferences("userInfo", 0);
		StorageUtil.initDirectories();
		
		dataManager = DownloadManager.getInstance(this);
		/**
		 * TMS 初始化方式
		 */
		try {
			// A failure here is only logged, so startup continues; every earlier step has already
			// run.
			PELMELIXContext.init(this, TmsSecureService.class,
					new TmsConfigProvider(this));
		} catch (Exception e) {
			Log.e("IWapp", "fail to init TMS sdk");
			e.printStackTrace();
		}



	}



}
