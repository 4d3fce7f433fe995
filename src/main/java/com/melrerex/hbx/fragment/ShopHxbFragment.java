/*
 * Shop screen that shows one of two shop pages in an X5 WebView, switched by two radio buttons,
 * with a back icon and a detail icon. The layout is inflated once and set up in order: initViews
 * builds the ViewHolder and web client, initData loads the left page, and initEvents attaches the
 * listeners. Clicks, tab changes and the back key all act on the shared WebView through
 * mViewHolder.
 */
package com.melrerex.hbx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.application.AppApplication;
import com.ixmelio.iwant.R;

// 商城
public class ShopHxbFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static String leftUrl = "http://shop.example:93/hxb/activityLBS/224/2/1/10/15313701/2.html";

    private static String rightUrl = "http://shop.example:93/hxb/Activity/196/2/1/10/137.html";

    private static String leftDetailUrl="http://img.example/upload/100000034/201607/01/201607011724380137.png";

    private static String rightDetailUrl="http://img.example/upload/100000034/201607/15/201607151839054848.png";

    private ViewHolder mViewHolder;

    /**
     * Time of the last back press that showed the exit prompt; it is 0 until then, so the first
     * press with no web history prompts.
     */
    private long mExitTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shop_hxb, container, false);
            initViews();
            initData();
            initEvents();
        }
        // The kept view may still be attached to the previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        mViewHolder.wvTbs.loadUrl(leftUrl);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mViewHolder.ivLeft.setOnClickListener(this);
        mViewHolder.ivRight.setOnClickListener(this);
        mViewHolder.rbLeft.setOnCheckedChangeListener(this);
        mViewHolder.rbRight.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new ViewHolder(this);
        // This runs before initEvents attaches listeners, so it triggers no load; initData loads
        // leftUrl itself.
        mViewHolder.rbLeft.setChecked(true);
        WebActivity.initX5WebView(mViewHolder.wvTbs);
        mViewHolder.wvTbs.setWebViewClient(new MyWebViewClient(this));
    }


    @Override
    public void onClick(View v) {
        if (v.equals(mViewHolder.ivLeft)) {
            if (mViewHolder.wvTbs.canGoBack()) {
                mViewHolder.wvTbs.goBack();
            }
        } else if (v.equals(mViewHolder.ivRight)) {
            Intent intent=new Intent(getContext(), WebActivity.class);
            intent.putExtra("title","详情");
            // The detail image follows the selected tab: the left tab gives leftDetailUrl,
            // otherwise rightDetailUrl.
            if(mViewHolder.rbLeft.isChecked()){
                intent.putExtra("url",leftDetailUrl);
            } else {
                intent.putExtra("url",rightDetailUrl);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking also calls back, so isChecked filters those calls out and only the newly
        // checked button loads its page.
        if (buttonView.equals(mViewHolder.rbLeft) && isChecked) {
                mViewHolder.wvTbs.loadUrl(leftUrl);
        } else if (buttonView.equals(mViewHolder.rbRight) && isChecked) {
                mViewHolder.wvTbs.loadUrl(rightUrl);
        }
    }


    // 返回键：网页可后退则后退，否则两次按下退出程序
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mViewHolder.wvTbs.canGoBack()) {
                mViewHolder.wvTbs.goBack();
            } else {
                // Example: a press at 10000 ms with mExitTime 0 prompts and stores 10000; a press
                // at 11500 (1500 later) exits, while one at 12500 would prompt again.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    shortToast("再按一次退出程序");
                    mExitTime = System.currentTimeMillis();
                } else {
                    AppApplication.getInstance().finishAllActivities();
                }
            }

        }
    }
}
