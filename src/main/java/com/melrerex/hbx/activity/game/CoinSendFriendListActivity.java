/*
 * Lets the signed-in user pick a friend to send coins to and returns that friend's mobile number
 * as the activity result. requestData posts the user's mobile, a page number, a page size of 10
 * and the trimmed search keyword, then fills two parallel lists: entityList holds the people, and
 * nameList holds their display names and backs the ArrayAdapter. The field mPageIndex tracks
 * paging and is shared with CoinSendFriendListRefresh, whose pull-down resets it to 1 and whose
 * pull-up requests the current value. A row click either refuses or ends the activity with the
 * chosen mobile.
 */
package com.melrerex.hbx.activity.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.entity.game.FriendStranger;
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

/**
 * 选择好友
 */
public class CoinSendFriendListActivity extends BaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener {

    CoinSendFriendListViewHolder mViewHolder;
    /**
     * Next page to request. Initial load, search and pull-down reset it to 1, and each successful
     * response adds one, so once page 1 has loaded a pull-up asks for page 2.
     */
    int mPageIndex = 1;
    private final int PAGE_SIZE = 10;

    /**
     * Kept in step with nameList: index i in nameList is the display name of index i here, and row
     * clicks read the mobile from this list.
     */
    List<FriendStranger.Person> entityList = new ArrayList<>();
    List<String> nameList = new ArrayList<>();

    /**
     * Created on each page-1 response and backed by nameList, so later pages only need
     * notifyDataSetChanged.
     */
    ArrayAdapter<String> adapter;

    @Override
    protected void initData() {
        super.initData();
        mPageIndex = 1;
        requestData(mPageIndex, null);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.search.setOnClickListener(this);
        mViewHolder.list.setOnItemClickListener(this);
        mViewHolder.list.setOnRefreshListener(new CoinSendFriendListRefresh(this));
        mViewHolder.goTop.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new CoinSendFriendListViewHolder(this);
        mBaseViewHolder.tvCenter.setText("好友");
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mViewHolder.search)) {
            // A search runs only when the trimmed keyword is non-empty. The keyword itself is read
            // inside requestData, so refreshes also keep using whatever the box holds.
            if (mViewHolder.etFriend.getText().toString().trim().length() > 0) {
                mPageIndex = 1;
                requestData(mPageIndex, null);
            }
        } else if (v.equals(mViewHolder.goTop)) {
            // Selecting position 0 on the inner ListView scrolls the list back to the top.
            mViewHolder.list.getRefreshableView().setSelection(0);
        }
    }

    /**
     * The parameter shadows the field. The callback compares the captured parameter to 1 to decide
     * between replacing and appending, and it advances the field explicitly through
     * CoinSendFriendListActivity.this.
     */
    final void requestData(final int mPageIndex, final PullToRefreshBase refreshView) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
            json.put("type", 1);
            json.put("page", mPageIndex);
            json.put("pageSize", PAGE_SIZE);
            // On the first load the box is empty, so an empty keyword is sent.
            json.put("keyWord", mViewHolder.etFriend.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().post(GameUrls.gameBaseDataUrl, json.toString(), "friends", new ResponseListener
                () {
            // Set in onStart and dismissed in both onFailure and onResponse.
            AlertDialog mDialog = null;

            @Override
            public void onFailure(IOException e) {
                mDialog.dismiss();
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                DialogFactory.showErrorDialog(CoinSendFriendListActivity.this,
                        getResources().getString(R.string.network_err), true);
            }

            @Override
            public void onResponse(String response, String resultCode, String errorMsg) {
                mDialog.dismiss();

                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }

                if ("00000000".equals(resultCode)) {
                    FriendStranger entity = (FriendStranger) GsonUtils.fromJson(response, FriendStranger.class);
                    // A page-1 response replaces the lists rather than appending, which is what
                    // lets a pull-down or a search start over.
                    if (mPageIndex == 1) {
                        entityList.clear();
                        nameList.clear();
                    }
                    entityList.addAll(entity.getList());
                    for (FriendStranger.Person p : entity.getList()) {
                        // Falls back to the mobile when the user name is empty, so every person
                        // gets a row and the two lists stay aligned.
                        if (TextUtils.isEmpty(p.getUserName())) {
                            nameList.add(p.getMobile());
                        } else {
                            nameList.add(p.getUserName());
                        }
                    }
                    // Page 1 gets a fresh adapter because the lists were just cleared. Later pages
                    // reuse the same backing list and only notify.
                    if (mPageIndex == 1) {
                        adapter = new ArrayAdapter<String>(CoinSendFriendListActivity.this, R.layout
                                .item_coin_send_friend_list, R.id.friend, nameList);
                        mViewHolder.list.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Incremented only on success, so after a failure the next pull-up retries the
                    // same page.
                    CoinSendFriendListActivity.this.mPageIndex++;
                } else {
                    DialogFactory.showErrorDialog(CoinSendFriendListActivity.this, errorMsg, true);
                }
            }

            @Override
            public void onStart() {
                mDialog = DialogFactory.showLoadingDialogWithAnimation(CoinSendFriendListActivity.this, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // addLayout runs before initViews because the view holder looks up its widgets by id.
        // initData must follow initViews because it uses mViewHolder.
        addLayout(R.layout.activity_coin_send_friend_list);

        initViews();
        initData();
        initEvents();
    }

    /**
     * The id indexes entityList. The self-send check compares only the entry with id 0 against the
     * logged-in mobile. Any other choice returns RESULT_OK with the mobile under "etPhone" and
     * closes the activity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //不能给自己转
        if (id == 0 && (entityList.get((int) id).getMobile().equals(AppApplication.getInstance().getLoginUser().getHbx()
                .getMobile()))) {
            shortToast("不能赠送自己金币哦！");
        } else {
            Intent intent = new Intent();
            intent.putExtra("etPhone", entityList.get((int) id).getMobile());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
