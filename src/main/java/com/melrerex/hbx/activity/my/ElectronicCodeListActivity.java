/*
 * Shows the logged-in user's usable electronic codes in a pull-to-refresh list, fetched from the
 * server ten at a time. onCreate adds the layout, then runs initViews, initData and initEvents in
 * that order. initData loads the first page behind a modal loading dialog, and each pull calls
 * requestData again for the next page. Results accumulate in mEntities, which backs the adapter,
 * and tapping a row opens the detail screen with that entry's order number.
 */
package com.melrerex.hbx.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.ixmelio.iwant.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.support.v7.app.AlertDialog;

public class ElectronicCodeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	ElectronicCodeListViewHolder mViewHolder = null;
	ElectronicCodeAdapter mAdapter = null;
	
	private final int PAGE_SIZE = 10;
	/**
	 * Next page to request, counted from 1; it advances only after a non-empty page arrives. For
	 * example, once page 1 loads it becomes 2, and an empty page 2 leaves it at 2, so the next
	 * pull asks for page 2 again.
	 */
	int mPageIndex = 1;
	List<ElectronicCodeEntity> mEntities = new ArrayList<ElectronicCodeEntity>();
	
	/**
	 * Posts the mobile number, page and page size. A null refreshView marks the first load, which
	 * shows a modal dialog in place of the pull indicator; if building the JSON throws, the
	 * request is still sent with whatever fields were put.
	 */
	final void requestData(final PullToRefreshBase<ListView> refreshView) {
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
			jObject.put("page", mPageIndex);
			jObject.put("pageSize", PAGE_SIZE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().post(HbxUrls.codeCanUseUrl, jObject
				.toString(), new ResponseListener() {

			AlertDialog dialog = null;
			
			@Override
			public void onStart() {
				if (null == refreshView) {
					dialog = DialogUtils.showLoadingDialog(
							ElectronicCodeListActivity.this, false);
				}
			}

			@Override
			public void onFailure(IOException e) {
				// The dialog exists only in the null-refreshView case, where onStart created it,
				// so each branch closes exactly the indicator that was opened; the same pairing
				// repeats in onResponse.
				if (null == refreshView) {
					dialog.dismiss();
				} else {
					refreshView.onRefreshComplete();
				}
				shortToast(getResources().getString(R.string.network_err));
			}

			@Override
			public void onResponse(String json, String code, String msg) {
				if (null == refreshView) {
					dialog.dismiss();
				} else {
					refreshView.onRefreshComplete();
				}
				// Only this code counts as success; any other code shows the server message and
				// leaves the list and page index unchanged.
				if ("00000000".equals(code)) {
					if(!TextUtils.isEmpty(json)){
						List<ElectronicCodeEntity> mList = new ArrayList<ElectronicCodeEntity>();
						mList = GsonUtils.fromJson(json, new TypeToken<List<ElectronicCodeEntity>>() {
						}.getType());
						if(mList.size() > 0){
							mEntities.addAll(mList);

							// The adapter is created on the first non-empty page and handed
							// mEntities itself. Later pages are appended to that same list, so a
							// change notification is enough to show them.
							if (mAdapter == null) {
								mAdapter = new ElectronicCodeAdapter(ElectronicCodeListActivity.this, ElectronicCodeListActivity.this, mEntities);
								mViewHolder.list.setAdapter(mAdapter);
							} else {
								mAdapter.notifyDataSetChanged();
							}
							mPageIndex += 1;
						}
					}
				} else {
					shortToast(msg);
				}
			}
		});
	}
	
	@Override
	protected void initData() {
		super.initData();
		requestData(null);
	}
	
	@Override
	protected void initEvents() {
		super.initEvents();
		mViewHolder.list.setOnItemClickListener(this);
		mViewHolder.list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				requestData(refreshView);
			}
		});
	}

	@Override
	protected void initViews() {
		super.initViews();
		mViewHolder = new ElectronicCodeListViewHolder(this);
		mBaseViewHolder.tvCenter.setText("电子码");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_electronic_code_list);
		initViews();
		initData();
		initEvents();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(ElectronicCodeListActivity.this, ElectronicCodeDetailActivity.class);
		// Row positions are one ahead of adapter indexes, so a tap at position 1 reads item 0.
		intent.putExtra("data", ((ElectronicCodeEntity) mAdapter.getItem(position - 1)).getOrderNo());
		startActivity(intent);
	}
	
}
