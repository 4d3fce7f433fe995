/*
 * Holds one bottom tab's data: its display name, an icon resource id that the adapter sets as the
 * tab image, and the fragment shown in the pager at that tab's position. PageAdapter reads all
 * three, and the setters let an entry be changed in place.
 */
package com.melrerex.hbx.activity.my.second;

import com.melrerex.hbx.entity.BaseEntity;
import com.melrerex.hbx.fragment.BaseFragment;

/**
 * 底部Tab的实体
 */
public class PageEntity extends BaseEntity {
    /**
     * Tab显示的名称
     */
    private String tabName;
    /**
     * Tab显示的icon
     */
    private int tabIcon;
    /**
     * 显示在Viewpager中的fragment
     */
    private BaseFragment fragment;

    public PageEntity(SecondNumActivity context, String tabName, int tabIcon,
                      BaseFragment fragment) {
        this.tabName = tabName;
        this.tabIcon = tabIcon;
        this.fragment = fragment;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public int getTabIcon() {
        return tabIcon;
    }

    public String getTabName() {
        return tabName;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setTabIcon(int tabIcon) {
        this.tabIcon = tabIcon;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
