/*
 * Filters the adapter's full contact list by substring match on search name or number, then swaps
 * the result into the adapter's visible list. Filter runs performFiltering on a worker thread and
 * publishResults on the UI thread.
 */
package com.ixmelio.iwant.dualnum.dialing;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;

final class ContactFilter extends Filter {

	final ContactAdapter adapter;
	
	ContactFilter(ContactAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
    protected final FilterResults performFiltering(CharSequence prefix) {
        // Kept for getView's highlighting. An empty string matches every entry, because indexOf of
        // "" is 0.
        String s = prefix.toString();
        adapter.filterText = s;
        FilterResults filterResults = new FilterResults();
        ArrayList newList = new ArrayList();
        if (adapter.allContacts != null && adapter.allContacts.size() != 0){
        	for (Iterator iterator = adapter.allContacts.iterator(); iterator.hasNext(); ) {
        		ContactEntry element = (ContactEntry) iterator.next();
        		if (element.getSearchName().indexOf(s) >= 0 || element.getNumber().indexOf(s) >= 0) {
        			newList.add(element);
        		}
        	}
        }
        filterResults.values = newList;
        filterResults.count = newList.size();
        return filterResults;
    }

	@Override
    @SuppressWarnings("unchecked")
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        adapter.visibleContacts = (ArrayList<ContactEntry>) results.values;
        // An empty result invalidates the list rather than only notifying a change.
        if (results.count > 0) {
        	adapter.notifyDataSetChanged();
        } else {
        	adapter.notifyDataSetInvalidated();
        }
    }
}
