/*
 * Feeds the expandable bill list: each BillItem is a month group and its tariffInfoList entries
 * are the rows, and each group is expanded as it is drawn. Row and group views are reused through
 * their tags. Each new view is stored in the base class's childView or parentView field so the
 * holder built next can find its widgets in it.
 */
package com.melrerex.hbx.activity.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.melrerex.hbx.adapter.ExpandableBaseAdapter;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

class BillAdapter extends ExpandableBaseAdapter {

	final BillActivity activity;
	private List<BillItem> mEntities = new ArrayList<BillItem>();

	@SuppressWarnings("rawtypes")
	protected BillAdapter(BillActivity activity, Context context, List entities) {
		super(context, entities);
		this.activity = activity;
		// The given list replaces the field's initial empty list; items are read as BillItem, so
		// the list must hold only those.
		mEntities = entities;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mEntities.get(groupPosition).getTariffInfoList().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mEntities.get(groupPosition).getTariffInfoList()
				.get(childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		BillChildViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_recharge_record_child, null);
			// This must be set before the holder is created, because BillChildViewHolder looks its
			// views up through childView.
			this.childView = convertView;
			holder = new BillChildViewHolder(this);
			convertView.setTag(holder);
		} else {
			holder = (BillChildViewHolder) convertView.getTag();
		}

		BillDetail item = mEntities.get(groupPosition).getTariffInfoList()
				.get(childPosition);
		String price = item.getPrice();
		// A price starting with "0" is shown as given, and any other gets a minus sign: "0.00"
		// stays "0.00", while "30" becomes "-30".
		if (price.startsWith("0")) {
			holder.value.setText(item.getPrice());
		} else {
			holder.value.setText("-" + item.getPrice());
		}

		holder.detail.setText("购买" + item.getTariffTypeName());
		holder.date.setText(item.getRechangeDate());
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		BillParentViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_recharge_record_parent, null);
			// Set before building BillParentViewHolder, which reads its label view through
			// parentView.
			this.parentView = convertView;
			holder = new BillParentViewHolder(this);
			convertView.setTag(holder);
		} else {
			holder = (BillParentViewHolder) convertView.getTag();
		}

		((ExpandableListView) parent).expandGroup(groupPosition);
		holder.tv.setText(mEntities.get(groupPosition).getYearMonth());

		return convertView;
	}

}
