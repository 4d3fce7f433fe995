/*
 * Shows the message center's PageInfo list, keeping the list passed in at construction instead of
 * a copy. Each row is inflated once and then rebound; the time, title and content views are filled
 * from summary, url and iconUrl in that order.
 */
package com.ixmelio.iwant.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.model.PageInfo;

import java.util.ArrayList;

/**
 * Adapter for message view.
 */
final class MessageAdapter extends BaseAdapter {

	final MessageCenterActivity activity;
	/**
	 * This is a raw list; getView casts each element to PageInfo.
	 */
	private ArrayList messages;
	/**
	 * These fields hold only the views of the row bound last, and they are reassigned on every
	 * getView call.
	 */
	private TextView timeView;
	private TextView titleView;
	private TextView contentView;

	public MessageAdapter(MessageCenterActivity activity, ArrayList messageLists){
		super();
		this.activity = activity;
		this.messages = messageLists;
	}

	/**
	 * Empties the shared list and notifies observers, so any list view using this adapter redraws
	 * with no rows.
	 */
	public final void clearMessages(){
		messages.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PageInfo page = (PageInfo) messages.get(position);
		if(convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) activity.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.msg_content_layout, null);
		}
		timeView = (TextView) convertView.findViewById(R.id.tv_time);
		titleView = (TextView) convertView.findViewById(R.id.tv_msg_title);
		contentView = (TextView) convertView.findViewById(R.id.tv_msg_content);
		timeView.setText(page.summary);
		titleView.setText(page.url);
		contentView.setText(page.iconUrl);
		return convertView;
	}
}
