/*
 * Adapts a list of ContactItem objects to contact rows showing a name, number, id, flag icon and
 * letter header. Each item's sort key is reduced to one index letter. The first position of each
 * letter is stored in sectionPositions, and that same map is handed to ContactQuickAlphabeticBar,
 * which uses it to scroll the list when a letter is touched. A row shows a header only when its
 * letter differs from the previous row's, so the list must already be ordered by sort key for each
 * letter to get a single header.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public final class ContactAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List contacts;
	/**
	 * Maps each index letter to the first list position that carries it.
	 */
	private HashMap sectionPositions;	// saves positions
	/**
	 * Index letters in sorted order. "#" sorts before "A" because its character code is lower.
	 */
	private String[] sections;	// saves sections
	public ContactAdapter(Context context,
			List contacts, ContactQuickAlphabeticBar alphaBar) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.contacts = contacts;
		this.sectionPositions = new HashMap();// 索引和position的映射
		sections = new String[contacts.size()];
		for (int i = 0; i < contacts.size(); i++) {
			// For example, the sort keys "an", "Bo" and "bu" give A at 0 and B at 1.
			String currentStr = getAlpha(((ContactItem) contacts.get(i)).getSortKey());
			// only the first position of each letter is kept
			if (!sectionPositions.containsKey(currentStr)){
				sectionPositions.put(currentStr, i);
			}
		}
		Set s= sectionPositions.keySet();
		// keySet不能直接排序，须导入ArrayList
		ArrayList alNews = new ArrayList(s);
		Collections.sort(alNews);
		sections = new String[alNews.size()];
		alNews.toArray(sections);
		// The bar holds this same map. setContacts refills it in place, so index positions follow
		// the current list.
		alphaBar.setPositionMap(sectionPositions);
	}

	/**
	 * Returns the first non-space character in upper case when it is an ASCII letter, and "#" for
	 * anything else, including null or blank input. For example, "  zhang" gives "Z" and "3com"
	 * gives "#".
	 */
	private static String getAlpha(String name) {
		String firstAlpha = "#";
		if (null == name) {
			return firstAlpha;
		}
		if (name.trim().length() == 0) {
			return firstAlpha;
		}

		String pinyin = name;
		String firstLetter = pinyin.trim().substring(0, 1);
		char c = firstLetter.charAt(0);
		Pattern p = Pattern.compile("^[A-Za-z]+$");
		if (p.matcher(c + "").matches()) {
			firstAlpha = (c + "").toUpperCase();
		} else {
			firstAlpha = "#";
		}
		return firstAlpha;
	}
	/**
	 * Clears and refills the existing map rather than creating a new one, because the alphabet bar
	 * holds a reference to this same map.
	 */
	public void setContacts(List contacts){
		this.contacts = contacts;
		sectionPositions.clear();
		for (int i = 0; i < contacts.size(); i++) {
			String currentStr = getAlpha(((ContactItem) contacts.get(i)).getSortKey());
			if (!sectionPositions.containsKey(currentStr)){
				sectionPositions.put(currentStr, i);
			}
		}
		notifyDataSetChanged();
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
		ContactViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dual_contact_item, null);
			holder = new ContactViewHolder();
			holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.numberView = (TextView) convertView.findViewById(R.id.number);
			holder.idView = (TextView) convertView.findViewById(R.id.contactid);
			holder.flagView = (ImageView) convertView.findViewById(R.id.contactflag);
			
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		ContactItem contactItem = (ContactItem) this.contacts.get(position);

		String name = contactItem.getName();
		String number = contactItem.getNumber();
		String tag = contactItem.getTag();
		int contactId = contactItem.getContactId();
		if (name != null) {
			holder.nameView.setText(name);
		} else {
			holder.nameView.setText("");
		}
		if (number != null) {
			holder.numberView.setText(number);
		} else {
			holder.numberView.setText("");
		}
		// A contact id of 0 is treated as absent and leaves the id text empty.
		if(contactId != 0){
			holder.idView.setText(String.valueOf(contactId));
		} else {
			holder.idView.setText("");
		}
		// Any non-null tag shows the flag icon. The tag's text itself is never displayed.
		if(tag != null){
			holder.flagView.setVisibility(View.VISIBLE);
			holder.flagView.setBackgroundResource(R.drawable.dual_icon);
		}else{
			holder.flagView.setVisibility(View.GONE);
		}
		String currentStr = getAlpha(contactItem.getSortKey());
		// Position 0 is compared against " ", which getAlpha never returns, so the first row
		// always shows a header.
		String previewStr = (position - 1) >= 0 ? getAlpha(((ContactItem) contacts
				.get(position - 1)).getSortKey()) : " ";
		if (!previewStr.equals(currentStr)) {
			holder.alphaView.setVisibility(View.VISIBLE);
			holder.alphaView.setText(currentStr);	
		} else {
			holder.alphaView.setVisibility(View.GONE);
		}
		return convertView;
	}
}
