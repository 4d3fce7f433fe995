/*
 * Shows the logged-in user's tickets with status "3" in a pull-to-refresh list, loaded 10 per
 * page. onCreateView inflates the layout once and runs initViews, initData and initEvents in that
 * order. Each pull or placeholder tap calls loadData, which builds the JSON request and passes it
 * to doRequest. doRequest shows a loading dialog and, on success, hands the result to
 * handleResponseData. That method either shows the empty placeholder or appends the page to
 * mTicketList, which the adapter displays. mPageIndex is the shared paging state between loadData
 * and handleResponseData.
 */
package com.melrerex.hbx.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.Ticket;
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

public class TicketOutOfDateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tag passed through doRequest and back into handleResponseData to choose how the result is
     * parsed; this is the only type used.
     */
    private final String REQUEST_SERVER_TYPE_GET_DATA = "getData";

    /**
     * 1-based page to request next. loadData(true) resets it to 1, and it grows only after a
     * non-empty page, so a pull-up after an empty page asks for the same page again.
     */
    private int mPageIndex = 1;
    /**
     * Items gathered across pages; this same list is given to the adapter when it is created and
     * again through update.
     */
    private List<Ticket.TicketList> mTicketList = new ArrayList<Ticket.TicketList>();

    private TicketOutOfDateFragmentAdapter mAdapter;
    private TicketOutOfDateFragmentViewHolder mViewHolder;

    private void doRequest(String reqServer, JSONObject json, final String requestServerType) {

        ApiClient.getInstance().request(reqServer, json.toString(), new ResponseListener() {

            // Held in the listener so that both callbacks can dismiss the dialog that onStart
            // opened.
            AlertDialog dialog = null;

            @Override
            public void onStart() {
                dialog = DialogUtils.showLoadingDialog(TicketOutOfDateFragment.this.getContext(), false);
            }

            @Override
            public void onFailure(IOException e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // getString needs an attached fragment, so the toast is skipped once the fragment
                // is detached.
                if (isAdded()) { // else the user has left the screen
                    shortToast(getString(R.string.network_err));
                }
            }

            @Override
            public void onResponse(String result, String data, String errMsg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The result is parsed only when data equals this fixed code; any other value
                // shows errMsg, or the server_err text if errMsg is empty.
                if ("00000000".equals(data)) {
                    handleResponseData(requestServerType, result);
                } else if (isAdded()) { // else the user has left the screen
                    if (TextUtils.isEmpty(errMsg)) {
                        errMsg = getString(R.string.server_err);
                    }
                    shortToast(errMsg);
                }
            }
        });
    }

    final void handleResponseData(String requestServerType, String result) {

        if (requestServerType.equals(REQUEST_SERVER_TYPE_GET_DATA)) {
            // 我的卡券
            Ticket entity = (Ticket) GsonUtils.fromJson(result, Ticket.class);
            // The placeholder appears only for an empty first page; an empty page 3, for example,
            // keeps the earlier items on screen.
            if (mPageIndex == 1 && (entity == null || entity.getTicketList() == null || entity.getTicketList().isEmpty())) {
                // 没有卡券
                mViewHolder.prlvHasData.setVisibility(View.GONE);
                mViewHolder.llNoData.setVisibility(View.VISIBLE);
                mViewHolder.ivNoData.setImageResource(R.drawable.img_no_value_no_cry);
                mViewHolder.tvNoData.setText("没有卡券哦");
            } else {
                // 有卡券
                mViewHolder.prlvHasData.setVisibility(View.VISIBLE);
                mViewHolder.llNoData.setVisibility(View.GONE);

                // Page 1 replaces the list and later pages append to it, so a pull-down does not
                // duplicate items.
                if (mPageIndex == 1) {
                    mTicketList.clear();
                }
                if (entity != null && entity.getTicketList() != null) {
                    mTicketList.addAll(entity.getTicketList());
                }

                // The adapter is created on the first non-empty response and reused after that.
                if (mAdapter == null) {
                    mAdapter = new TicketOutOfDateFragmentAdapter(this, getActivity(), mTicketList);
                    mViewHolder.prlvHasData.setAdapter(mAdapter);
                } else {
                    mAdapter.update(mTicketList);
                }

                // The page advances only when this response brought items.
                if (entity != null && entity.getTicketList() != null && !entity.getTicketList().isEmpty()) {
                    mPageIndex++;
                }
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.llNoData.setOnClickListener(this);
        // 列表
        mViewHolder.prlvHasData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> base) {
                loadData(true);
                // The refresh indicator closes after a fixed 500 ms, whether or not the response
                // has arrived.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        base.onRefreshComplete();
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> base) {
                // No reset here, so this requests the current mPageIndex, which is the page after
                // the last non-empty one.
                loadData(false);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        base.onRefreshComplete();
                    }
                }, 500);
            }
        });

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must run after the layout is inflated, because the holder looks up its children from the
        // fragment's view.
        mViewHolder = new TicketOutOfDateFragmentViewHolder(this);
    }

    public void loadData(boolean isPullDown) {
        if (isPullDown) {
            mPageIndex = 1;
        }

        // 参数
        JSONObject json = new JSONObject();
        try {
            // The login-user chain is read without null checks, so a user must be logged in before
            // loading.
            json.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
            json.put("page", mPageIndex);
            json.put("pageSize", 10);    // 默认10
            json.put("status", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 我的卡券
        doRequest(HbxUrls.myTicketUrl, json, REQUEST_SERVER_TYPE_GET_DATA);
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty placeholder retries from page 1.
        if (v.equals(mViewHolder.llNoData)) {
            loadData(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across onCreateView calls, so the init steps run only once and the
        // loaded list and page index survive.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ticket_out_of_date, container, false);

            initViews();
            initData();
            initEvents();
        }

        // A cached view may still belong to its previous parent; returning it without detaching
        // would make Android throw when it is added again.
        ViewGroup group = (ViewGroup) view.getParent();
        if (group != null) {
            group.removeView(view);
        }

        return view;
    }
}
