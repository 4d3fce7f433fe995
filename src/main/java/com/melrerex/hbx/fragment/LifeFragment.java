/*
 * Shows the life home tab: a banner carousel above a four-column grid of menu entries, both filled
 * from one request to life510HomeUrl. onStart calls initData on every start, which prepares the
 * carousel and sends the request with a loading dialog. Pull-to-refresh sends the same request,
 * using the refresh view instead of the dialog. handleData parses a successful response into
 * LifeFragmentEntity and feeds the banner adapter, the grid adapter and the grid height. Tapping a
 * grid item opens WebActivity with that menu's URL and name.
 */
package com.melrerex.hbx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrerex.hbx.adapter.BannerAdapter;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.entity.BannerAd;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.url.HbxUrls;
import com.melrerex.hbx.util.DialogUtils;
import com.melrerex.hbx.util.GsonUtils;
import com.shizhefei.view.indicator.BannerComponent;
import com.ixmelio.iwant.R;

import android.support.v7.app.AlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LifeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Empty bodies are ignored, and only the life home URL is handled. The grid adapter is created
     * with the first response's menu list; later responses only call notifyDataSetChanged on the
     * existing adapter.
     */
    final void handleData(String url, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (url.equals(HbxUrls.life510HomeUrl)) {
            mEntity = (LifeFragmentEntity) GsonUtils.fromJson(data, LifeFragmentEntity.class);
            loadBanner(mEntity);
            if (mAdapter == null) {
                mAdapter = new LifeFragmentAdapter(this, getContext(), mEntity.getMenu());
                mViewHolder.gv.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            setListViewHeight();
        }
    }

    /**
     * The first call only builds the carousel, with an empty list, and starts autoplay every 3000
     * ms. Later calls copy each banner entry into a BannerAd and update the adapter. initData
     * makes the first call with null before sending the request, so real data always reaches the
     * else branch. On a later call, a null entity or null banner list leaves the carousel
     * unchanged.
     */
    private void loadBanner(LifeFragmentEntity entity) {
        if (mBannerComponent == null) {
            mBannerComponent = new BannerComponent(mViewHolder.fivBannerDot, mViewHolder.vpBanner, false);
            mBannerComponent.setAutoPlayTime(3000L);
            mBannerAdapter = new BannerAdapter(getActivity(), new ArrayList<BannerAd>());
            mBannerComponent.setAdapter(mBannerAdapter);
            mBannerComponent.startAutoPlay();
        } else {
            List<BannerAd> bannerAdList = new ArrayList<>();
            if (entity == null || entity.getBanner() == null) {
                return;
            }
            for (LifeFragmentEntityBanner bean : entity.getBanner()) {
                BannerAd banner = new BannerAd();
                banner.setImgAddress(bean.getBgImg());
                banner.setUrl(bean.getLinkUrl());
                banner.setTitle(bean.getTitle());
                bannerAdList.add(banner);
            }
            // mBannerAdapter is already set by the first call, so updateBanners is the usual path.
            if (mBannerAdapter == null) {
                mBannerAdapter = new BannerAdapter(getActivity(), bannerAdList);
                mBannerComponent.setAdapter(mBannerAdapter);
            } else {
                mBannerAdapter.updateBanners(bannerAdList);
            }
        }
    }

    /**
     * A null refreshView means the request comes from initData, so onStart shows a modal loading
     * dialog. Otherwise the pull-to-refresh indicator is used. Both callbacks close whichever of
     * the two is active.
     */
    final void requestData(final String url, JSONObject json, final PullToRefreshBase<ScrollView> refreshView) {
        ApiClient.getInstance().request(url, json.toString(), new ResponseListener() {

            private AlertDialog dialog = null;

            @Override
            public void onFailure(IOException e) {
                if (dialog != null) {
                    dialog.dismiss();
                } else {
                    refreshView.onRefreshComplete();
                }
                if (isAdded()) { // else the user has left the tab
                    ((MainActivity) getActivity()).shortToast(getResources().getString(R.string.network_err));
                }
            }

            @Override
            public void onResponse(String response, String code, String msg) {
                if (dialog != null) {
                    dialog.dismiss();
                } else {
                    refreshView.onRefreshComplete();
                }
                // "00000000" is the success code. For any other code the server message is
                // toasted, but only while the fragment is still attached.
                if ("00000000".equals(code)) {
                    handleData(url, response);
                } else if (isAdded()) {
                    ((MainActivity) getActivity()).shortToast(msg);
                }
            }

            @Override
            public void onStart() {
                if (refreshView == null) {
                    dialog = DialogUtils.showLoadingDialog(getActivity(), false);
                }
            }

        });
    }

    /**
     * Rows hold four items, each a quarter of the screen width tall, and a partial row counts as a
     * full one. For example, 10 items loop at i=0, 4 and 8, giving 3 rows; on a 1080-pixel-wide
     * screen that is 3 × 270 = 810. An empty adapter leaves the height unchanged.
     */
    private void setListViewHeight() {
        if (mAdapter.getCount() > 0) {
            int height = 0;
            // 每行4个，行高为屏幕宽度的四分之一
            for (int i = 0; i < mAdapter.getCount(); i += 4) {
                height += (int) (BaseActivity.screenWidth * 0.25);
            }
            ViewGroup.LayoutParams lp = mViewHolder.gv.getLayoutParams();
            lp.height = height;
            mViewHolder.gv.setLayoutParams(lp);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loadBanner(null);
        // The request body is an empty JSON object.
        requestData(HbxUrls.life510HomeUrl, new JSONObject(), null);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.gv.setOnItemClickListener(this);
        mViewHolder.refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Passing the refresh view makes the callbacks end the pull indicator instead of
                // showing a dialog.
                requestData(HbxUrls.life510HomeUrl, new JSONObject(), refreshView);
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new LifeFragmentViewHolder(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData is not called here because onStart calls it. initViews must run before
        // initEvents, since initEvents uses mViewHolder.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_life, container, false);
            initViews();
            initEvents();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        // The position indexes the adapter's menu list, so each item is cast to
        // LifeFragmentEntityMenu.
        intent.putExtra("url", ((LifeFragmentEntityMenu) mAdapter.getItem(position)).getMenuUrl());
        intent.putExtra("title", ((LifeFragmentEntityMenu) mAdapter.getItem(position)).getName());
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the home data is requested again each time the fragment becomes
        // visible.
        initData();
    }

    // viewholder
    private LifeFragmentViewHolder mViewHolder = null;
    // entity
    private LifeFragmentEntity mEntity = new LifeFragmentEntity(this);
    // adapter
    private LifeFragmentAdapter mAdapter = null;
    // 广告适配器
    private BannerAdapter mBannerAdapter;
    // 广告控制器
    private BannerComponent mBannerComponent;
}
