/*
 * Binds each redemption code of an order to a row showing the code and whether it was used. A new
 * row is inflated and stored in the base adapter's view field before its row holder is built,
 * because the holder finds its text views through that field. A recycled row reuses the holder
 * kept in its tag.
 */
package com.melrerex.hbx.activity.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.adapter.BaseListAdapter;
import com.ixmelio.iwant.R;

import java.util.List;

class ConsumptionRecordDetailAdapter extends BaseListAdapter {
	final ConsumptionRecordDetailActivity activity;

	public ConsumptionRecordDetailAdapter(ConsumptionRecordDetailActivity activity, Context context, List dataList) {
		super(context, dataList);

		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsumptionRecordDetailAdapterViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_consumption_record_detail, null);
			view = convertView;
			viewHolder = new ConsumptionRecordDetailAdapterViewHolder(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ConsumptionRecordDetailAdapterViewHolder) convertView.getTag();
		}
		// The list passed to the constructor must hold ConsumptionRecordDetailCode items, or this
		// cast fails.
		ConsumptionRecordDetailCode code = (ConsumptionRecordDetailCode) entityList.get(position);
		viewHolder.code.setText(code.getCode());
		// status 1: the code was used
		viewHolder.used.setText(code.getStatus() == 1 ? "已使用" : "未使用");
		return convertView;
	}
}
