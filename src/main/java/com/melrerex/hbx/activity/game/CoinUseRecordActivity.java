/*
 * Shows the user's coin-usage records as a paged pull-to-refresh list. refreshUi builds a request
 * from the current mPageIndex and posts it through doRequest. On success, handleResponseData keeps
 * the accumulated records in mEntity and passes them to a single CoinUseRecordAdapter. Page 1
 * replaces the data or switches to the no-data panel, while later pages append. Failures and empty
 * results show the base layout's no-data panel, and tapping that panel reloads page 1.
 */
package com.melrerex.hbx.activity.game;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.GameUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.ixmelio.iwant.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金币使用记录
 */
public class CoinUseRecordActivity extends BaseActivity implements View.OnClickListener {

    private CoinUseRecordViewHolder mViewHolder;
    private CoinUseRecordAdapter mAdapter;
    /**
     * Holds all records loaded so far. It is assigned only from a non-empty page 1, and later
     * pages append to its list.
     */
    private CoinUseRecordEntity mEntity;

    /**
     * Tags the request so the callbacks know how to handle failures and responses.
     */
    private final String REQ_TYPE_GET_DATA = "getData";
    /**
     * Next page to request. It returns to 1 on initial load, retry and pull-down, and advances
     * only after a page is handled.
     */
    int mPageIndex = 1;
    private final int PAGE_SIZE = 10;

    @Override
    protected void initData() {
        super.initData();
        mPageIndex = 1;
        refreshUi(null);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The no-data panel doubles as a retry button; see onClick.
        mBaseViewHolder.llNoData.setOnClickListener(this);

        mViewHolder.recordList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPageIndex = 1;
                refreshUi(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshUi(refreshView);
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new CoinUseRecordViewHolder(this);
        mBaseViewHolder.tvCenter.setText("金币使用记录");

    }

    @Override
    public void onClick(View v) {
        if (v.equals(mBaseViewHolder.llNoData)) {
            mPageIndex = 1;
            refreshUi(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addLayout(R.layout.activity_coin_record);

        initViews();
        initData();
        initEvents();
    }

    /**
     * 刷新界面
     */
    public void refreshUi(PullToRefreshBase<?> refreshView) {
        // The request body is built at call time, so it uses whatever mPageIndex holds when the
        // refresh starts.
        doRequest(GameUrls.gameBaseDataUrl, packRequestJson(), refreshView, REQ_TYPE_GET_DATA);
    }

    private void doRequest(String url, JSONObject json, final PullToRefreshBase<?> refreshView, final String
            requestType) {
        ApiClient.getInstance().post(url, json.toString(), "goldCollectRecords", new ResponseListener() {
            AlertDialog mDialog = null;

            @Override
            public void onFailure(IOException e) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                // For a data load, a network failure replaces the list with the no-data panel
                // showing the network error. Any other request type gets a toast instead.
                if (requestType.equals(REQ_TYPE_GET_DATA)) {
                    mBaseViewHolder.flData.setVisibility(View.GONE);
                    mBaseViewHolder.llNoData.setVisibility(View.VISIBLE);
                    mBaseViewHolder.tvNoData.setText(getString(R.string.network_err));
                } else {
                    shortToast(getString(R.string.network_err));
                }
            }

            @Override
            public void onResponse(String response, String resultCode, String errorMsg) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }

                if ("00000000".equals(resultCode)) {
                    handleResponseData(requestType, response);
                } else {
                    // Uses the generic server error text when the server sends no message.
                    if (TextUtils.isEmpty(errorMsg)) {
                        shortToast(getString(R.string.server_err));
                    } else {
                        shortToast(errorMsg);
                    }
                }
            }

            @Override
            public void onStart() {
                // The loading dialog appears only for loads not started by pull-to-refresh, since
                // the pull gesture shows its own indicator. This is why both callbacks null-check
                // mDialog.
                if (refreshView == null) {
                    mDialog = DialogUtils.showLoadingDialog(CoinUseRecordActivity.this, false);
                }
            }
        });
    }

    private JSONObject packRequestJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
            // Unlike the friend-list request, type is sent here as the string "2".
            json.put("type", "2");
            json.put("page", mPageIndex);
            json.put("pageSize", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    final void handleResponseData(String requestType, String response) {
        if (requestType.equals(REQ_TYPE_GET_DATA)) {
            CoinUseRecordEntity entity = (CoinUseRecordEntity) GsonUtils.fromJson(response, CoinUseRecordEntity.class);
            if (mPageIndex == 1) {
                // A null entity, a null list or an empty list on page 1 all show "没有使用记录". The
                // return also skips the page increment, so the next pull-up asks for page 1 again.
                if (entity == null || entity.getRecordsList() == null || entity.getRecordsList().isEmpty()) {
                    mBaseViewHolder.llNoData.setVisibility(View.VISIBLE);
                    mBaseViewHolder.tvNoData.setText("没有使用记录");
                    mBaseViewHolder.flData.setVisibility(View.GONE);
                    return;
                } else {
                    mEntity = entity;
                    mBaseViewHolder.flData.setVisibility(View.VISIBLE);
                    mBaseViewHolder.llNoData.setVisibility(View.GONE);
                }
            } else {
                // Reached only when mPageIndex is above 1, which happens only after a non-empty
                // page 1 has set mEntity.
                if (entity != null && entity.getRecordsList() != null && entity.getRecordsList().size() > 0) {
                    mEntity.getRecordsList().addAll(entity.getRecordsList());
                }
            }

            // The adapter is created once and afterwards given the same accumulated list through
            // update.
            if (mAdapter == null) {
                mAdapter = new CoinUseRecordAdapter(this, this, mEntity.getRecordsList());
                mViewHolder.recordList.setAdapter(mAdapter);
            } else {
                mAdapter.update(mEntity.getRecordsList());
            }

            // Advances even when a later page comes back empty, so the next pull-up asks for the
            // page after it.
            mPageIndex++;
        }
    }
}
