/*
 * Refilters the contact list through ContactActivity.filterContacts on every edit of the search
 * box. It also hides the alphabet bar while the box holds text. It reaches the activity through
 * the ContactQueryHandler that installed it.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	final private ContactQueryHandler queryHandler;
	SearchTextWatcher(ContactQueryHandler queryHandler) {
		this.queryHandler = queryHandler;
	}
    
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			 ContactActivity.filterContacts(queryHandler.activity, s.toString());
		
		}

		public void afterTextChanged(Editable s) {
			// Clearing the text back to empty makes the bar visible again.
			if(s.length() > 0){
				queryHandler.activity.alphabeticBar.setVisibility(View.INVISIBLE);
			}else{
				queryHandler.activity.alphabeticBar.setVisibility(View.VISIBLE);
			}
			
		}
	
}
