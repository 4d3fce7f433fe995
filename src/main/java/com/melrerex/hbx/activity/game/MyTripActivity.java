/*
 * Lists the user's trips page by page in a pull-to-refresh list, with the total distance shown
 * above it. requestData posts the mobile number, page and page size. On success it appends the
 * parsed trips to tripList, which the adapter shares. Pull-down resets to page 1 and clears the
 * list first, and pull-up asks for the next page. The go-top button jumps the list back to its
 * first row.
 */
package com.melrerex.hbx.activity.game;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrerex.hbx.adapter.TripAdapter;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.game.Trip;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.GameUrls;
import com.melrerex.hbx.util.DialogFactory;
import com.melrerex.hbx.util.GsonUtils;
import com.ixmelio.iwant.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTripActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Number of trips asked for per page, sent as pageSize.
	 */
	private final int PAGE_SIZE = 10;

	// 请求参数
	/**
	 * 页数
	 */
	int pageIndex = 1;

	MyTripHolder holder;

	@Override
	protected void initViews() {
		super.initViews();
		holder = new MyTripHolder(this);
		mBaseViewHolder.tvCenter.setText("我的旅程");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addLayout(R.layout.activity_my_trip);
		initViews();
		initData();
		initEvents();
	}

	/**
	 * Backing list handed to the adapter; it is appended to and cleared in place so the adapter
	 * keeps seeing the same list.
	 */
	List<Trip> tripList = new ArrayList<Trip>();
	TripAdapter adapter = null;

	/**
	 * 请求网络获取行程
	 */
	final void requestData() {
		// The body is {"mobile":..., "page":pageIndex, "pageSize":10}; a JSONException while
		// filling it is only logged, and the partly filled object is still sent.
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", AppApplication.getInstance().getLoginUser()
					.getHbx().getMobile());
			json.put("page", pageIndex);
			json.put("pageSize", PAGE_SIZE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = json.toString();

		ApiClient.getInstance().request(GameUrls.gameBaseDataUrl, jsonStr,
				"trip", new ResponseListener() {

					AlertDialog dialog = null;

					@Override
					public void onFailure(IOException e) {
						dialog.dismiss();
						holder.list.onRefreshComplete();
						DialogFactory.showErrorDialog(MyTripActivity.this,
								getResources().getString(R.string.network_err),
								true);
					}

					@Override
					public void onStart() {
						dialog = DialogFactory.showLoadingDialogWithAnimation(
								MyTripActivity.this, false);
					}

					@Override
					public void onResponse(String response, String code,
							String msg) {
						dialog.dismiss();
						holder.list.onRefreshComplete();
						// "00000000" is the success code; any other code shows the server's msg in
						// an error dialog and leaves pageIndex unchanged.
						if ("00000000".equals(code)) {
							JSONObject json = null;
							try {
								json = new JSONObject(response);
								// The total distance is wrapped into a label, for example
								// "累计里程：12.5公里".
								String path = "累计里程："
										+ json.getString("totalTrip") + "公里";
								holder.path.setText(path);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// json stays null only when the response itself is not valid JSON; a
							// missing totalTrip still leaves json set, so the trip list is parsed
							// anyway.
							if (json != null) {
								List<Trip> list;
								try {
									// The tripList value is read back as text and parsed into Trip
									// objects, then appended, so each page adds to what earlier
									// pages loaded.
									list = (List<Trip>) GsonUtils.fromJson(
											json.getString("tripList"),
											new TypeToken<List<Trip>>() {
											}.getType());
									tripList.addAll(list);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// The adapter is made on the first successful page; later pages only
							// notify it, since it already wraps tripList.
							if (adapter == null) {
								adapter = new TripAdapter(MyTripActivity.this,
										tripList);
								holder.list.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							// Example: after page 1 loads, pageIndex becomes 2, so the next
							// pull-up asks for trips 11 to 20.
							pageIndex++;
						} else {
							DialogFactory.showErrorDialog(MyTripActivity.this,
									msg, true);
						}
					}
				});
	}

	@Override
	protected void initData() {
		super.initData();
		requestData();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		holder.list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting the page and clearing the list before requesting makes the refresh
				// replace the rows instead of appending page 1 again; notifying empties the list
				// on screen while waiting.
				pageIndex = 1;
				tripList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				requestData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				requestData();
			}
		});
		holder.goTop.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(holder.goTop)) {
			ListView listView = holder.list.getRefreshableView();
			// Selecting position 0 of the inner ListView scrolls it to the first row.
			listView.setSelection(0);
		}
	}

}
