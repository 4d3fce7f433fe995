/*
 * Holds the views of the shop layout, looked up once from the fragment's inflated view.
 */
package com.melrerex.hbx.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.ixmelio.iwant.R;
import com.tencent.smtt.sdk.WebView;

class ViewHolder {
    final ShopHxbFragment fragment;
    WebView wvTbs;
    LinearLayout llTitle;
    ImageView ivLeft;
    ImageView ivRight;
    RadioButton rbLeft;
    RadioButton rbRight;

    /**
     * Must be built after fragment.view is inflated, since every lookup goes through it;
     * ShopHxbFragment does so in initViews.
     */
    ViewHolder(ShopHxbFragment shopHxbFragment) {
        this.fragment=shopHxbFragment;
        wvTbs=(WebView) fragment.view.findViewById(R.id.wvTbs);
        ivLeft=(ImageView)fragment.view.findViewById(R.id.ivLeft);
        ivRight=(ImageView)fragment.view.findViewById(R.id.ivRight);
        rbLeft=(RadioButton)fragment.view.findViewById(R.id.rbLeft);
        rbRight=(RadioButton)fragment.view.findViewById(R.id.rbRight);
        llTitle=(LinearLayout)fragment.view.findViewById(R.id.llTitle);
    }
}
