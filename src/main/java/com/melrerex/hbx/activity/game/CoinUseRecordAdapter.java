/*
 * Builds each row of the coin-usage list from a CoinUseRecordItem, recycling row views through
 * their tag. Empty time and detail values are replaced with "- -" in the item itself. Spaces in
 * the time become line breaks, and the source line is shown only when the item's way is non-empty.
 */
package com.melrerex.hbx.activity.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.adapter.BaseListAdapter;
import com.ixmelio.iwant.R;

import java.util.List;

/**
 * 金币使用记录适配器
 */
class CoinUseRecordAdapter extends BaseListAdapter {

    final CoinUseRecordActivity activity;

    public CoinUseRecordAdapter(CoinUseRecordActivity activity, Context context, List
            list) {
        super(context, list);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinUseRecordItemViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_coin_record, null);
            // The inherited view field must be set before the holder is created, because
            // CoinUseRecordItemViewHolder finds its widgets through adapter.view.
            view = convertView;
            holder = new CoinUseRecordItemViewHolder(this);
            convertView.setTag(holder);
        } else {
            holder = (CoinUseRecordItemViewHolder) convertView.getTag();
        }

        CoinUseRecordItem item = (CoinUseRecordItem) entityList.get(position);
        if(TextUtils.isEmpty(item.getTime())){
            // The placeholder is written back into the item, so it stays in the data after the row
            // is drawn.
            item.setTime("- -");
        }
        if(TextUtils.isEmpty(item.getDetail())){
            item.setDetail("- -");
        }

        // Each space becomes a line break, so a time made of two space-separated parts shows on
        // two lines.
        holder.time.setText(item.getTime().replace(" ","\n"));
        holder.detail.setText(item.getDetail());

        if(!TextUtils.isEmpty(item.getWay())){
            holder.source.setVisibility(View.VISIBLE);
            holder.source.setText(item.getWay());
        }else{
            // Hidden explicitly because a recycled row may still show the previous item's source.
            holder.source.setVisibility(View.GONE);
        }

        return convertView;
    }
}
