/*
 * Binds each Ticket.TicketList item to a row of item_ticket_out_of_date for the fragment's list. A
 * new row gets a view holder stored in its tag, and a recycled row reuses that holder. Empty
 * fields either hide their view or fall back to default text.
 */
package com.melrerex.hbx.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.adapter.BaseListAdapter;
import com.melrerex.hbx.entity.Ticket;
import com.ixmelio.iwant.R;

import java.util.List;

class TicketOutOfDateFragmentAdapter extends BaseListAdapter {

	/**
	 * Used only to read the app_name string when an item has no app name.
	 */
	final TicketOutOfDateFragment fragment;
	public TicketOutOfDateFragmentAdapter(TicketOutOfDateFragment fragment, Context context, List list) {
		super(context, list);
		this.fragment = fragment;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketOutOfDateFragmentAdapterViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_ticket_out_of_date, null);
            final View finalConvertView = convertView;
            // The row is inflated with no parent, so it has no LayoutParams until the list
            // attaches it. The height is therefore set in a posted task, at 35% of screen width
            // (1080 px gives 378).
            convertView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = finalConvertView.getLayoutParams();
                    params.height = (int) (BaseActivity.screenWidth * 0.35);

                    finalConvertView.setLayoutParams(params);
                }
            });

			// The holder constructor reads adapter.view, so view must point at the new row before
			// the holder is built.
			view = convertView;
			// viewHolder
			viewHolder = new TicketOutOfDateFragmentAdapterViewHolder(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TicketOutOfDateFragmentAdapterViewHolder) convertView.getTag();
		}

		Ticket.TicketList item = (Ticket.TicketList) entityList.get(position);

		// 名字
		if (TextUtils.isEmpty(item.getTicketName())) {
			viewHolder.tvName.setText("--券");
		} else {
			viewHolder.tvName.setText(item.getTicketName());
		}
		// 面值
		if (TextUtils.isEmpty(item.getTicketVal())) {
			// The unit block below runs next and sets the unit's visibility from the unit field
			// alone. For example, an empty value with unit "元" still shows the unit.
			viewHolder.tvValue.setVisibility(View.INVISIBLE);
			viewHolder.tvUnit.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tvValue.setVisibility(View.VISIBLE);
			viewHolder.tvUnit.setVisibility(View.VISIBLE);
			viewHolder.tvValue.setText(item.getTicketVal());
		}
		// 单位
		if (TextUtils.isEmpty(item.getUnit())) {
			viewHolder.tvUnit.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tvUnit.setVisibility(View.VISIBLE);
			viewHolder.tvUnit.setText(item.getUnit());
		}
		// 备注
		if (TextUtils.isEmpty(item.getRemark())) {
			// Every branch sets visibility because recycled rows keep the previous item's state.
			// INVISIBLE keeps the space so the row layout does not shift.
			viewHolder.tvNote.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tvNote.setVisibility(View.VISIBLE);
			viewHolder.tvNote.setText(item.getRemark());
		}
		// 截止时间
		if (TextUtils.isEmpty(item.getExpireTime())) {
			viewHolder.tvDeadline.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tvDeadline.setVisibility(View.VISIBLE);
			viewHolder.tvDeadline.setText(item.getExpireTime());
		}
		// 应用名
		if (TextUtils.isEmpty(item.getAppName())) {
			// Items without an app name show this app's own name.
			viewHolder.tvAppName.setText(fragment.getString(R.string.app_name));
		} else {
			viewHolder.tvAppName.setText(item.getAppName());
		}

		return convertView;
	}
}
