/*
 * Backs the dial screen's contact list: it keeps the full contact list and the subset now shown,
 * and binds each row to its name and number views. ContactFilter computes the subset and stores
 * the search text in filterText, and getView highlights that text inside each shown number.
 */
package com.ixmelio.iwant.dualnum.dialing;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

public final class ContactAdapter extends BaseAdapter implements Filterable {
	/**
	 * Rows now shown. This starts empty, so getCount is 0 before setContacts, and ContactFilter
	 * replaces it.
	 */
	List visibleContacts;
	List allContacts;
	private LayoutInflater inflater;
	private Context context;
	String filterText;
	
	ContactAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		visibleContacts = new ArrayList();
		this.context = context;

	}
	
	public final void setContacts(List items) {
		allContacts = items;
		// Both fields point at the same list until a filter publishes a new one.
		visibleContacts = allContacts;
	}
	
	@Override
	public final int getCount() {
		return visibleContacts.size();
	}

	@Override
	public final Filter getFilter() {
		return new ContactFilter(this);
	}

	@Override
	public final Object getItem(int position) {
		return (ContactEntry) visibleContacts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.dual_dial_contact_item, parent, false);
        	holder = new ViewHolder(this);
        	holder.nameView = (TextView) convertView.findViewById(R.id.TvDialContactName);
        	holder.numberView = (TextView) convertView.findViewById(R.id.TvNumAddr);
        	
        } else {
        	// Recycled rows reuse the holder stored in their tag. The tag is set again below, and
        	// ContactItemClickListener reads it on a tap.
        	holder = (ViewHolder) convertView.getTag();
        }
        		
        holder.nameView.setText(((ContactEntry) visibleContacts.get(position)).getName());
        if (filterText != null && !"".equals(filterText)) {
        	// Every occurrence of the search text is wrapped in a red font tag and parsed as HTML.
        	// Example: number 13800 with filterText 80 shows 13, then a red 80, then 0.
        	holder.numberView.setText(Html.fromHtml(((ContactEntry) visibleContacts.get(position)).getNumber()
        		.replace(filterText, "<font color='#cc0000'>" + filterText + "</font>")));
        } else {
        	holder.numberView.setText(((ContactEntry) visibleContacts.get(position)).getNumber());
        }
        
        convertView.setTag(holder);
        return convertView;
	}
}
