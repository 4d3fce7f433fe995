/*
 * Looks up the detail screen's header views and code list once, so the activity can fill them when
 * the order response arrives. The activity builds it in initViews, after addLayout has set
 * activity_electronic_code_detail. goDetail is the clickable row whose listener the activity
 * attaches, and list is the plain ListView whose height the activity sets by hand.
 */
package com.melrerex.hbx.activity.my;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.zhy.android.percent.support.PercentLinearLayout;

/**
 * 电子码详情页面ViewHolder
 */
class ElectronicCodeDetailViewHolder {
    final ElectronicCodeDetailActivity activity;

    ScrollView scroll = null;                                                                       // 滚动ScrollView
    PercentLinearLayout goDetail = null;                                                            // 跳转到活动详情
    ImageView img = null;                                                                           // 活动图片
    TextView name = null;                                                                           // 活动名称
    TextView deadline = null;                                                                       // 有效期限
    ListView list = null;                                                                           // 电子码列表

    ElectronicCodeDetailViewHolder(ElectronicCodeDetailActivity activity) {
        this.activity = activity;
        scroll = (ScrollView) activity.findViewById(R.id.scroll);
        // The cast requires the goDetail element in the layout to be a PercentLinearLayout, or
        // this line throws ClassCastException.
        goDetail = (PercentLinearLayout) activity.findViewById(R.id.goDetail);
        img = (ImageView) activity.findViewById(R.id.img);
        name = (TextView) activity.findViewById(R.id.name);
        deadline = (TextView) activity.findViewById(R.id.deadline);
        list = (ListView) activity.findViewById(R.id.list);
    }
}
