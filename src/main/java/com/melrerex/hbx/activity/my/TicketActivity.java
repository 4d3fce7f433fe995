/*
 * Runs a three-tab voucher screen: a tab strip and a ViewPager are joined by an
 * IndicatorViewPager, which is fed by an adapter built from page entities. Each entity pairs a tab
 * title with its fragment. onCreate adds the layout and then calls initViews, initData and
 * initEvents in that order. The IndicatorViewPager made in initViews must exist before initData
 * sets the adapter and before initEvents attaches the page-change listener. On finish the activity
 * posts two messages to MyFragment's static handler, when it is set.
 */
package com.melrerex.hbx.activity.my;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.fragment.MyFragment;
import com.melrerex.hbx.fragment.TicketNotUsedFragment;
import com.melrerex.hbx.fragment.TicketOutOfDateFragment;
import com.melrerex.hbx.fragment.TicketUsedFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TicketActivity
 * @Description: 卡券类
 */
public class TicketActivity extends BaseActivity {

    /**
     * 框架
     **/
    private IndicatorViewPager mIndicatorViewPager;
    /**
     * 控件
     **/
    private TicketViewHolder mViewHolder = null;
    /**
     * 适配器
     **/
    private TicketPagerAdapter mAdapter = null;

    /**
     * 碎片
     **/
    TicketNotUsedFragment mTicketNotUsedFragment;
    TicketOutOfDateFragment mTicketOutOfDateFragment;
    TicketUsedFragment mTicketUsedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, because TicketViewHolder looks up the pager and tab strip by
        // id in this activity's content.
        addLayout(R.layout.activity_ticket);
        initViews();
        initData();
        initEvents();
    }

    @Override
    public void finish() {
        super.finish();
        // The handler is a static field that may be null, and then no message is sent. Otherwise
        // the handler gets what 0 and then what 2 with obj "tickets", in that order.
        if (MyFragment.myFragmentHandler != null) {
            Message msg = new Message();
            msg.what = 0;
            MyFragment.myFragmentHandler.sendMessage(msg);
            Message dotMsg = new Message();
            dotMsg.what = 2;
            dotMsg.obj = "tickets";
            MyFragment.myFragmentHandler.sendMessage(dotMsg);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new TicketViewHolder(this);
        mBaseViewHolder.tvCenter.setText("卡券");
        //设置tab滑动样式和颜色
        mViewHolder.fivTab.setOnTransitionListener(new OnTransitionTextListener().setColor(ResourcesCompat.getColor(getResources(),
                R.color.blue_text_color,
                null),
                ResourcesCompat.getColor(getResources(),
                        R.color.minor_text_color,
                        null)));
        // The scroll bar under the selected tab uses the same blue as the selected tab text, with
        // 5 passed as its size.
        mViewHolder.fivTab.setScrollBar(new ColorBar(this,
                ResourcesCompat.getColor(getResources(),
                        R.color.blue_text_color,
                        null), 5));
        // Links the tab strip and the pager so that selecting either one moves the other;
        // setAdapter in initData depends on this object.
        mIndicatorViewPager = new IndicatorViewPager(mViewHolder.fivTab, mViewHolder.vpPage);
    }

    @Override
    protected void initData() {
        super.initData();
        mTicketNotUsedFragment = new TicketNotUsedFragment();
        mTicketUsedFragment = new TicketUsedFragment();
        mTicketOutOfDateFragment = new TicketOutOfDateFragment();

        TicketPageEntity noUse = new TicketPageEntity(this, "未使用", mTicketNotUsedFragment);
        TicketPageEntity used = new TicketPageEntity(this, "已使用", mTicketUsedFragment);
        TicketPageEntity outOfDate = new TicketPageEntity(this, "已过期", mTicketOutOfDateFragment);
        // The order of this list fixes the tab positions: 0 not used, 1 used, 2 out of date.
        // TicketPageChangeListener switches on these positions.
        List list = new ArrayList();
        list.add(noUse);
        list.add(used);
        list.add(outOfDate);
        // The application context passed here is the one the adapter uses to inflate the tab
        // views.
        mAdapter = new TicketPagerAdapter(this, getSupportFragmentManager(), getApplicationContext(), list);
        mIndicatorViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The listener is given this activity so it can react to the tab positions fixed in
        // initData.
        mIndicatorViewPager.setOnIndicatorPageChangeListener(new TicketPageChangeListener(this));
    }
}
