/*
 * Lists each ContactItem's number on the detail screen, reusing rows through a NumberViewHolder
 * kept in the row tag. The number is also stored as the tag of the call button and of the tip, so
 * it can be read back from either of those views.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixmelio.iwant.R;

import java.util.List;

public final class NumberListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List contacts;
	public NumberListAdapter(Context context,
			List contacts) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.contacts = contacts;
	}


	public int getCount() {
		return contacts.size();
	}

	public Object getItem(int position) {
		return contacts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NumberViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dual_contactlist_detail_item, null);		
			holder = new NumberViewHolder();
			holder.numberView = (TextView) convertView.findViewById(R.id.number);
			holder.callButton = (ImageButton) convertView.findViewById(R.id.btn_call);
			holder.callTip = (TextView) convertView.findViewById(R.id.tv_call_tip);
			convertView.setTag(holder);
		} else {
			holder = (NumberViewHolder) convertView.getTag();
		}
		// An item here may have only its number set, as with DetailContactQueryHandler's fallback
		// item.
		ContactItem contactItem = (ContactItem) this.contacts.get(position);

		String number = contactItem.getNumber();

		if (number != null) {
			holder.numberView.setText(number);
			holder.callButton.setTag(number);
			holder.callTip.setTag(number);
		}

		return convertView;
	}
}
