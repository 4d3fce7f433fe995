/*
 * Shows the signed-in user's tickets page by page in a list inside a pull-to-refresh scroll view,
 * or an empty-state panel when the first page has none. loadData builds a request from the shared
 * page counter, and doRequest sends it behind a loading dialog. A successful reply is routed by
 * its type tag into handleResponseData, which resets or appends to the shared ticket list and
 * advances the counter. Pulling down or tapping the empty panel restarts from page 1, while
 * pulling up fetches the next page.
 */
package com.melrerex.hbx.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.Ticket;
import com.melrerex.hbx.entity.Ticket.TicketList;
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

/**
 * 使用记录
 */
public class TicketUsedFragment extends BaseFragment implements View.OnClickListener {

   /**
    * Tag sent along with each request so handleResponseData knows how to parse the reply.
    */
   private final String REQUEST_SERVER_TYPE_GET_DATA = "getData";
   /**
    * 1-based page to request next; reset by a refresh and advanced only after a page that returned
    * tickets.
    */
   private int        mPageIndex                   = 1;

   /**
    * Created once and handed to the adapter, then cleared on page 1 and appended to on later
    * pages.
    */
   private List<TicketList> mTicketList;
   private TicketUsedAdapter mAdapter;
   private TicketUsedViewHolder mViewHolder;


   public TicketUsedFragment() {
      mTicketList = new ArrayList<>();
   }


   /**
    * The dialog is dismissed in either outcome. Toasts are skipped once the fragment is detached,
    * because getString needs an attached fragment.
    */
   private void doRequest(String url, JSONObject params, final String requestServerType) {
      ApiClient.getInstance().request(url, params.toString(), new ResponseListener() {
         AlertDialog dialog = null;

         @Override
         public void onStart() {
            dialog = DialogUtils.showLoadingDialog(getContext(), false);
         }

         @Override
         public void onFailure(IOException e) {
            if (dialog != null) {
               dialog.dismiss();
            }
            if (isAdded()) { // else the user has left the screen
               shortToast(getString(R.string.network_err));
            }
         }

         @Override
         public void onResponse(String data, String stateCode, String retinfo) {
            if (dialog != null) {
               dialog.dismiss();
            }
            // Only this state code counts as success; any other shows the server's message, or a
            // generic one when that is empty.
            if ("00000000".equals(stateCode)) {
               handleResponseData(requestServerType, data);
            } else if (isAdded()) {
               if (TextUtils.isEmpty(retinfo)) {
                  shortToast(getString(R.string.server_err));
               } else {
                  shortToast(retinfo);
               }
            }
         }
      });
   }

   final void handleResponseData(String requestType, String responseResult) {
      if (requestType.equals(REQUEST_SERVER_TYPE_GET_DATA)) {
         Ticket ticket = (Ticket) GsonUtils.fromJson(responseResult, Ticket.class);
         // An empty or unparsable first page swaps the list for the no-data panel. On a later
         // page, a missing list changes nothing and an empty one adds no rows.
         if (mPageIndex == 1
               && (ticket == null || ticket.getTicketList() == null || ticket.getTicketList().isEmpty())) {
            mViewHolder.ptrsvHasData.setVisibility(View.GONE);
            mViewHolder.llNoData.setVisibility(View.VISIBLE);
            mViewHolder.ivNoData.setImageResource(R.drawable.img_no_value_no_cry);
            mViewHolder.tvNoData.setText("没有卡券哦");
         } else if (ticket != null && ticket.getTicketList() != null) {
            mViewHolder.ptrsvHasData.setVisibility(View.VISIBLE);
            mViewHolder.llNoData.setVisibility(View.GONE);

            if (mPageIndex == 1) {
               mTicketList.clear();
               if (!TextUtils.isEmpty(ticket.getInfo())) {
                  mViewHolder.tvTotal.setVisibility(View.VISIBLE);
                  mViewHolder.tvTotal.setText(ticket.getInfo());
               } else {
                  mViewHolder.tvTotal.setVisibility(View.GONE);
               }
            }
            mTicketList.addAll(ticket.getTicketList());

            if (mAdapter == null) {
               mAdapter = new TicketUsedAdapter(TicketUsedFragment.this, getActivity(), mTicketList);
               mViewHolder.lvTickets.setAdapter(mAdapter);
            } else {
               mAdapter.update(mTicketList);
            }
            // 改变 ListView 的 LayoutParams height字段，使 ScrollView 考虑到它的size
            ViewGroup.LayoutParams lvParams = mViewHolder.lvTickets.getLayoutParams();
            lvParams.height = (int) ((BaseActivity.screenWidth * 0.35 + mViewHolder.lvTickets.getDividerHeight()) * mAdapter.getCount());
            mViewHolder.lvTickets.setLayoutParams(lvParams);

            // Keeping the counter on an empty page means the next pull-up asks for the same page
            // again.
            if (!ticket.getTicketList().isEmpty()) {
               ++mPageIndex;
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
      mViewHolder.ptrsvHasData.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
         @Override
         public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
            loadData(true);
            // The indicator closes after a fixed 500 ms, whether or not the request has finished.
            new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                  refreshView.onRefreshComplete();
               }
            }, 500);
         }

         @Override
         public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) {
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

   @Override
   protected void initViews() {
      super.initViews();
      // The holder reads fragment.view, so onCreateView must inflate it first.
      mViewHolder = new TicketUsedViewHolder(TicketUsedFragment.this);
      mViewHolder.tvTotal.setVisibility(View.GONE);
   }

   public void loadData(boolean refreshState) {
      if (refreshState) {
         mPageIndex = 1;
      }
      JSONObject jsonObject = new JSONObject();
      try {
         // Each request asks for 10 tickets with status "2". A JSONException is only printed, and
         // the request is still sent with whatever fields were already put.
         jsonObject.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
         jsonObject.put("page", mPageIndex);
         jsonObject.put("pageSize", 10);
         jsonObject.put("status", "2");
      } catch (JSONException e) {
         e.printStackTrace();
      }
      doRequest(HbxUrls.myTicketUrl, jsonObject, REQUEST_SERVER_TYPE_GET_DATA);
   }

   @Override
   public void onClick(View v) {
      if (v.equals(mViewHolder.llNoData)) {
         loadData(true);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The inflated view is kept and reused, so views, listeners and the adapter are set up only
      // once.
      if (view == null) {
         view = inflater.inflate(R.layout.fragment_ticket_used, container, false);
         initViews();
         initData();
         initEvents();
      }
      // A view can have only one parent, so the reused view is detached from its old container
      // before it is returned.
      ViewGroup parentViewGroup = (ViewGroup) view.getParent();
      if (parentViewGroup != null) {
         parentViewGroup.removeView(view);
      }
      return view;
   }
}
