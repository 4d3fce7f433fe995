/*
 * Binds consumption records to rows of the list screen. getView inflates item_consumption_record
 * only for a fresh row and keeps its views in a ConsumptionRecordItemViewHolder stored as the
 * row's tag. It then fills the image, name, payment, count and date from the record at that
 * position. The record list is the activity's own list, so pages the activity appends show up
 * after notifyDataSetChanged.
 */
package com.melrerex.hbx.activity.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.util.ImageLoaderManager;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录列表适配器
 */
class ConsumptionRecordAdapter extends BaseListAdapter {
    final ConsumptionRecordListActivity activity;
    private List<ConsumptionRecordEntity> mEntityList = new ArrayList<>();    // 数据实体

    public ConsumptionRecordAdapter(ConsumptionRecordListActivity activity, Context context, List entityList) {
        super(context, entityList);
        this.activity = activity;
        // The raw List is assigned unchecked, so callers must pass ConsumptionRecordEntity items
        // or the reads in getView throw ClassCastException.
        mEntityList = entityList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsumptionRecordItemViewHolder viewHolder = null;
        if (convertView == null) {
            // view has to be set before the holder is built, because the holder's constructor
            // finds its child views through adapter.view.
            view = View.inflate(context, R.layout.item_consumption_record, null);
            convertView = view;
            viewHolder = new ConsumptionRecordItemViewHolder(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConsumptionRecordItemViewHolder) convertView.getTag();
        }

        ImageLoaderManager.getInstance(context).displayImage(mEntityList.get(position).getActivityImgUrl(),
                viewHolder.img, R.drawable.img_load_fail, true);
        viewHolder.name.setText(mEntityList.get(position).getActivityName());
        // Amounts are shown as received, so a payAmount of "12.50" is displayed as 支付：￥12.50.
        viewHolder.price.setText("支付：￥" + mEntityList.get(position).getPayAmount());
        viewHolder.count.setText("数量：" + mEntityList.get(position).getCodeCount());
        viewHolder.time.setText(mEntityList.get(position).getOrderDate());

        return convertView;
    }
}
