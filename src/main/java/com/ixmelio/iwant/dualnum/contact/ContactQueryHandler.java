/*
 * Builds ContactActivity's contact list from the query cursor, merging rows with the same contact
 * id into one ContactItem whose number is a comma-joined list. A number that matches an entry in
 * activity.trumpetNumbers, ignoring spaces, sets the item's tag, and ContactAdapter shows a flag
 * for it. After the list is shown, the search box gets a SearchTextWatcher bound to this handler.
 * Filtering therefore becomes available only after a non-empty result arrives.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ContactQueryHandler extends AsyncQueryHandler {
	 final ContactActivity activity;
    public ContactQueryHandler(ContactActivity activity, ContentResolver cr) {
        super(cr);
        this.activity = activity;
    }

    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

      if (cursor != null && cursor.getCount() > 0) {
    	activity.indexMap = new HashMap();//索引映射
    	activity.contacts = new ArrayList<ContactItem>();
    	ContactItem curContactItem = null;
    	String numberJoin = "";// 处理多个号码合并显示类似逗号
        while (cursor.moveToNext()) {
        	
        	// Columns are read by position: 1 name, 2 number, 3 sort key, 4 contact id, 5 photo
        	// id, 6 lookup key. The query's projection must keep this order.
        	String name = cursor.getString(1);
        	String number = cursor.getString(2);
        	String sortKey = cursor.getString(3);
        	int contactId = cursor.getInt(4);
        	Long photoId = cursor.getLong(5);
        	String lookupKey = cursor.getString(6);
        	// Extra numbers are appended to the most recently created item, so merging relies on
        	// one contact's rows being next to each other in the cursor.
        	if(activity.indexMap.containsKey(contactId)){
        		//有相同的联系人
				for(ContactKey numberJo: (List<ContactKey>) activity.trumpetNumbers){
					if(numberJo.getKey().replaceAll(" ", "").
							equals(number.replaceAll(" ", ""))){
						curContactItem.setTag("小号");
					}
				}				
				 // For example, rows with "123" and then "456" give "123,456".
				 numberJoin += "," + number;
        		curContactItem.setNumber(numberJoin);
        		
        	}else{
        		curContactItem = new ContactItem();
        		curContactItem.setContactId(contactId);
        		curContactItem.setName(name);
        		curContactItem.setNumber(number);
        		curContactItem.setSortKey(sortKey);
        		curContactItem.setPhotoId(photoId);
        		curContactItem.setLookupKey(lookupKey);
        		for(ContactKey numberJo: (List<ContactKey>) activity.trumpetNumbers){
					if(numberJo.getKey().replaceAll(" ", "").
							equals(number.replaceAll(" ", ""))){
						curContactItem.setTag("小号");
					}
				}	
        		activity.contacts.add(curContactItem);
        		// The map is keyed by contact id so that later rows for the same contact are
        		// recognised.
        		activity.indexMap.put(contactId, curContactItem);
        		numberJoin = number;
        	}
        }
        if(activity.contacts.size() > 0){
            ContactActivity.showContacts(activity, activity.contacts);	
        }

        activity.searchEdit = (ContactClearEditText)activity.findViewById(R.id.search_edit);
        activity.searchEdit.addTextChangedListener(
    	        new SearchTextWatcher(this));
      }
      super.onQueryComplete(token, cookie, cursor);
      if (cursor != null) {
          cursor.close();
      }
    }
}
