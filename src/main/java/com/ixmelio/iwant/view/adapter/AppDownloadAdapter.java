/*
 * Backs a ListView of update and download rows kept in one shared list of one-entry Maps: header
 * rows carry a count and a bulk button, and app rows show a StoreAppInfo with its download state.
 * On construction and on setItems it first re-queues every download whose task status is -2.
 * getView then builds each row, tags the widgets of each downloading row with appId-based strings,
 * and registers a DownloadStatusListener so later status callbacks can find and redraw those
 * widgets. The click listeners in this package edit items and call notifyDataSetChanged, so
 * getView runs again and re-reads each task's state from IWApp's dataManager.
 */
package com.ixmelio.iwant.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.activity.AppManageActivity;
import com.ixmelio.iwant.activity.BaseActivity;
import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.db.DownloadMarkDao;
import com.ixmelio.iwant.download.task.DownloadCallback;
import com.ixmelio.iwant.model.StoreAppInfo;
import com.ixmelio.iwant.model.DownloadTask;
import com.ixmelio.iwant.stats.ImageLoaderHelper;
import com.ixmelio.iwant.stats.Logger;
import com.ixmelio.iwant.stats.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用下载/更新列表 Adapter
 */
public final class AppDownloadAdapter extends BaseAdapter {

	/**
	 * Every getView call overwrites this field, so after a layout pass it holds only the last row
	 * built; each row keeps its own holder through setTag.
	 */
	private ViewHolder holder;
	
	private LayoutInflater inflater;
	
	/**
	 * Elements are Maps. Header rows use the key update or download, and app rows use isUpdate or
	 * isDownloading mapped to an StoreAppInfo. The listeners in this package edit this list directly.
	 */
	List items;
	
	/**
	 * The constructor casts its BaseActivity argument to this type. The listeners reach the
	 * activity's updateView, listView, handler and network helpers through this field.
	 */
	AppManageActivity activity;

	/**
	 * This is a Logger despite its name. The update listeners also use it to log inserted packages
	 * and deleted leftover files.
	 */
	public Logger downloadManager =Logger.getInstance();
	
	public AppDownloadAdapter(BaseActivity activity, List items) {
		// Both fields must be set before cleanupUnknownDownloads runs, because it reads items and
		// passes activity to DownloadMarkDao. A BaseActivity that is not an AppManageActivity
		// throws ClassCastException here.
		this.activity=(AppManageActivity)activity;
		this.items = items;
		cleanupUnknownDownloads();
		this.inflater = LayoutInflater.from(activity);
	}
	private Map extras=new HashMap();
	
	/**
	 * Rebuilds a DownloadTask for every isDownloading row whose dataManager status is -2, keeping
	 * the row's stored downloadStatus. It removes a leftover temp APK, resets progress and start
	 * time to 0 in DownloadMarkDao, and passes the task to addTask. Header rows, update rows and
	 * tasks in any other status are left alone.
	 */
	@SuppressWarnings("unchecked")
	private void cleanupUnknownDownloads() {
		for (int i = 0; i < items.size(); i++) {
			if (((Map) this.items.get(i)).containsKey("isDownloading")) {
				StoreAppInfo appInfo = (StoreAppInfo) ((Map) this.items.get(i)).get("isDownloading");
				int v=IWApp.getInstance().dataManager.getTaskStatus(appInfo.appId);
				// getView labels -2 as UNKNOWN; only tasks in that state are rebuilt here.
				if (v==-2) {
					downloadManager.log("加载数据库的下载任务任务"+appInfo.packageName);
					DownloadTask dTask = new DownloadTask();
					dTask.appId=appInfo.appId;
					dTask.packageName=appInfo.packageName;
					dTask.url=appInfo.url;
					dTask.status=appInfo.downloadStatus;
					// The path comes from the package name: package a.b gives tempDir + a.b.apk.
					// It is checked with isInsideDir before anything is deleted.
					String path=StorageUtil.tempDir+appInfo.packageName+".apk";
					downloadManager.log("删除残留文件"+path);
					// The file is deleted only when its canonical path lies under tempDir and
					// StorageUtil.deleteEmptyFile returns true; otherwise it stays.
					if(isInsideDir(StorageUtil.tempDir, path) && StorageUtil.deleteEmptyFile(path)){
						StorageUtil.deleteRecursively(path);
					}
					dTask.progress=0;
					dTask.startTime=0;
					// The database copy is reset to progress 0 and start time 0, matching the
					// rebuilt task before it is queued.
					DownloadMarkDao.updateProgress(activity, dTask.appId, dTask.status, 0, 0);
					// No callback is passed here. The row's DownloadStatusListener is attached
					// later, when getView calls requestWithCallback for this app.
					IWApp.getInstance().dataManager.addTask(dTask ,null);
				} 
			}
		}
		
	}
	
	/**
	 * Resolves both paths with getCanonicalPath, so . and .. segments are removed, then requires
	 * the target to start with the directory plus a separator. Example: dir /d/tmp accepts
	 * /d/tmp/a.apk but rejects /d/tmpx/a.apk and /d/tmp/../a.apk. An IOException returns false, so
	 * the caller skips the delete.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 重置列表
	 * 
	 * @param items
	 */
	public void setItems(List items) {
		// The list is stored as given and the listeners edit it in place. Nothing here redraws the
		// rows, so the caller must call notifyDataSetChanged.
		this.items = items;
		// 重启状态未知的下载任务
		cleanupUnknownDownloads();
	}

	/**
	 * 获取列表长度
	 */
	@Override
	public int getCount() {
		return this.items.size();
	}

	/**
	 * 获取列表项
	 */
	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * 获取ID
	 */
	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift whenever rows are added or removed.
		return position;
	}

	/**
	 * Inflates a new row on every call and does not reuse the passed view: maps keyed update or
	 * download get the header layout, all others the app item layout. The row is then filled
	 * according to the key the map holds; a key whose value is null leaves the inflated row
	 * unfilled. Header text needs totals over every row, so the whole list is scanned on each
	 * call.
	 */
	@SuppressWarnings({ "unchecked", "unchecked" })
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		this.holder =new ViewHolder(this);
		this.holder.position = position;
		if(((Map) items.get(position)).containsKey("update")||((Map) items.get(position)).containsKey("download")){
				view = (RelativeLayout) inflater.inflate(R.layout.update_app_count_layout, null);
				holder.countText= (TextView) view.findViewById(R.id.app_count_text);
				holder.updateAllButton=(Button) view.findViewById(R.id.app_update_btn);
				holder.downloadAllButton=(Button) view.findViewById(R.id.app_down_load_btn);
			}else{
				view = inflater.inflate(R.layout.app_download_list_item_layout, null);
				holder.icon = (ImageView) view.findViewById(R.id.app_icon_image);
				holder.nameText = (TextView) view.findViewById(R.id.app_name_text);
				holder.companyText=(TextView) view.findViewById(R.id.app_company_text);
				holder.versionText = (TextView) view.findViewById(R.id.app_version_text);
				holder.progressText = (TextView) view.findViewById(R.id.loading_progress_text);
				holder.statusText = (TextView) view.findViewById(R.id.loading_text);
				holder.updateButton=(Button) view.findViewById(R.id.app_update_btn);
				holder.continueButton = (Button) view.findViewById(R.id.app_continue_btn);
				holder.pauseButton = (Button) view.findViewById(R.id.app_pause_btn);
				if(view!=null){
					// Even positions get the white selector and odd ones the gray one, so the
					// striping follows list position with headers counted.
					if ((position % 2) == 0) {
						view.setBackgroundResource(R.drawable.app_item_white_selector);
					} else {
						view.setBackgroundResource(R.drawable.app_item_gray_selector);
					}
				}
			}
		view.setTag(holder);
		// Example: a download header, two downloading rows, an update header and one update row
		// give isDownloadingCount 2 and isUpdateCount 1, and the headers show 2 and 1. Header maps
		// hold neither key, so they are not counted.
		int isDownloadingCount = 0;
		int isUpdateCount=0;
		for (int i = 0; i < items.size(); i++) {
			if (((Map) items.get(i)).containsKey("isDownloading")) {
				isDownloadingCount++;
			}else if(((Map) items.get(i)).containsKey("isUpdate")){
				isUpdateCount++;
			}
		}
		 // The update header shows only the update-all button; the download-all button stays in
		 // the layout but is made invisible, and the download header does the reverse.
		 if(((Map) this.items.get(position)).containsKey("update")){
			if(((Map) this.items.get(position)).get("update")!=null){
				if(holder.countText!=null){
					holder.countText.setText("可升级应用("+isUpdateCount+")");
				}
				if(holder.updateAllButton!=null && holder.downloadAllButton!=null){
					holder.updateAllButton.setVisibility(View.VISIBLE);
					holder.downloadAllButton.setVisibility(View.INVISIBLE);
					holder.updateAllButton.setOnClickListener(new UpdateAllClickListener(this));
			  }
			}
		}
		 if(((Map) this.items.get(position)).containsKey("download")){
			if(((Map) this.items.get(position)).get("download")!=null){
				if(holder.countText!=null){
					holder.countText.setText("正在下载应用("+isDownloadingCount+")");
				}
				if(holder.updateAllButton!=null && holder.downloadAllButton!=null){
					holder.updateAllButton.setVisibility(View.INVISIBLE);
					holder.downloadAllButton.setVisibility(View.VISIBLE);
					holder.downloadAllButton.setOnClickListener(new DownloadAllClickListener(this));
				}
			}
		}
		 if(((Map) this.items.get(position)).containsKey("isUpdate")){
			if(((Map) this.items.get(position)).get("isUpdate")!=null){
				final StoreAppInfo info=(StoreAppInfo) ((Map) this.items.get(position)).get("isUpdate");
				// This uses the same @1 suffix as a downloading row's progress tag.
				// InstallStatusListener searches the list for a Button carrying it.
				String idTag = String.valueOf(info.appId) + "@1";
				if(holder.progressText!=null){
					holder.progressText.setVisibility(View.INVISIBLE);
				}
				if(holder.statusText!=null){
					holder.statusText.setVisibility(View.INVISIBLE);
				}
				// The icon, name, company and version are set only for non-null values, and the
				// texts only when non-empty; otherwise the layout's default stays.
				if(holder.icon!=null && info.iconUrl!=null){
					ImageLoaderHelper.displayImage(holder.icon, info.iconUrl);
				}
				if (holder.nameText!=null&&info.name!= null && !"".equals(info.name)) {
					holder.nameText.setText(info.name);
				}
				if (holder.companyText!=null && info.company!= null && !"".equals(info.company)) {
					holder.companyText.setText(info.company);
				}
				if (holder.versionText!=null&&info.version!= null && !"".equals(info.version)) {
					holder.versionText.setText(info.version);
				}
				
			DownloadCallback listener = new InstallStatusListener(this, idTag);
				if(holder.updateButton!=null &&holder.continueButton!=null && holder.pauseButton!=null){
					holder.updateButton.setVisibility(View.VISIBLE);
					holder.continueButton.setVisibility(View.INVISIBLE);
					holder.pauseButton.setVisibility(View.INVISIBLE);
					// The button's id is replaced by the row position. UpdateClickListener reads
					// it back with getId() as an index into items, so it points at this row only
					// while no earlier row is added or removed.
					holder.updateButton.setId(position);
					holder.updateButton.setOnClickListener(new UpdateClickListener(this,listener));
				}
			}
	}
		 if(((Map) this.items.get(position)).containsKey("isDownloading")){
			if(((Map) this.items.get(position)).get("isDownloading")!=null){
				// 以 tag 标记控件，供下载状态回调在列表中查找并刷新
				String progressId = String.valueOf((((StoreAppInfo) ((Map) this.items.get(position)).get("isDownloading")).appId)+ "@1");
				String statusId = String.valueOf((((StoreAppInfo) ((Map) this.items.get(position)).get("isDownloading")).appId)+ "@2");
				String continueId = String.valueOf((((StoreAppInfo) ((Map) this.items.get(position)).get("isDownloading")).appId)+ "@4");
				String pauseId = String.valueOf((((StoreAppInfo) ((Map) this.items.get(position)).get("isDownloading")).appId)+ "@5");
				// For appId 42 the tags are 42@1 for progress, 42@2 for status, 42@4 for continue
				// and 42@5 for pause. These four views are used without null checks, so the item
				// layout must contain them.
				holder.progressText.setTag(progressId);
				holder.statusText.setTag(statusId);
				holder.continueButton.setTag(continueId);
				holder.pauseButton.setTag(pauseId);
				final StoreAppInfo info=(StoreAppInfo) ((Map) this.items.get(position)).get("isDownloading");
				// The arguments go in the order progress, status, pause, continue, so the
				// listener's downloadTag is the pause button's tag.
				DownloadCallback listener=new DownloadStatusListener(this, 
								progressId , statusId, pauseId ,continueId, info, position);
				
				if(holder.icon!=null && info.iconUrl!=null){
					ImageLoaderHelper.displayImage(holder.icon, info.iconUrl);
				}
				if (holder.nameText!=null&&info.name!= null && !"".equals(info.name)) {
					holder.nameText.setText(info.name);
				}
				if (holder.companyText!=null && info.company!= null && !"".equals(info.company)) {
					holder.companyText.setText(info.company);
				}
				if (holder.versionText!=null&&info.version!= null && !"".equals(info.version)) {
					holder.versionText.setText(info.version);
				}
				
				// A DownloadMarkDao status of 2 shows the finished label at once and skips the
				// dataManager lookup, so no callback is registered for this row.
				int flag = DownloadMarkDao.getStatus(activity, info.appId);
				if (flag == 2) {
					holder.statusText.setText("下载完成...");
					holder.statusText.setVisibility(View.VISIBLE);
				} else {
					// Each known status sets which of pause, continue and progress are shown, and
					// registers this row's listener with requestWithCallback so later changes
					// redraw it by tag. Any other value, such as 3, registers nothing and keeps
					// the layout defaults.
					switch (IWApp.getInstance().dataManager.getTaskStatus(info.appId)) {
					case -2:
						holder.pauseButton.setVisibility(View.INVISIBLE);
						holder.continueButton.setVisibility(View.INVISIBLE);
						// Unlike the other cases, the progress text is removed from the layout
						// with GONE rather than hidden.
						holder.progressText.setVisibility(View.GONE);
						holder.statusText.setText("UNKNOWN...");
						holder.statusText.setVisibility(View.VISIBLE);
						IWApp.getInstance().requestWithCallback(info.appId, listener);
						break;
					case -1:
						holder.pauseButton.setVisibility(View.INVISIBLE);
						holder.continueButton.setVisibility(View.INVISIBLE);
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setText("等待中...");
						holder.progressText.setVisibility(View.INVISIBLE);
						IWApp.getInstance().requestWithCallback(info.appId, listener);
						break;
					case 0:
						// Running: only pause is offered, and the percent comes from
						// getTaskProgress, so 37 shows as 37%.
						holder.pauseButton.setVisibility(View.VISIBLE);
						holder.continueButton.setVisibility(View.INVISIBLE);
						holder.statusText.setText("进行中...");
						holder.progressText.setText(IWApp.getInstance().dataManager.getTaskProgress(info.appId)+ "%");
						holder.statusText.setVisibility(View.VISIBLE);
						holder.progressText.setVisibility(View.VISIBLE);
						IWApp.getInstance().requestWithCallback(info.appId, listener);
						break;
					case 1:
						// The paused state (1) and the failed state (4) both offer continue and
						// keep the last percent visible.
						holder.pauseButton.setVisibility(View.INVISIBLE);
						holder.continueButton.setVisibility(View.VISIBLE);
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setText("暂停中...");
						holder.progressText.setVisibility(View.VISIBLE);
						holder.progressText.setText(IWApp.getInstance().dataManager.getTaskProgress(info.appId)+ "%");
						IWApp.getInstance().requestWithCallback(info.appId, listener);
						break;
					case 2:
						holder.pauseButton.setVisibility(View.INVISIBLE);
						holder.continueButton.setVisibility(View.INVISIBLE);
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setText("下载完成...");
						holder.progressText.setVisibility(View.INVISIBLE);
						IWApp.getInstance().requestWithCallback(info.appId, listener);
						break;
					case 4:
						holder.pauseButton.setVisibility(View.INVISIBLE);
						holder.continueButton.setVisibility(View.VISIBLE);
						holder.progressText.setVisibility(View.VISIBLE);
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setText("下载失败...");
						holder.progressText.setText(IWApp.getInstance().dataManager.getTaskProgress(info.appId)+ "%");
						IWApp.getInstance().requestWithCallback(info.appId, listener);
						break;
					default:
						break;
					}
				}
				
				// Download rows never show the single update button. Pause and continue get fresh
				// listeners bound to this row's info.
				if(holder.updateButton!=null)
				holder.updateButton.setVisibility(View.INVISIBLE);
				
				if(holder.pauseButton!=null)
				holder.pauseButton.setOnClickListener(new PauseClickListener(this, info));
				
				if(holder.continueButton!=null)
				holder.continueButton.setOnClickListener(new ContinueClickListener(this,info, listener));
			} 
		 }
		return view;
	}

}
