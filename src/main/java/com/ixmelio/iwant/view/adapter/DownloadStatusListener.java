/*
 * Receives download status changes for one app row and mirrors them on that row's widgets. It
 * finds the widgets by tag in the activity's updateView instead of holding them, so updates still
 * reach the row after the list is rebuilt. Statuses 1 and 4 also save progress and refresh the
 * adapter. Status 2 saves progress, removes the app's row from items, reports the download, and
 * then opens the package installer for the finished APK or clears the record when the file is
 * missing. Network reports go to a ResultCallback.
 */
package com.ixmelio.iwant.view.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.db.DownloadMarkDao;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.log.request.AppDownloadLogRequest;
import com.ixmelio.iwant.log.request.AppStartLogRequest;
import com.ixmelio.iwant.log.request.AppUpgradeLogRequest;
import com.ixmelio.iwant.response.AppStatHandler;
import com.ixmelio.iwant.response.DownloadReportHandler;
import com.ixmelio.iwant.response.InstallReportHandler;
import com.ixmelio.iwant.download.task.DownloadCallback;
import com.ixmelio.iwant.model.StoreAppInfo;
import com.ixmelio.iwant.model.AppRecord;
import com.ixmelio.iwant.stats.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

final class DownloadStatusListener implements DownloadCallback {
	
	/**
	 * Used for the download, upgrade and failure reports; the start report passes the activity as
	 * its callback instead.
	 */
	ResponseCallback callback;
	
	final AppDownloadAdapter adapter;
	private final String progressTag;
	private final String statusTag;
	/**
	 * Receives getView's pause tag, so it finds the pause button.
	 */
	private final String downloadTag;
	private final String continueTag;
	private final StoreAppInfo downloadInfo;
	/**
	 * Row index at the time getView built this listener; finishing removes downloadInfo from items.
	 */
	private final int position;
	DownloadStatusListener(AppDownloadAdapter adapter, String progressTag, String statusTag, String downloadTag,
			String continueTag, StoreAppInfo downloadInfo, int position) {
		
		
		this.adapter = adapter;
		this.progressTag = progressTag;
		this.statusTag = statusTag;
		this.downloadTag = downloadTag;
		this.continueTag = continueTag;
		this.downloadInfo = downloadInfo;
		this.position = position;
		callback = new ResultCallback(this);
	}

	private static boolean isInsideDir(String dir, File file) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onStatus(final AppRecord appRecord) {
		
		// The tags are built from the appId, so when the row is off screen or not yet drawn
		// findViewWithTag returns null.
		final TextView progress1TextView = (TextView) adapter.activity.updateView.findViewWithTag(progressTag);
		TextView statusTextView = (TextView) adapter.activity.updateView.findViewWithTag(statusTag);
		Button downLoadBtn = (Button) adapter.activity.updateView.findViewWithTag(downloadTag);
		Button continueBtn = (Button) adapter.activity.updateView.findViewWithTag(continueTag);
		// Only the pause button is checked for null. getView sets all four tags together, and the
		// other three views are used below without checks.
		if (downLoadBtn == null) {
			return;
		}
		// appRecord.size carries the status code and appRecord.count the percent. appRecord.name
		// is passed where other calls pass an appId.
		switch (appRecord.size) {
		case -2:
			downLoadBtn.setVisibility(View.INVISIBLE);
			continueBtn.setVisibility(View.INVISIBLE);
			progress1TextView.setVisibility(View.INVISIBLE);
			statusTextView.setText("UNKNOWN...");
			statusTextView.setVisibility(View.VISIBLE);
			if(appRecord.endTime==0){
			}
			break;
		case -1:
			downLoadBtn.setVisibility(View.INVISIBLE);
			continueBtn.setVisibility(View.INVISIBLE);
			statusTextView.setVisibility(View.VISIBLE);
			statusTextView.setText("等待中...");
			progress1TextView.setVisibility(View.INVISIBLE);
			break;
		case 0:
			downLoadBtn.setVisibility(View.VISIBLE);
			continueBtn.setVisibility(View.INVISIBLE);
			statusTextView.setText("进行中...");
			progress1TextView.setText(appRecord.count + "%");
			statusTextView.setVisibility(View.VISIBLE);
			progress1TextView.setVisibility(View.VISIBLE);
			if(appRecord.endTime==0){
			}
			break;
		case 1:
			downLoadBtn.setVisibility(View.INVISIBLE);
			continueBtn.setVisibility(View.VISIBLE);
			statusTextView.setVisibility(View.VISIBLE);
			statusTextView.setText("暂停中...");
			progress1TextView.setVisibility(View.VISIBLE);
			progress1TextView.setText(appRecord.count + "%");
			// Paused progress is saved through DownloadMarkDao, and the refresh makes getView
			// redraw the rows from dataManager state.
			DownloadMarkDao.updateProgress(adapter.activity, appRecord.name,
					appRecord.size, appRecord.count, appRecord.startTime);
			adapter.notifyDataSetChanged();
			break;
		case 2: {
			downLoadBtn.setVisibility(View.INVISIBLE);
			continueBtn.setVisibility(View.INVISIBLE);
			statusTextView.setVisibility(View.VISIBLE);
			statusTextView.setText("下载完成...");
			progress1TextView.setVisibility(View.INVISIBLE);
			DownloadMarkDao.updateProgress(adapter.activity, appRecord.name,
					appRecord.size, appRecord.count, appRecord.startTime);
			Toast.makeText(this.adapter.activity, this.downloadInfo.name + "下载已完成!", Toast.LENGTH_SHORT).show();
			
			// Removes only the first downloading row whose appId matches and then stops, so
			// indices shifted by the removal are never visited.
			for (int i = 0; i < adapter.items.size(); i++) {
				StoreAppInfo app = (StoreAppInfo) ((Map) adapter.items.get(i)).get("isDownloading");
				if (app != null && this.downloadInfo.appId.equals(app.appId)) {
					adapter.items.remove(i);
					break;
				}
			}
			String version=this.downloadInfo.version;
			// This finished branch sends type "0" and the failure branch sends "1"; the start time
			// is sent as a decimal string.
			String type="0";
			String downloadTime=appRecord.startTime+"";
			AppDownloadLogRequest request2 = new AppDownloadLogRequest(appRecord.name,version,type,downloadTime);
			adapter.activity.getDataFromNetwork(request2, new DownloadReportHandler(), callback, adapter.activity.getHandler());
			adapter.notifyDataSetChanged();
			
			// The finished APK is looked for under appPathDir, not tempDir. If its canonical path
			// leaves that directory or the file does not exist, the else branch runs.
			File appFile = new File(StorageUtil.appPathDir+this.downloadInfo.packageName + ".apk");
			if (isInsideDir(StorageUtil.appPathDir, appFile) && appFile.exists()) {
				String from=this.downloadInfo.oldVersion;
				String to=this.downloadInfo.version;
				AppUpgradeLogRequest request = new AppUpgradeLogRequest(appRecord.name,from,to);
				adapter.activity.getDataFromNetwork(request, new InstallReportHandler(), callback, adapter.activity.getHandler());
				AppStartLogRequest request1 = new AppStartLogRequest(appRecord.name,to);
				adapter.activity.getDataFromNetwork(request1, new AppStatHandler(), adapter.activity, adapter.activity.getHandler());
				// The install is handed to a VIEW intent with the package-archive MIME type;
				// FLAG_ACTIVITY_NEW_TASK starts it as a new task.
				Uri uri = Uri.fromFile(appFile);
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				adapter.activity.startActivity(intent);
				
			} else {
				// With no file, the stored record is deleted and the user is asked to download
				// again; the row was already removed above.
				DownloadMarkDao.delete(this.adapter.activity, this.downloadInfo.appId);
				Toast.makeText(this.adapter.activity, "文件不存在，请重新下载", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 4:
			downLoadBtn.setVisibility(View.INVISIBLE);
			continueBtn.setVisibility(View.VISIBLE);
			progress1TextView.setVisibility(View.VISIBLE);
			statusTextView.setVisibility(View.VISIBLE);
			// The failure is reported before the row is redrawn. The percent shown comes from
			// dataManager rather than appRecord.count.
			AppDownloadLogRequest request2 = new AppDownloadLogRequest(appRecord.name,this.downloadInfo.version,"1",appRecord.startTime+"");
			adapter.activity.getDataFromNetwork(request2, new DownloadReportHandler(), callback, adapter.activity.getHandler());
			statusTextView.setText("下载失败...");
			progress1TextView.setText(IWApp.getInstance().dataManager.getTaskProgress(appRecord.name)+ "%");
			DownloadMarkDao.updateProgress(adapter.activity, appRecord.name,
					appRecord.size, appRecord.count, appRecord.startTime);
			Toast.makeText(this.adapter.activity, this.downloadInfo.name + "下载失败!", Toast.LENGTH_SHORT).show();
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
}
