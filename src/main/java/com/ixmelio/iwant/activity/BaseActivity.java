/*
 * Shared base for the app's activities. It registers each instance with the IWApp application
 * object, loads the "session" preferences and the app's version name, and offers helpers for
 * queuing network requests, showing a reusable toast and managing one progress dialog. Network
 * results come back through ResponseCallback, and the default onResult does nothing.
 */
package com.ixmelio.iwant.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.network.ServiceRequest;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.network.task.RequestManager;
import com.ixmelio.iwant.network.task.RequestTask;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.stats.Logger;

public abstract class BaseActivity extends Activity implements ResponseCallback {
	public Logger logger = Logger.getInstance();
	public Toast toast = null;
	public String versionName = null;
	public ProgressDialog progressDialog;
	public IWApp app;
	public SharedPreferences sessionPrefs = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Called before any subclass calls setContentView, which Android requires for window
		// features to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
		app =(IWApp)getApplication();
		// Registered here and removed in onDestroy, so the application's activity list follows
		// this activity's lifetime.
		app.addActivity(this);	
		
		sessionPrefs = getSharedPreferences("session", Context.MODE_PRIVATE);
		
		PackageManager pm = getPackageManager();
		try {
			// If the package is not found, versionName stays null.
			versionName = pm.getPackageInfo("com.ixmelio.iwant", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		dismissProgress();
		super.onDestroy();
		app.removeActivity(this);
	}
	
	public final void getDataFromNetwork(ServiceRequest request,
			ServiceResponse response, ResponseCallback ResponseCallback,
			Handler resultHandler) {
		logger.log("getDataFromNetwork");
		
		// The stored session string is copied into DeviceConfig.imei before every request,
		// defaulting to an empty string.
		DeviceConfig.imei = sessionPrefs.getString("session", "");
		RequestTask requestTask = null;
		// A null callback makes this activity the receiver, so results arrive at onResult.
		if (ResponseCallback == null) {
			requestTask = new RequestTask(request, response,
					this, this, resultHandler);
		} else {
			requestTask = new RequestTask(request, response,
					ResponseCallback, this, resultHandler);
		}
		
		RequestManager.getInstance().addTask(requestTask);
	}
	
	public final void getDataFromNetwork(ServiceRequest request,
			ServiceResponse response, int progressMsg,
			ResponseCallback ResponseCallback, Handler resultHandler) {
		logger.log("getDataFromNetwork");
		
		DeviceConfig.imei = sessionPrefs.getString("session", "");
		RequestTask requestTask = null;
		if (ResponseCallback == null) {
			requestTask = new RequestTask(request, response,
					this, this, resultHandler);
		} else {
			requestTask = new RequestTask(request, response,
					ResponseCallback, this, resultHandler);
		}
		
		RequestManager.getInstance().addTask(requestTask);
		// A dialog is shown only when none is already open and progressMsg is not -1. The string
		// resource lookup or show may throw, and that is ignored.
		if (progressDialog == null && progressMsg != -1) {
			try {
				progressDialog = ProgressDialog.show(this, null, getResources().getString(progressMsg));
			} catch (Exception e) {}			
		}
	}
	
	public final void showToast(String string) {
		// One Toast is reused, so a new message replaces the text of the one on screen instead of
		// queuing behind it.
		if (toast == null) {
			toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);			
		} else {
			toast.setText(string);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public final void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Reset to null so the next request with a progress message can show a new dialog.
			progressDialog = null;
		}		
	}
	
	@Override
	public void onResult(int result, ServiceResponse response) {}
	
}
