/*
 * Shows updating and downloading apps in one ListView by flattening both lists into the shared
 * static IWApp.finishedItems. The order is a header map with the updating count, one map per
 * updating app, a header map with the downloading count, then one map per downloading app. The
 * AppDownloadAdapter is created on the first updateList and reused after that. Scroll state
 * changes switch DownloadManager's updates-enabled flag.
 */
package com.ixmelio.iwant.view;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.activity.BaseActivity;
import com.ixmelio.iwant.activity.myApp.IWApp;
import com.ixmelio.iwant.download.task.DownloadManager;
import com.ixmelio.iwant.view.adapter.AppDownloadAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示更新中和下载中的app列表
 */
public final class AppListLayout extends LinearLayout implements
		AbsListView.OnScrollListener {
	private ListView listView;
	private AppDownloadAdapter adapter;
	private BaseActivity activity;

	public AppListLayout(Context context) {
		super(context);
		// The context must be a BaseActivity; any other Context fails this cast.
		this.activity = (BaseActivity) context;
		inflate(this.activity, R.layout.app_list_show_layout, this);
		this.listView = ((ListView) findViewById(R.id.app_list_view));
		this.listView.setOnScrollListener(this);
		// The static list is created only once, so every instance of this layout and its adapter
		// work on the same list object.
		if (IWApp.finishedItems == null)
			IWApp.finishedItems = new ArrayList<Map<String, Object>>();
	}

	/**
	 * 刷新列表
	 */
	public final void refresh() {
		// Before the first updateList there is no adapter, so this does nothing.
		if (this.adapter != null)
			this.adapter.notifyDataSetChanged();
	}

	/**
	 * 更新列表显示。header为提示信息，要区分是更新中 还是下载中
	 */
	public final void updateList(List finished, List downloading) {
		// Clearing in place keeps the list object the adapter already holds. Both arguments must
		// be non-null, since their sizes go into the headers. Example: two updating apps and one
		// downloading app give five entries: update=2, isUpdate, isUpdate, download=1,
		// isDownloading.
		IWApp.finishedItems.clear();//先将所有数据清空
		Map<String, Object> headerUpdateMap = new HashMap<String, Object>();
		headerUpdateMap.put("update", Integer.valueOf(finished.size()));
		IWApp.finishedItems.add(headerUpdateMap);
		if (finished != null && finished.size() > 0) {//处理更新中数据
			for (int i = 0; i < finished.size(); i++) {
				Map<String, Object> updateItems = new HashMap<String, Object>();
				updateItems.put("isUpdate", finished.get(i));
				IWApp.finishedItems.add(updateItems);
			}
		}
		Map<String, Object> headerDownloadMap = new HashMap<String, Object>();
		headerDownloadMap.put("download", Integer.valueOf(downloading.size()));
		IWApp.finishedItems.add(headerDownloadMap);
		if (downloading != null && downloading.size() > 0) {//处理下载中数据
			for (int i = 0; i < downloading.size(); i++) {
				Map<String, Object> downloadingItems = new HashMap<String, Object>();
				downloadingItems.put("isDownloading", downloading.get(i));
				IWApp.finishedItems.add(downloadingItems);
			}
		}			
		if (this.adapter == null) {//如果没有对应适配器就新建一个
			this.adapter = new AppDownloadAdapter(this.activity,
					IWApp.finishedItems);
			this.listView.setAdapter(this.adapter);
		} else {//如果已有适配器就刷新列表显示
			this.adapter.setItems(IWApp.finishedItems);
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Required by OnScrollListener; the scroll position itself is not used.
	 */
	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// setUpdatesEnabled(true) makes DownloadObserver skip progress while the list is
		// touch-scrolling or flinging; once it is idle, false lets the updates through again.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING://快速滚动
			DownloadManager.getInstance(this.activity).setUpdatesEnabled(
					true);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://滚动停止
			DownloadManager.getInstance(this.activity).setUpdatesEnabled(
					false);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指接触滚动
			DownloadManager.getInstance(this.activity).setUpdatesEnabled(
					true);
			break;
		}
	}
}
