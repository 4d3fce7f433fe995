/*
 * Shows a two-page login screen, with each page a fragment in a ViewPager that is linked to a
 * fixed row of tabs. initViews builds the ViewHolder and styles the tabs. initData then pairs each
 * tab title with its fragment in a PageEntity list, wraps that list in Adapter, and binds it
 * through IndicatorViewPager. onCreate must run initViews before initData, because the binding
 * step uses the views that the holder looks up. goMain forwards the starting intent to
 * MainActivity.
 */
package com.melrerex.hbx.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.entity.BaseEntity;
import com.melrerex.hbx.fragment.BaseFragment;
import com.melrerex.hbx.fragment.login.CodeFragment;
import com.melrerex.hbx.fragment.login.PwdFragment;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

    private Adapter mAdapter;

    private IndicatorViewPager mIndicatorViewPager;

    private PwdFragment mPwdFragment;
    private CodeFragment mCodeFragment;

    private ViewHolder mViewHolder;

    //启动main
    public void goMain() {
        // Reuses the intent that started this activity and points it at MainActivity, so any
        // extras it carried are passed along; this activity is not finished here.
        Intent intent = getIntent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();

        mPwdFragment = new PwdFragment();
        mCodeFragment = new CodeFragment();

        // List order sets the tab and page order: the password page is at index 0 and the code
        // page at index 1.
        PageEntity pageEntity1 = new PageEntity("和通行证登录", mPwdFragment);
        PageEntity pageEntity2 = new PageEntity("验证码登录", mCodeFragment);


        List<PageEntity> pageEntityList = new ArrayList<PageEntity>();
        pageEntityList.add(pageEntity1);
        pageEntityList.add(pageEntity2);

        // The adapter keeps the fragment instances created above, so every page lookup returns the
        // same objects.
        mAdapter = new Adapter(getSupportFragmentManager(), getApplicationContext(), pageEntityList);
        // Needs mViewHolder, which exists only after initViews has run.
        mIndicatorViewPager = new IndicatorViewPager(mViewHolder.fivTab, mViewHolder.vpFragment);

        mIndicatorViewPager.setAdapter(mAdapter);

    }

    @Override
    protected void initEvents() {
        super.initEvents();

    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewHolder = new ViewHolder();

        mBaseViewHolder.tvCenter.setText("登录");

        // Tab text is coloured using the blue_text_color and main_text_color resources.
        mViewHolder.fivTab.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor
                (ResourcesCompat.getColor(getResources(), R.color.blue_text_color, null),
                        ResourcesCompat.getColor(getResources(), R.color.main_text_color, null)));
        // Adds a scroll bar under the tabs in blue_text_color, with size 5.
        mViewHolder.fivTab.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(this,
                ResourcesCompat.getColor(getResources(), R.color.blue_text_color, null), 5));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before initViews, because the ViewHolder constructor looks up
        // its views with findViewById.
        addLayout(R.layout.activity_login);

        initViews();
        initEvents();
        initData();
    }

    /**
     * Pairs a tab title with the fragment shown on that page.
     */
    public class PageEntity extends BaseEntity {

        private String name;
        private BaseFragment fragment;

        public PageEntity(String name, BaseFragment fragment) {
            this.name = name;
            this.fragment = fragment;
        }

        public BaseFragment getFragment() {
            return fragment;
        }

        public String getName() {
            return name;
        }

        public void setFragment(BaseFragment fragment) {
            this.fragment = fragment;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    class Adapter extends IndicatorFragmentPagerAdapter {

        private Context mContext;
        private List<PageEntity> mEntities;

        /**
         * The raw List is stored without a check, so it must hold only PageEntity objects or the
         * lookups below fail when they cast.
         */
        public Adapter(FragmentManager fragmentManager, Context context, List entities) {
            super(fragmentManager);
            mContext = context;
            mEntities = entities;
        }

        @Override
        public int getCount() {
            return mEntities.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A tab view is inflated only when none is passed in for reuse; the layout's root must
            // be a TextView, because it is cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_tab_login_way, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(mEntities.get(position).getName());
            return textView;

        }

        @Override
        public Fragment getFragmentForPage(int i) {
            // Returns the stored fragment rather than creating a new one.
            return mEntities.get(i).getFragment();
        }
    }

    class ViewHolder {
        FixedIndicatorView fivTab;
        ViewPager vpFragment;

        ViewHolder() {
            this.fivTab = (FixedIndicatorView) findViewById(R.id.fivTab);
            this.vpFragment = (ViewPager) findViewById(R.id.vpFragment);
        }
    }


}
