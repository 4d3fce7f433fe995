/*
 * Backs the prize list with GuaJiangActivity's prizeList, which InfoCallback refills from the
 * server and ClaimCallback appends to. Each row shows the item's text, with its icon on the left.
 */
package com.ixmelio.iwant.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.model.PrizeItem;

/**
 * 我的奖品列表
 */
final class AwardListAdapter extends BaseAdapter {
	final GuaJiangActivity activity;

	AwardListAdapter(GuaJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.prizeList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.prizeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so a view is inflated only when the list has none to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.footer_header_layout, parent, false);
		}
		PrizeItem item = (PrizeItem) activity.prizeList.get(position);
		TextView text = (TextView) convertView.findViewById(R.id.tv);
		text.setText(item.text);
		// A null icon leaves the row with no drawable.
		text.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		return convertView;
	}
}
