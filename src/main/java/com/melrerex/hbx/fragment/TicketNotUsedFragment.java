/*
 * Shows the signed-in user's paged list of tickets in a pull-to-refresh list, and lets the user
 * give away or activate a ticket from its row. A request body with the user's mobile and the
 * current page goes through doRequest, whose callback either passes the response to
 * handleResponseData or shows an error. handleResponseData appends each page to mTicketList, which
 * the Adapter also holds, and shows the empty panel when the first page has nothing. Giving away a
 * ticket, activating one or tapping the empty panel ends in loadData(true), which reloads from
 * page 1.
 */
package com.melrerex.hbx.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.my.TicketGivenActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.Ticket;
import com.melrerex.hbx.entity.Ticket.TicketList;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogChoiceListener;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.ixmelio.iwant.R;

import android.support.v7.app.AlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketNotUsedFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request types passed through doRequest to pick the response handling. They are final with
     * constant initializers, so they can serve as case labels in handleResponseData.
     */
    private final String REQUEST_SERVER_TYPE_GET_DATA = "getData";
    private final String REQUEST_SERVER_TYPE_ACTIVITY = "activity";

    ViewHolder mViewHolder;

    /**
     * Request code for opening TicketGivenActivity; onActivityResult reloads the list when that
     * activity returns RESULT_OK.
     */
    public static final int START_ACTIVITY_FOR_RESULT_ACTIVITY = 1;

    /**
     * Next page to request. It is reset to 1 on refresh and increased only after a page that
     * returned at least one ticket.
     */
    private int mPageIndex = 1;

    /**
     * Every ticket loaded so far, in page order; the same list object is handed to the Adapter.
     */
    private List<TicketList> mTicketList = new ArrayList<>();

    private Adapter mAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        // Must run before initData and initEvents, which both use mViewHolder.
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void initData() {
        super.initData();
        loadData(true);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.llNoData.setOnClickListener(this);
        // Both pull directions end the refresh spinner after a fixed 500 ms, whether or not the
        // request has answered by then.
        mViewHolder.prlvHasData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                loadData(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Reuses mPageIndex as it stands. After page 1 returned tickets it is 2, so this
                // asks for page 2.
                loadData(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.onRefreshComplete();
                    }
                }, 500);
            }
        });
    }

    /**
     * With refresh true the request starts again at page 1, and handleResponseData then clears the
     * list before adding the results.
     */
    public void loadData(boolean refresh) {
        if (refresh) {
            mPageIndex = 1;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
            jsonObject.put("page", mPageIndex);
            jsonObject.put("pageSize", 10);
            jsonObject.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        doRequest(HbxUrls.myTicketUrl, jsonObject, REQUEST_SERVER_TYPE_GET_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in the view field, so the layout is built and initialised only
        // on the first call; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_ticket_not_used, container, false);
            initViews();
            initData();
            initEvents();
        }

        // Detaches the kept view from any earlier parent, because the container would refuse a
        // child that already has a parent.
        ViewGroup vg = (ViewGroup) view.getParent();
        if (vg != null)
            vg.removeView(view);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case START_ACTIVITY_FOR_RESULT_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    loadData(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty or error panel retries from page 1.
        if (v.equals(mViewHolder.llNoData)) {
            loadData(true);
        }
    }

    /**
     * Looks up its widgets in the fragment's view field, so it can only be built after
     * onCreateView has inflated the layout.
     */
    class ViewHolder {

        final TicketNotUsedFragment fragment;
        PullToRefreshListView prlvHasData;
        LinearLayout llNoData;
        ImageView ivNoData;
        TextView tvNoData;

        ViewHolder(TicketNotUsedFragment fragment) {
            this.fragment = fragment;
            this.prlvHasData = (PullToRefreshListView) view.findViewById(R.id.prlvHasData);
            this.llNoData = (LinearLayout) view.findViewById(R.id.llNoData);
            this.ivNoData = (ImageView) view.findViewById(R.id.ivNoData);
            this.tvNoData = (TextView) view.findViewById(R.id.tvNoData);
        }
    }

    /**
     * Builds one row per TicketList entry of entityList and wires that row's give-away and
     * activation buttons.
     */
    class Adapter extends BaseListAdapter {

        final TicketNotUsedFragment fragment;

        public Adapter(TicketNotUsedFragment fragment, Context context, List entityList) {
            super(context, entityList);
            this.fragment = fragment;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AdapterViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_ticket_not_used, null);
                final View finalConvertView = convertView;
                // Item height follows the screen width
                convertView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams params = finalConvertView.getLayoutParams();
                        params.height = (int) (BaseActivity.screenWidth * 0.35);
                        finalConvertView.setLayoutParams(params);
                    }
                });
                // AdapterViewHolder reads adapter.view, so this field must point at the new row
                // before the holder is built.
                this.view = convertView;
                holder = new AdapterViewHolder(this);
                convertView.setTag(holder);
            } else {
                holder = (AdapterViewHolder) convertView.getTag();
            }
            loadData(holder, position);
            return convertView;
        }

        /**
         * Rows are recycled, so every branch sets visibility both ways; otherwise a hidden field
         * from an earlier ticket would stay hidden.
         */
        private void loadData(AdapterViewHolder holder, int position) {
            final TicketList ticket = (TicketList) entityList.get(position);

            if (TextUtils.isEmpty(ticket.getTicketName())) {
                holder.tvName.setText("--券");
            } else {
                holder.tvName.setText(ticket.getTicketName());
            }

            if (TextUtils.isEmpty(ticket.getTicketVal())) {
                holder.tvValue.setVisibility(View.INVISIBLE);
                holder.tvUnit.setVisibility(View.INVISIBLE);
            } else {
                holder.tvValue.setVisibility(View.VISIBLE);
                holder.tvUnit.setVisibility(View.VISIBLE);
                holder.tvValue.setText(ticket.getTicketVal());
            }

            // Runs after the value check and overrides its choice for tvUnit. An empty value with
            // a non-empty unit still shows the unit, and a non-empty value with an empty unit
            // hides it.
            if (TextUtils.isEmpty(ticket.getUnit())) {
                holder.tvUnit.setVisibility(View.INVISIBLE);
            } else {
                holder.tvUnit.setVisibility(View.VISIBLE);
                holder.tvUnit.setText(ticket.getUnit());
            }

            if (TextUtils.isEmpty(ticket.getRemark())) {
                holder.tvNote.setVisibility(View.INVISIBLE);
            } else {
                holder.tvNote.setVisibility(View.VISIBLE);
                holder.tvNote.setText(ticket.getRemark());
            }

            if (TextUtils.isEmpty(ticket.getExpireTime())) {
                holder.tvDeadline.setVisibility(View.INVISIBLE);
            } else {
                holder.tvDeadline.setVisibility(View.VISIBLE);
                holder.tvDeadline.setText(ticket.getExpireTime());
            }

            if (TextUtils.isEmpty(ticket.getAppName())) {
                holder.tvAppName.setText(fragment.getString(R.string.app_name));
            } else {
                holder.tvAppName.setText(ticket.getAppName());
            }

            // Only tickets whose checkSend is "1" get the give-away button. It passes the ticket
            // id to TicketGivenActivity.
            if (ticket.getCheckSend().equals("1")) {
                holder.btnSend.setVisibility(View.VISIBLE);
                holder.btnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TicketGivenActivity.class);
                        intent.putExtra("id", ticket.getTicketId());
                        // This is the fragment's startActivityForResult, so the result comes back
                        // to this fragment's onActivityResult.
                        startActivityForResult(intent, START_ACTIVITY_FOR_RESULT_ACTIVITY);
                    }
                });
            } else {
                holder.btnSend.setVisibility(View.INVISIBLE);
            }

            // Only ticket types "3" and "4" get the activation button. The two types differ only
            // in the confirmation text.
            if (!"4".equals(ticket.getTicketType())
                    && !"3".equals(ticket.getTicketType())) {
                holder.btnActivity.setVisibility(View.INVISIBLE);
            } else {
                holder.btnActivity.setVisibility(View.VISIBLE);
                holder.btnActivity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String message = "";
                        if ("4".equals(ticket.getTicketType())) {
                            message = "确定将" + ticket.getTicketName()
                                    + "激活到\n" + AppApplication.getInstance().getLoginUser().getHbx().getMobile()
                                    + "吗？激活后马上生效。";
                        } else if ("3".equals(ticket.getTicketType())) {
                            message = "确定将" + ticket.getTicketName()
                                    + "\n激活到" + AppApplication.getInstance().getLoginUser().getHbx().getMobile()
                                    + "吗？\n激活后次月中下旬生效。";
                        }
                        // Nothing is sent until the user confirms. Choosing no does nothing.
                        DialogUtils.showYesNoDialog(context, "", message, "", "", new DialogChoiceListener() {
                            @Override
                            public void onClickYes() {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
                                    jsonObject.put("ticketId", ticket.getTicketId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Uses the activation request type, so a success opens the
                                // confirmation dialog in handleResponseData and a failure shows a
                                // toast, not the empty panel.
                                doRequest(HbxUrls.ticketUsingUrl, jsonObject, REQUEST_SERVER_TYPE_ACTIVITY);
                            }

                            @Override
                            public void onClickNo() {

                            }
                        });
                    }
                });
            }
        }

        class AdapterViewHolder {

            final Adapter adapter;
            TextView tvName;
            TextView tvValue;
            TextView tvUnit;
            TextView tvNote;
            Button btnSend;
            Button btnActivity;
            TextView tvDeadline;
            TextView tvAppName;

            AdapterViewHolder(Adapter adapter) {
                this.adapter = adapter;
                this.tvName = (TextView) this.adapter.view.findViewById(R.id.tvName);
                this.tvValue = (TextView) this.adapter.view.findViewById(R.id.tvValue);
                this.tvUnit = (TextView) this.adapter.view.findViewById(R.id.tvUnit);
                this.tvNote = (TextView) this.adapter.view.findViewById(R.id.tvNote);
                this.btnSend = (Button) this.adapter.view.findViewById(R.id.btnSend);
                this.btnActivity = (Button) this.adapter.view.findViewById(R.id.btnActivity);
                this.tvDeadline = (TextView) this.adapter.view.findViewById(R.id.tvDeadline);
                this.tvAppName = (TextView) this.adapter.view.findViewById(R.id.tvAppName);
            }
        }
    }

    /**
     * Posts the JSON body to url. The listener shows a loading dialog when the call starts and
     * closes it on both response and failure. requestType decides how the result is handled.
     */
    final void doRequest(final String url, final JSONObject jsonObject, final String requestType) {
        ApiClient.getInstance().request(url, jsonObject.toString(), new ResponseListener() {

            // Belongs to this single request's listener, so each request closes only its own
            // loading dialog.
            AlertDialog dialog = null;

            @Override
            public void onResponse(String responseString, String filterCode, String filterMessage) {
                if (dialog != null) dialog.dismiss();
                // Only a filterCode equal to this constant counts as success; any other code goes
                // to the error branches below.
                if ("00000000".equals(filterCode)) {
                    handleResponseData(requestType, responseString);
                } else if (isAdded()) { // else the user has left the screen
                    // A failed list load replaces the list with the error panel and shows the
                    // server's message, or server_err when that message is empty. A failed
                    // activation shows the same text as a toast instead.
                    if (requestType.equals(REQUEST_SERVER_TYPE_GET_DATA)) {
                        mViewHolder.prlvHasData.setVisibility(View.GONE);
                        mViewHolder.llNoData.setVisibility(View.VISIBLE);
                        mViewHolder.ivNoData.setImageResource(R.drawable.img_no_data_panda_cry);
                        if (TextUtils.isEmpty(filterMessage)) {
                            mViewHolder.tvNoData.setText(getString(R.string.server_err));
                        } else {
                            mViewHolder.tvNoData.setText(filterMessage);
                        }
                    } else {
                        if (TextUtils.isEmpty(filterMessage)) {
                            shortToast(getString(R.string.server_err));
                        } else {
                            shortToast(filterMessage);
                        }
                    }
                }
            }

            @Override
            public void onStart() {

                dialog = DialogUtils.showLoadingDialog(getContext(), false);
            }

            @Override
            public void onFailure(IOException exception) {
                if (dialog != null) dialog.dismiss();

                // isAdded guards getString and the toast once the fragment is no longer attached.
                if (isAdded()) {
                    shortToast(getString(R.string.network_err));
                }
            }
        });
    }

    /**
     * Applies a successful response according to its request type.
     */
    final void handleResponseData(String requestType, String responseString) {
        switch (requestType) {
            case REQUEST_SERVER_TYPE_GET_DATA:
                Ticket entity = (Ticket) GsonUtils.fromJson(responseString, Ticket.class);
                // Counts a response as empty when it fails to parse, has no ticket list, or has an
                // empty one.
                boolean isDataEmpty = (entity == null || entity.getTicketList() == null || entity.getTicketList().isEmpty());
                // The no-tickets panel appears only for an empty first page. An empty later page
                // leaves the loaded rows on screen.
                if (mPageIndex == 1 && isDataEmpty) {
                    mViewHolder.prlvHasData.setVisibility(View.GONE);
                    mViewHolder.llNoData.setVisibility(View.VISIBLE);
                    mViewHolder.ivNoData.setImageResource(R.drawable.img_no_data_panda_cry);
                    mViewHolder.tvNoData.setText("没有卡券哦");
                } else if (entity != null && entity.getTicketList() != null) {
                    mViewHolder.prlvHasData.setVisibility(View.VISIBLE);
                    mViewHolder.llNoData.setVisibility(View.GONE);
                    if (mPageIndex == 1) {
                        mTicketList.clear();
                    }
                    mTicketList.addAll(entity.getTicketList());
                    // The adapter is created on the first successful load and only refreshed after
                    // that.
                    if (mAdapter == null) {
                        mAdapter = new Adapter(this, getActivity(), mTicketList);
                        mViewHolder.prlvHasData.setAdapter(mAdapter);
                    } else {
                        mAdapter.update(mTicketList);
                    }
                    if (!entity.getTicketList().isEmpty()) {
                        mPageIndex++;
                    }
                }
                break;
            case REQUEST_SERVER_TYPE_ACTIVITY:
                // After the user confirms the success dialog, the list is reloaded from page 1 and
                // the host activity is asked to refresh its own UI. The host is cast to
                // BaseActivity, so this fragment expects to sit inside one.
                DialogUtils.showYesDialog(context, "", "激活成功", "", new DialogChoiceListener() {
                    @Override
                    public void onClickYes() {
                        loadData(true);
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).updateBaseUi();
                        }
                    }

                    @Override
                    public void onClickNo() {

                    }
                });
                break;
            default:
                break;
        }
    }
}
