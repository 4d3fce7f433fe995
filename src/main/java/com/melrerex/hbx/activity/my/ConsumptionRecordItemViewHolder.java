/*
 * Caches the five child views of one consumption row, so the adapter looks them up once per
 * inflated row and not on every bind.
 */
package com.melrerex.hbx.activity.my;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

/**
 * 消费记录列表Item ViewHolder
 */
class ConsumptionRecordItemViewHolder {
    final ConsumptionRecordAdapter adapter;

    ImageView img = null;                                                                           // 活动图片
    TextView name = null;                                                                           // 活动名称
    TextView price = null;                                                                          // 支付价格
    TextView count = null;                                                                          // 电子码个数
    TextView time = null;                                                                           // 消费时间

    /**
     * Reads adapter.view, the row the adapter has just inflated, so it is valid only when called
     * right after that assignment in getView; built later, it would look up views in whatever row
     * was inflated last.
     */
    ConsumptionRecordItemViewHolder(ConsumptionRecordAdapter adapter) {
        this.adapter = adapter;
        img = (ImageView) adapter.view.findViewById(R.id.img);
        name = (TextView) adapter.view.findViewById(R.id.name);
        price = (TextView) adapter.view.findViewById(R.id.price);
        count = (TextView) adapter.view.findViewById(R.id.count);
        time = (TextView) adapter.view.findViewById(R.id.time);
    }
}
