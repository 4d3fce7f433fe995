/*
 * Renders a list of CallRecord objects as rows, each with a call-type label and a bracketed date.
 * getView reuses rows through a CallLogViewHolder kept in the row's tag. Each text view's own tag
 * holds its original ColorStateList, so a row reused after a missed call can be reset from red.
 * Positions double as item ids.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.dualnum.record.CallRecord;

import java.util.List;

public final class CallLogAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Must hold CallRecord objects, because getView casts each element it reads.
	 */
	private List records;
	public CallLogAdapter(Context context, List records) {
		this.context = context;
		this.records = records;
		inflater = LayoutInflater.from(context);
	}


	public int getCount() {
		return records.size();
	}

	public Object getItem(int position) {
		return records.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CallLogViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dual_contact_detail_item, null);
			holder = new CallLogViewHolder();
			holder.typeView = (TextView) convertView.findViewById(R.id.type);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			// The default colors are captured once, when the row is first inflated, before any red
			// can be applied to it.
			holder.typeView.setTag(holder.typeView.getTextColors());
			holder.timeView.setTag(holder.timeView.getTextColors());
			convertView.setTag(holder);
		} else {
			holder = (CallLogViewHolder) convertView.getTag();
		}

		CallRecord callRecord = (CallRecord) this.records.get(position);

		int type = callRecord.getType();
		// Restoring the saved colors and clearing both texts first stops a recycled row from
		// keeping the previous record's red or text.
		holder.typeView.setTextColor((ColorStateList) holder.typeView.getTag());
		holder.timeView.setTextColor((ColorStateList) holder.timeView.getTag());
		holder.typeView.setText("");
		holder.timeView.setText("");
		// Types other than incoming, outgoing and missed leave the row blank.
		switch (type) {
		 case CallLog.Calls.INCOMING_TYPE:
			//来电 
	         if(callRecord.getDate() != null){
	        	 // For example, a date of "03-03 14:05" shows as "[03-03 14:05]". A null date
	        	 // leaves the time blank.
	        	 holder.timeView.setText("[" + callRecord.getDate() + "]");
			 }
	         holder.typeView.setText("来电");
	         break;
		 case CallLog.Calls.OUTGOING_TYPE://去电
	         if(callRecord.getDate() != null){
	        	 holder.timeView.setText("[" + callRecord.getDate() + "]");
			 }
	         holder.typeView.setText("去电");
	         break;
		 case CallLog.Calls.MISSED_TYPE://未接来电
			 if(callRecord.getDate() != null){
				 // The time turns red only when there is a date to show, while the label below
				 // turns red either way.
				 holder.timeView.setTextColor(Color.RED); 
	        	 holder.timeView.setText("[" + callRecord.getDate() + "]");
			 }
			 holder.typeView.setTextColor(Color.RED);
			 holder.typeView.setText("未接");
	         break;		
		}

		return convertView;
	}

}
