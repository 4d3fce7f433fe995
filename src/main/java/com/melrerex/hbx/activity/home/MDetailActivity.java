/*
 * Shows this month's traffic totals (total, remaining and used, each with its unit) and a
 * per-package list, all loaded by one server request. onCreate inflates the layout, binds views
 * and listeners, then initData calls refreshUi, which builds a JSON body and sends it through
 * doRequest. The request listener closes the loading dialog or pull indicator. It then hands a
 * body with the expected error code to handleResponseData, which parses it into mEntity, fills in
 * missing fields and binds the views and list adapter. onClick later reads the shared mEntity to
 * open the package pages in WebActivity.
 */
package com.melrerex.hbx.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.ixmelio.iwant.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 流量详情Activity.
 */
public class MDetailActivity extends BaseActivity implements View.OnClickListener {

	private MDetailViewHolder            mViewHolder;
	/**
	 * Replaced on every parsed response; onClick reads its URLs, so it reflects the last
	 * successful load.
	 */
	private MDetailEntity                mEntity;
	/**
	 * Created on the first successful load and reused after that, so the ListView keeps one
	 * adapter.
	 */
	private MDetailAdapter               mAdapter;
	/**
	 * The only request type sent here; both onFailure and handleResponseData branch on it.
	 */
	private final String REQ_TYPE_GET_DATA = "getData";

	/**
	 * Body holds the query type and the logged-in user's mobile; a JSONException is only printed,
	 * so a partly filled object can still be sent.
	 */
	private JSONObject packRequestJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", "sFreeMinQry");
			jsonObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * A null parse result swaps the data area for the no-data panel. Otherwise every field the
	 * views read gets a default, so no setText call or the adapter sees null. Example: totalFlow
	 * {currentFlow:"", unit:null} shows "0" and "当月流量（M）".
	 */
	final void handleResponseData(final String type, final String body) {
		if (type.equals(REQ_TYPE_GET_DATA)) {
			mEntity = GsonUtils.fromJson(body, MDetailEntity.class);

			if (mEntity == null) {
				mBaseViewHolder.flData.setVisibility(View.GONE);
				mBaseViewHolder.llNoData.setVisibility(View.VISIBLE);
			} else {
				mBaseViewHolder.flData.setVisibility(View.VISIBLE);
				mBaseViewHolder.llNoData.setVisibility(View.GONE);

				if (TextUtils.isEmpty(mEntity.getFlowOrderUrl())) {
					mEntity.setFlowOrderUrl("");
				}
				if (TextUtils.isEmpty(mEntity.getGoldExchangeUrl())) {
					mEntity.setGoldExchangeUrl("");
				}
				if (TextUtils.isEmpty(mEntity.getTime())) {
					mEntity.setTime("--年--月");
				}
				if (mEntity.getDetails() == null || mEntity.getDetails().isEmpty()) {
					mEntity.setDetails(new ArrayList<MDetailEntityDetail>());
				}
				if (mEntity.getRemainFlow() == null) {
					// Placeholder parts are built on a fresh MDetailEntity owned by this activity,
					// not on mEntity itself.
					mEntity.setRemainFlow(new MDetailEntityRemainM(new MDetailEntity(this)));
				}
				if (TextUtils.isEmpty(mEntity.getRemainFlow().getCurrentFlow())) {
					mEntity.getRemainFlow().setCurrentFlow("0");
				}
				if (TextUtils.isEmpty(mEntity.getRemainFlow().getUnit())) {
					mEntity.getRemainFlow().setUnit("M");
				}
				if (mEntity.getTotalFlow() == null) {
					mEntity.setTotalFlow(new MDetailEntityTotalFlow(new MDetailEntity(this)));
				}
				if (TextUtils.isEmpty(mEntity.getTotalFlow().getCurrentFlow())) {
					mEntity.getTotalFlow().setCurrentFlow("0");
				}
				if (TextUtils.isEmpty(mEntity.getTotalFlow().getUnit())) {
					mEntity.getTotalFlow().setUnit("M");
				}
				if (mEntity.getUseFlow() == null) {
					mEntity.setUseFlow(new MDetailEntityUseFlow(new MDetailEntity(this)));
				}
				if (TextUtils.isEmpty(mEntity.getUseFlow().getCurrentFlow())) {
					mEntity.getUseFlow().setCurrentFlow("0");
				}
				if (TextUtils.isEmpty(mEntity.getUseFlow().getUnit())) {
					mEntity.getUseFlow().setUnit("M");
				}

				mViewHolder.totalM.setText(mEntity.getTotalFlow().getCurrentFlow());
				mViewHolder.remainM.setText(mEntity.getRemainFlow().getCurrentFlow());
				mViewHolder.usedM.setText(mEntity.getUseFlow().getCurrentFlow());

				mViewHolder.totalMUnit.setText("当月流量（" + mEntity.getTotalFlow().getUnit() + "）");
				mViewHolder.remainMUnit.setText("剩余流量（" + mEntity.getRemainFlow().getUnit() + "）");
				mViewHolder.usedMUnit.setText("已用流量（" + mEntity.getUseFlow().getUnit() + "）");

				mViewHolder.month.setText(mEntity.getTime());

				// Later loads pass the new detail list to update instead of building a second
				// adapter.
				if (mAdapter == null) {
					mAdapter = new MDetailAdapter(this, this, mEntity.getDetails());
					mViewHolder.list.setAdapter(mAdapter);
				} else {
					mAdapter.update(mEntity.getDetails());
				}

			}
		}
	}

	/**
	 * pr is null for the first load and for retries, which get a blocking loading dialog; a
	 * non-null pr marks a pull-to-refresh, whose own indicator is ended instead.
	 */
	private void doRequest(final String url, final JSONObject j, final PullToRefreshBase<?> pr, final String type) {

		ApiClient.getInstance().request(url, j.toString(), new ResponseListener() {

			// Kept per listener so each request closes only the dialog it opened.
			AlertDialog dialog = null;

			@Override
			public void onStart() {
				// show a loading dialog only when not triggered by pull-to-refresh
				if (pr == null) {
					dialog = DialogUtils.showLoadingDialog(MDetailActivity.this, false);
				}
			}

			@Override
			public void onFailure(IOException error) {
				// Both outcomes close the dialog and call pr.onRefreshComplete(). A pull-started request has no
				// dialog but does have pr.
				if (dialog != null) {
					dialog.dismiss();
				}
				if (pr != null) {
					pr.onRefreshComplete();
				}
				// For the data request the error replaces the content with the no-data panel;
				// tapping that panel calls refreshUi again through onClick.
				if (type.equals(REQ_TYPE_GET_DATA)) {
					mBaseViewHolder.flData.setVisibility(View.GONE);
					mBaseViewHolder.llNoData.setVisibility(View.VISIBLE);
					mBaseViewHolder.tvNoData.setText(getString(R.string.network_err));
				} else {
					shortToast(getString(R.string.network_err));
				}
			}

			@Override
			public void onResponse(String body, String errorCode, String errorMsg) {
				if (dialog != null) {
					dialog.dismiss();
				}
				if (pr != null) {
					pr.onRefreshComplete();
				}
				// Only this exact code reaches handleResponseData; any other code shows errorMsg,
				// or the generic server error when errorMsg is empty, and leaves the views
				// unchanged.
				if ("00000000".equals(errorCode)) {
					handleResponseData(type, body);
				} else {
					if (TextUtils.isEmpty(errorMsg)) {
						shortToast(getString(R.string.server_err));
					} else {
						shortToast(errorMsg);
					}
				}
			}

		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be added before initViews, because MDetailViewHolder looks its views up
		// in it; initEvents in turn needs mViewHolder.
		addLayout(R.layout.activity_m_detail);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		super.initViews();
		mViewHolder = new MDetailViewHolder(this);

		mBaseViewHolder.tvCenter.setText("流量详情");
		mBaseViewHolder.tvRight.setVisibility(View.VISIBLE);
		mBaseViewHolder.tvRight.setText("账单");

	}

	@Override
	protected void initEvents() {
		super.initEvents();

		mBaseViewHolder.tvRight.setOnClickListener(this);
		mViewHolder.tvSuper.setOnClickListener(this);
		mViewHolder.tv4G.setOnClickListener(this);
		mBaseViewHolder.llNoData.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		super.initData();

		// The first load passes no pull view, so it shows the loading dialog.
		refreshUi(null);
	}

	public void refreshUi(PullToRefreshBase<?> pr) {
		doRequest(HbxUrls.bossIndexUrl, packRequestJson(), pr, REQ_TYPE_GET_DATA);
	}

	/**
	 * Both package buttons read URLs from mEntity, which handleResponseData sets to "" when
	 * missing, so a missing link shows the data-error toast instead of opening an empty page.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(mViewHolder.tvSuper)) {
			if (TextUtils.isEmpty(mEntity.getGoldExchangeUrl())) {
				shortToast(getString(R.string.server_data_err));
			} else {
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("url", mEntity.getGoldExchangeUrl());
				intent.putExtra("title", "超级包");
				startActivity(intent);
			}
		} else if (v.equals(mViewHolder.tv4G)) {
			if (TextUtils.isEmpty(mEntity.getFlowOrderUrl())) {
				shortToast(getString(R.string.server_data_err));
			} else {
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("url", mEntity.getFlowOrderUrl());
				intent.putExtra("title", "4G流量包");
				startActivity(intent);
			}
		} else if (v.equals(mBaseViewHolder.tvRight)) {
			startActivity(new Intent(this, BillActivity.class));
		} else if (v.equals(mBaseViewHolder.llNoData)) {
			refreshUi(null);
		}
	}
}
