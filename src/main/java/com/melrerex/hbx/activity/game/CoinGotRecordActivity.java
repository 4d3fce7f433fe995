/*
 * Shows the signed-in user's gold-coin collection records as a paged pull-to-refresh list. Each
 * load goes through refreshUi, which builds the request from the current mPageIndex and sends it
 * as "goldCollectRecords". handleResponseData then either replaces the data with page 1 or appends
 * a later page, pushes the list to the adapter, and advances mPageIndex. A pull-down resets to
 * page 1 and a pull-up asks for the next page. A failed or empty first load shows the no-data
 * panel, and tapping that panel retries from page 1.
 */
package com.melrerex.hbx.activity.game;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.GameUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.ixmelio.iwant.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class CoinGotRecordActivity extends BaseActivity implements View.OnClickListener {

    private CoinGotRecordAdapter mAdapter;
    private CoinGotRecordViewHolder mViewHolder;
    /**
     * This is the only request type sent here, so the failure handler always takes the
     * no-data-panel branch rather than the toast.
     */
    private final String REQ_TYPE_GET_DATA = "getData";
    /**
     * Holds the next page to request. It starts at 1, becomes 2 after the first page parses, so
     * the next pull-up asks for page 2.
     */
    int mPageIndex = 1;
    private final int PAGE_SIZE = 10;

    /**
     * Its list starts null, and the parsed entity replaces it whenever a first page with records
     * arrives.
     */
    private CoinGotRecordEntity mEntity = new CoinGotRecordEntity(this);

    private void doRequest(final String url, final JSONObject json, final PullToRefreshBase<?> pull, final String reqType) {
        ApiClient.getInstance().request(url, json.toString(), "goldCollectRecords", new ResponseListener() {
            AlertDialog dialog = null;

            @Override
            public void onStart() {
                // Only requests not started by a pull get a modal loading dialog; pull-driven ones
                // are ended through onRefreshComplete instead.
                if (pull == null) {
                    dialog = DialogUtils.showLoadingDialog(CoinGotRecordActivity.this, false);
                }
            }

            @Override
            public void onFailure(IOException arg0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (pull != null) {
                    pull.onRefreshComplete();
                }
                if (reqType.equals(REQ_TYPE_GET_DATA)) {
                    mBaseViewHolder.flData.setVisibility(View.GONE);
                    mBaseViewHolder.llNoData.setVisibility(View.VISIBLE);
                    mBaseViewHolder.tvNoData.setText(getString(R.string.network_err));
                } else {
                    shortToast(getString(R.string.network_err));
                }
            }

            @Override
            public void onResponse(String result, String code, String msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (pull != null) {
                    pull.onRefreshComplete();
                }
                // Only this exact code counts as success; any other code shows the server message,
                // or a generic server error when that message is empty.
                if ("00000000".equals(code)) {
                    //数据正确对返回数据进行解析和处理

                    handleResponseData(reqType, result);
                } else {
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
     * 处理返回数据
     *
     * @param reqType  请求类型
     * @param jsonData 返回数据
     */
    final void handleResponseData(final String reqType, final String jsonData) {
        if (reqType.equals(REQ_TYPE_GET_DATA)) {
            CoinGotRecordEntity entity = (CoinGotRecordEntity) GsonUtils.fromJson(jsonData, CoinGotRecordEntity.class);
            // Page 1 replaces the held data, so a pull-down refresh drops earlier pages. An empty
            // first page returns before mPageIndex++, leaving the index at 1.
            if (mPageIndex == 1) {
                if (null == entity || null == entity.getRecordsList() || entity.getRecordsList().isEmpty()) {
                    mBaseViewHolder.llNoData.setVisibility(View.VISIBLE);
                    mBaseViewHolder.tvNoData.setText("没有领取记录");
                    mBaseViewHolder.flData.setVisibility(View.GONE);
                    return;
                }
                mEntity = entity;
                mBaseViewHolder.flData.setVisibility(View.VISIBLE);
                mBaseViewHolder.llNoData.setVisibility(View.GONE);
            } else {
                // On a later page, records are appended only when the response has some, but the
                // index below still advances.
                if (null != entity && null != entity.getRecordsList() && entity.getRecordsList().size() > 0) {
                    mEntity.getRecordsList().addAll(entity.getRecordsList());
                }
            }
            // The adapter is built once, on the first successful page. Later loads hand it the
            // current list, which is a new list after each page-1 reload.
            if (null == mAdapter) {
                mAdapter = new CoinGotRecordAdapter(this, this, mEntity.getRecordsList());
                mViewHolder.recordList.setAdapter(mAdapter);
            } else {
                mAdapter.update(mEntity.getRecordsList());
            }

            mPageIndex++;
        }
    }

    /**
     * Reads mPageIndex at call time, so callers set the index before calling refreshUi. "type" is
     * always "1". If a put throws, the partly filled object is still sent.
     */
    private JSONObject packRequestJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
            json.put("type", "1");
            json.put("page", mPageIndex);
            json.put("pageSize", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    protected void initData() {
        super.initData();
        mPageIndex = 1;
        refreshUi(null);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The no-data panel doubles as a retry button, handled in onClick.
        mBaseViewHolder.llNoData.setOnClickListener(this);
        mViewHolder.recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                mPageIndex = 1;
                refreshUi(refreshView);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                refreshUi(refreshView);
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new CoinGotRecordViewHolder(this);
        mBaseViewHolder.tvCenter.setText("金币领取记录");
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
        // The layout must be in place before initViews, because the view holder looks up
        // recordList inside it. Events are wired last, after the first request is already sent.
        addLayout(R.layout.activity_coin_record);
        initViews();
        initData();
        initEvents();
    }

    public void refreshUi(PullToRefreshBase<?> pull) {
        doRequest(GameUrls.gameBaseDataUrl, packRequestJson(), pull, REQ_TYPE_GET_DATA);
    }
}
