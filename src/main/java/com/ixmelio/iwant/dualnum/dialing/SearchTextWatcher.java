/*
 * Runs the contact search as the dial field's text changes, and does nothing until DualNumState
 * holds a non-empty list.
 */
package com.ixmelio.iwant.dualnum.dialing;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixmelio.iwant.dualnum.DualNumState;

final class SearchTextWatcher implements TextWatcher {
		final DualDialMain activity;

		SearchTextWatcher(DualDialMain dialMain) {
			activity = dialMain;
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before, int count) {
			DualNumState contactCache_ = activity.contactCache;
			if (contactCache_.getItems() == null || contactCache_.getItems().size() <= 0)
				return;
			
			// The first qualifying change only creates and installs the adapter with the full
			// list, without filtering by the current text. Later changes run ContactFilter with
			// the whole field text.
			if (activity.contactAdapter == null){
				activity.contactAdapter = new ContactAdapter(activity);
				activity.contactAdapter.setContacts(activity.contactCache.getItems());
				activity.contactList.setAdapter(activity.contactAdapter);		
				activity.contactList.setTextFilterEnabled(true);
			} else{
				activity.contactAdapter.getFilter().filter(s);
			}
		}

		@Override
		public final void afterTextChanged(Editable s) {}

		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	}
