/*
 * Shows one order's electronic codes: the activity image, name and expiry date at the top, and a
 * list of codes with QR images below. onCreate binds views, requests the order once with a loading
 * dialog, and then attaches the click listener for the activity-detail entry, which only shows a
 * toast. The response is parsed into a single ElectronicCodeEntity whose codes feed a new
 * detail-mode ElectronicCodeAdapter. After that, setListViewHeight fixes the list's height from
 * the row count.
 */
package com.melrerex.hbx.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.ixmelio.iwant.R;

import android.support.v7.app.AlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子码详情
 */
public class ElectronicCodeDetailActivity extends BaseActivity implements View.OnClickListener {
    ElectronicCodeDetailViewHolder mViewHolder = null;
    ElectronicCodeAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addLayout(R.layout.activity_electronic_code_detail);

        initViews();
        initData();
        initEvents();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new ElectronicCodeDetailViewHolder(this);

        mBaseViewHolder.tvCenter.setText("电子码详情");
    }

    @Override
    protected void initData() {
        super.initData();

        // requestData is only called here, with null, so the response handling always takes the
        // dialog branch.
        requestData(null);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        mViewHolder.goDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mViewHolder.goDetail)) {
            shortToast("跳转到活动详情");
        }
    }

    private void requestData(final PullToRefreshBase<ListView> base) {
        Intent intent = getIntent();
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
            // orderNo is sent only when the launching intent carries the "data" extra; without it,
            // the request holds just the mobile.
            if (intent.hasExtra("data")) {
                object.put("orderNo", intent.getStringExtra("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().post(HbxUrls.codeDetailUrl, object.toString(), new ResponseListener() {
            AlertDialog dialog = null;

            @Override
            public void onStart() {
                if (base == null) {
                    dialog = DialogUtils.showLoadingDialog(ElectronicCodeDetailActivity.this, false);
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
                // arg0 is parsed only when arg1 equals this fixed code; otherwise arg2 is shown as
                // a toast and the views stay empty.
                if ("00000000".equals(arg1)) {
                    if (!TextUtils.isEmpty(arg0)) {
                        ElectronicCodeEntity entity = (ElectronicCodeEntity) GsonUtils.fromJson(arg0,
                                ElectronicCodeEntity.class);
                        if (entity != null) {
                            ImageLoaderManager.getInstance(ElectronicCodeDetailActivity.this).displayImage(
                                    entity.getActivityImgUrl(), mViewHolder.img, R.drawable.img_load_fail, true);
                            mViewHolder.name.setText(entity.getActivityName());
                            mViewHolder.deadline.setText("有效期至：" + entity.getExpiryDate());

                            // The list starts empty so that an order with zero codes still gets an
                            // adapter with no rows. Arrays.asList wraps the codes array in a
                            // fixed-size list without copying it.
                            List<String> entityList = new ArrayList<>();
                            if (entity.codes.length > 0) {
                                entityList = Arrays.asList(entity.codes);
                            }
                            // Each successful response replaces any earlier adapter with a new
                            // one.
                            mAdapter = new ElectronicCodeAdapter(ElectronicCodeDetailActivity.this,
                                    ElectronicCodeDetailActivity.this, entityList);
                            mViewHolder.list.setAdapter(mAdapter);
                            // This must run after setAdapter, because it counts rows through
                            // mAdapter.
                            setListViewHeight();
                        }
                    }
                } else {
                    shortToast(arg2);
                }
            }
        });
    }

    /**
     * Sets the list's height to an estimate for all its rows: each row counts as 64% of
     * screenWidth plus the divider height. Because height is an int, each += truncates the running
     * total; with screenWidth 1080, a divider of 1 and 3 codes, the total goes 692, 1384, 2076.
     * With no rows, the layout params are left untouched.
     */
    final void setListViewHeight() {
        // 动态设置ListView的高度
        if (mAdapter.getCount() > 0) {
            int height = 0;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                height += (screenWidth * 0.64) + mViewHolder.list.getDividerHeight() ;
            }

            ViewGroup.LayoutParams params = mViewHolder.list.getLayoutParams();
            params.height = height;
            mViewHolder.list.setLayoutParams(params);
        }
    }

}
