/*
 * Shows the user's bills grouped by month in an expandable list. initData and a tap on the no-data
 * panel both call refreshUi, which posts the bill request through doRequest. A success code hands
 * the response to handleResponseData, which shows either the list or an empty notice. A network
 * failure for the data request swaps the list for the no-data panel showing the error, and tapping
 * that panel loads again.
 */
package com.melrerex.hbx.activity.home;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 账单 <br>
 * </p>
 */
public class BillActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request type tag that doRequest passes back to its callbacks to choose how failures and
	 * responses are handled.
	 */
	private final String REQ_TYPE_GET_DATA = "getData";

	private BillViewHolder mViewHolder = null;
	private BillEntity mEntity = null;
	private BillAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_bill);
		initViews();
		initEvents();
		initData();
	}

	@Override
	protected void initViews() {
		super.initViews();
		mViewHolder = new BillViewHolder(this);
		mBaseViewHolder.tvCenter.setText("账单");
		// Removing the group indicator hides the expand arrow; the adapter expands every group as
		// it draws it.
		mViewHolder.list.setGroupIndicator(null);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mBaseViewHolder.llNoData.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		refreshUi(null);
	}

	@Override
	public void onClick(View v) {
		// Tapping the no-data panel retries the load, which also covers recovering after a network
		// error.
		if (v.equals(mBaseViewHolder.llNoData)) {
			refreshUi(null);
		}
	}

	/**
	 * 刷新界面
	 * 
	 * @param refreshView
	 */
	public void refreshUi(PullToRefreshBase<?> refreshView) {
		// Every shown caller passes null, so the loading dialog is used instead of a
		// pull-to-refresh indicator.
		doRequest(HbxUrls.bossIndexUrl, packRequestJson(), refreshView,
				REQ_TYPE_GET_DATA);
	}

	/**
	 * 请求网络
	 * 
	 * @param url
	 *            请求服务器地址,不为空
	 * @param json
	 *            请求参数,不为空
	 * @param refreshView
	 *            下拉刷新控件,为空时弹窗显示提示
	 * @param requestType
	 *            请求类型，用于回调处理，不为空
	 */
	private void doRequest(String url, JSONObject json,
			final PullToRefreshBase<?> refreshView, final String requestType) {

		ApiClient.getInstance().request(url, json.toString(),
				new ResponseListener() {

					AlertDialog dialog = null;

					@Override
					public void onFailure(IOException e) {

						// Either the dialog or the refresh view shows progress, depending on how
						// the request started, so each is closed only if present.
						if (dialog != null) {
							dialog.dismiss();
						}

						if (refreshView != null) {
							refreshView.onRefreshComplete();
						}

						// For the data request the error replaces the list on screen; other
						// request types only show a short toast.
						if (requestType.equals(REQ_TYPE_GET_DATA)) {
							mBaseViewHolder.flData.setVisibility(View.GONE);
							mBaseViewHolder.llNoData.setVisibility(View.VISIBLE);
							mBaseViewHolder.tvNoData
									.setText(getString(R.string.network_err));
						} else {
							shortToast(getString(R.string.network_err));
						}
					}

					@Override
					public void onStart() {
						// A dialog is shown only when no pull-to-refresh view is already showing
						// progress.
						if (refreshView == null) {
							dialog = DialogUtils.showLoadingDialog(
									BillActivity.this, false);
						}
					}

					@Override
					public void onResponse(String response, String code,
							String msg) {

						if (dialog != null) {
							dialog.dismiss();
						}

						if (refreshView != null) {
							refreshView.onRefreshComplete();
						}

						if ("00000000".equals(code)) {
							handleResponseData(requestType, response);
						} else {
							// An empty server message falls back to the generic server error text.
							if (TextUtils.isEmpty(msg)) {
								shortToast(getString(R.string.server_err));
							} else {
								shortToast(msg);
							}
						}
					}
				});

	}

	/**
	 * 处理数据
	 * 
	 * @param requestType
	 * @param response
	 */
	final void handleResponseData(String requestType, String response) {
		if (requestType.equals(REQ_TYPE_GET_DATA)) {
			mEntity = (BillEntity) GsonUtils.fromJson(response,
					BillEntity.class);
			// A null entity, a null list or an empty list all lead to the no-records panel with
			// its image.
			if (mEntity == null || mEntity.getBill() == null
					|| mEntity.getBill().isEmpty()) {
				mBaseViewHolder.flData.setVisibility(View.GONE);
				mBaseViewHolder.llNoData.setVisibility(View.VISIBLE);
				mBaseViewHolder.tvNoData.setText("没有充值记录哦");
				mBaseViewHolder.ivNoData
						.setImageResource(R.drawable.img_no_value_no_cry);
			} else {
				mBaseViewHolder.flData.setVisibility(View.VISIBLE);
				mBaseViewHolder.llNoData.setVisibility(View.GONE);

				// A new adapter is built on each successful load, replacing the previous one and
				// its data.
				mAdapter = new BillAdapter(this, this, mEntity.getBill());
				mViewHolder.list.setAdapter(mAdapter);
			}
		}
	}

	/**
	 * 封装账单请求的 json
	 */
	private JSONObject packRequestJson() {
		JSONObject json = new JSONObject();
		try {
			// The request body is {"type":"bill","mobile":...}; a JSONException is only logged,
			// and the object is returned as filled so far.
			json.put("type", "bill");
			json.put("mobile", AppApplication.getInstance().getLoginUser()
					.getHbx().getMobile());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

}
