/*
 * Binds each collection record to a recycled row showing time, detail and an optional source line.
 * A new row is inflated and stored in this.view before its item holder is built, because the
 * holder finds its text views through that field.
 */
package com.melrerex.hbx.activity.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.adapter.BaseListAdapter;
import com.ixmelio.iwant.R;

import java.util.List;

class CoinGotRecordAdapter extends BaseListAdapter {
    public CoinGotRecordAdapter(CoinGotRecordActivity activity, Context context, List entityList) {
        super(context, entityList);
        this.activity = activity;
    }

    final CoinGotRecordActivity activity;

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        CoinGotRecordItemViewHolder adapterViewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_coin_record, null);
            this.view = convertView;
            adapterViewHolder = new CoinGotRecordItemViewHolder(this);
            convertView.setTag(adapterViewHolder);
        } else {
            adapterViewHolder = (CoinGotRecordItemViewHolder) convertView.getTag();
        }
        CoinGotRecordItem entity = (CoinGotRecordItem) entityList.get(pos);
        if (TextUtils.isEmpty(entity.getTime())) {
            // An empty time or detail is written back into the record as "- -", so the placeholder
            // persists in the data list.
            entity.setTime("- -");
        }
        if (TextUtils.isEmpty(entity.getDetail())) {
            entity.setDetail("- -");
        }
        // Every space becomes a line break, so a time "X Y" shows as X over Y on two lines.
        adapterViewHolder.time.setText(entity.getTime().replace(" ", "\n"));
        adapterViewHolder.detail.setText(entity.getDetail());
        // The source line is hidden, not blanked, when the record has no way text.
        if (!TextUtils.isEmpty(entity.getWay())) {
            adapterViewHolder.source.setVisibility(View.VISIBLE);
            adapterViewHolder.source.setText(entity.getWay());
        } else {
            adapterViewHolder.source.setVisibility(View.GONE);
        }
        return convertView;
    }
}
