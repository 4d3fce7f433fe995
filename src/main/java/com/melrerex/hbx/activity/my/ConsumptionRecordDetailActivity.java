/*
 * Shows the detail of one order. On creation it builds the screen, then posts the logged-in user's
 * mobile number and the order number from the "data" extra to the order-detail endpoint. It fills
 * the header, price, order and redemption-code views from the parsed reply. The parsed entity is
 * kept in a field that the click handler reads to open the activity's detail page in WebActivity.
 * The codes go into a list through ConsumptionRecordDetailAdapter, and the list is then given a
 * fixed height. onCreate must run initViews before initData and initEvents, because both use the
 * view holder that initViews creates.
 */
package com.melrerex.hbx.activity.my;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.ixmelio.iwant.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * 消费详情
 */
public class ConsumptionRecordDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in initViews; the response callback and the click handler both read views through
	 * it.
	 */
	ConsumptionRecordDetailViewHolder viewHolder = null;
	ConsumptionRecordDetailAdapter mAdapter = null;
	/**
	 * Null until a successful response is parsed; onClick checks it before reading the detail URL.
	 */
	ConsumptionRecordDetailEntity entity = null;

	/**
	 * A null pullToRefreshView selects the modal loading dialog; a non-null one has its refresh
	 * indicator ended instead.
	 */
	private void requestData(final PullToRefreshBase<ListView> pullToRefreshView) {
		Intent intent = getIntent();

		JSONObject project = new JSONObject();
		try {
			project.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
			
			// Without the extra the request body carries only the mobile number.
			if (intent.hasExtra("data")) {
				project.put("orderNo", intent.getStringExtra("data"));
			}
		} catch (JSONException e) {
			// On a JSON error the trace is printed and the request is still sent with whatever
			// fields were put so far.
			e.printStackTrace();
		}
		
		ApiClient.getInstance().post(HbxUrls.orderDetailUrl, project.toString(), new ResponseListener() {
			// Kept in the listener so the dialog shown in onStart can be dismissed in onFailure or
			// onResponse.
			AlertDialog dialog = null;

			@Override
			public void onStart() {
				if (null == pullToRefreshView) {
					dialog = DialogUtils.showLoadingDialog(ConsumptionRecordDetailActivity.this, false);
				}
			}

			@Override
			public void onFailure(IOException e) {
				if (null == pullToRefreshView) {
					dialog.dismiss();
				} else {
					pullToRefreshView.onRefreshComplete();
				}

				shortToast(getResources().getString(R.string.network_err));
			}

			@Override
			public void onResponse(String data, String code, String message) {
				// The loading state is ended first, whatever the result code.
				if (null == pullToRefreshView) {
					dialog.dismiss();
				} else {
					pullToRefreshView.onRefreshComplete();
				}

				// Only this exact code string leads to parsing; any other code shows the server's
				// message as a toast.
				if ("00000000".equals(code)) {
					if (!TextUtils.isEmpty(data)) {
						entity = GsonUtils.fromJson(data, ConsumptionRecordDetailEntity.class);

						if (entity != null) {
							ImageLoaderManager.getInstance(ConsumptionRecordDetailActivity.this).displayImage(entity.getActivityInfo().getActivityImgUrl(), viewHolder.img, R.drawable.img_load_fail, true);
							viewHolder.name.setText(entity.getActivityInfo().getActivityName());
							viewHolder.newPrice.setText(entity.getActivityInfo().getNewPrice());
							viewHolder.oldPrice.setText(entity.getActivityInfo().getOldPrice());
							viewHolder.sold.setText("已售：" + entity.getActivityInfo().getSoldNum());
							viewHolder.deadline.setText("有效期至：" + entity.getCodeInfo().getExpiryDate());
							viewHolder.orderNo.setText(entity.getOrderInfo().getOrderNo());
							viewHolder.time.setText(entity.getOrderInfo().getOrderTime());
							viewHolder.count.setText(entity.getOrderInfo().getCodeCount());
							viewHolder.preferential.setText(entity.getOrderInfo().getPreAmount());
							viewHolder.pay.setText(entity.getOrderInfo().getPayAmount());
							
							List<ConsumptionRecordDetailCode> codes = entity.getCodeInfo().getCodes();
							// A null or empty codes list leaves the list without an adapter, and
							// setListViewHeight is then not called.
							if (codes != null && codes.size() > 0) {
								mAdapter = new ConsumptionRecordDetailAdapter(ConsumptionRecordDetailActivity.this, ConsumptionRecordDetailActivity.this, codes);
								viewHolder.list.setAdapter(mAdapter);
								setListViewHeight();
							}
						}
					}
				} else {
					shortToast(message);
				}
			}
		});
	}

	/**
	 * Gives the list a fixed height of one row per item, counting each row as 9% of the inherited
	 * screenWidth plus the divider, so every row shows without the list scrolling. The += with a
	 * double truncates to int on each pass: with screenWidth 1080 and a divider of 2, each row
	 * adds 99.2, giving 99, 198 and then 297 for three codes.
	 */
	final void setListViewHeight() {
		if (mAdapter.getCount() > 0) {
			int totalHeight = 0;
			for (int i = 0; i < mAdapter.getCount(); i++) {
				totalHeight += (screenWidth * 0.09) + viewHolder.list.getDividerHeight();
			}

			ViewGroup.LayoutParams params = viewHolder.list.getLayoutParams();
			params.height = totalHeight;
			viewHolder.list.setLayoutParams(params);
		}
	}

	@Override
	protected void initData() {
		super.initData();

		// Null selects the loading-dialog path of requestData.
		requestData(null);
	}

	@Override
	protected void initEvents() {
		super.initEvents();

		viewHolder.pllLink.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		super.initViews();

		// The layout was added in onCreate before this point, so the holder's id lookups find the
		// views.
		viewHolder = new ConsumptionRecordDetailViewHolder(this);

		mBaseViewHolder.tvCenter.setText("消费详情");

		// setPaintFlags keeps the view's existing paint flags and adds the strike-through flag.
		viewHolder.oldPrice.setPaintFlags(viewHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

	@Override
	public void onClick(View v) {
		// the detail link needs loaded order data
		if (v.equals(viewHolder.pllLink) && entity != null) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", entity.getActivityInfo().getActivityDetailUrl());
			intent.putExtra("title", entity.getActivityInfo().getActivityName());
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be added before initViews looks up views by id.
		addLayout(R.layout.activity_consumption_record_detail);

		initViews();
		initData();
		initEvents();
	}
}
