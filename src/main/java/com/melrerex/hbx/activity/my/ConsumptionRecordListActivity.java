/*
 * Shows the logged-in user's consumption records as a paged pull-to-refresh list and opens a
 * detail screen for a tapped record. onCreate binds views, requests the first page with a loading
 * dialog, and then attaches the click and refresh listeners. Each request posts the user's mobile,
 * mPageIndex and PAGE_SIZE. A non-empty page is appended to mEntityList, shown through one adapter
 * created on the first page, and advances mPageIndex, so a pull loads the next page rather than
 * reloading the first.
 */
package com.melrerex.hbx.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.ixmelio.iwant.R;

import android.support.v7.app.AlertDialog;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费记录列表
 */
public class ConsumptionRecordListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    ConsumptionRecordListViewHolder mViewHolder = null;
    ConsumptionRecordAdapter mAdapter = null;

    private final int PAGE_SIZE = 10;                                                               // 每页加载数目
    /**
     * Starts at 1 and grows by one only after a page that returned at least one record, so an
     * empty or failed page is requested again on the next pull.
     */
    int mPageIndex = 1;                                                                             // 加载页数编号
    /**
     * The adapter holds this same instance, so pages are added here in place.
     */
    List<ConsumptionRecordEntity> mEntityList = new ArrayList<>();                                  // 消费记录信息实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addLayout(R.layout.activity_consumption_record_list);

        initViews();
        initData();
        initEvents();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new ConsumptionRecordListViewHolder(this);

        mBaseViewHolder.tvCenter.setText("消费记录");
    }

    @Override
    protected void initData() {
        super.initData();

        // A null refresh view marks the first load, which shows a loading dialog instead of the
        // pull indicator.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ConsumptionRecordDetailActivity.class);
        // position is reduced by one because the pull-to-refresh list places its header row at
        // index 0; the tapped record's orderNo travels as the "data" extra.
        intent.putExtra("data", ((ConsumptionRecordEntity) mAdapter.getItem(position - 1)).getOrderNo());
        startActivity(intent);
    }

    /**
     * base is null for the initial load and is the pull-to-refresh view otherwise; it decides
     * whether a dialog or the pull indicator is shown and later closed.
     */
    final void requestData(final PullToRefreshBase<ListView> base) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
            object.put("page", mPageIndex);
            object.put("pageSize", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both result callbacks dismiss the dialog that onStart creates when base is null, so the
        // listener relies on onStart running first.
        ApiClient.getInstance().post(HbxUrls.orderListUrl, object.toString(), new ResponseListener() {
            AlertDialog dialog = null;

            @Override
            public void onStart() {
                if (base == null) {
                    dialog = DialogUtils.showLoadingDialog(ConsumptionRecordListActivity.this, false);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (base == null) {
                    dialog.dismiss();
                } else {
                    base.onRefreshComplete();
                }
                shortToast(getResources().getString(R.string.network_err));
            }

            @Override
            public void onResponse(String arg0, String arg1, String arg2) {
                if (base == null) {
                    dialog.dismiss();
                } else {
                    base.onRefreshComplete();
                }
                // arg0 is parsed as a JSON array of records only when arg1 equals this fixed code;
                // any other code shows arg2 as a toast and leaves the list unchanged.
                if ("00000000".equals(arg1)) {
                    if (!TextUtils.isEmpty(arg0)) {
                        new ArrayList<ConsumptionRecordEntity>();
                        List<ConsumptionRecordEntity> list = (List<ConsumptionRecordEntity>) GsonUtils.fromJson(arg0,
                                new TypeToken<List<ConsumptionRecordEntity>>() {
                                }.getType());
                        // An empty page changes nothing, not even the page index. For example,
                        // with 10 rows shown and mPageIndex at 2, a page of 4 records gives 14
                        // rows and sets mPageIndex to 3.
                        if (list.size() > 0) {
                            mEntityList.addAll(list);
                            // The adapter is created once, on the first non-empty page; later
                            // pages only notify it, since it already holds mEntityList.
                            if (mAdapter == null) {
                                mAdapter = new ConsumptionRecordAdapter(ConsumptionRecordListActivity.this,
                                        ConsumptionRecordListActivity.this, mEntityList);
                                mViewHolder.list.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                            mPageIndex++;
                        }
                    }
                } else {
                    shortToast(arg2);
                }
            }
        });
    }
}
