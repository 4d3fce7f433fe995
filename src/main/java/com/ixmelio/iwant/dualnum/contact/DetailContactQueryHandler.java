/*
 * Fills ContactDetailActivity from a contact query. Each row becomes a ContactItem added to
 * activity.phoneList, and displayName and contactId are overwritten on each row, so the last row's
 * values remain. When rows exist, the name view shows displayName without wrapping quotes, and the
 * numbers are shown. With a null or empty cursor it falls back to activity.cachedName and
 * activity.recordNumber, cutting a fixed leading prefix from each, and shows one item holding only
 * the number.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class DetailContactQueryHandler extends AsyncQueryHandler {
	 final ContactDetailActivity activity;
    public DetailContactQueryHandler(ContactDetailActivity activity, ContentResolver cr) {
        super(cr);
        this.activity = activity;
    }

    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
        	
        	// Columns are read by the same positions as in ContactQueryHandler: 1 name, 2 number,
        	// 3 sort key, 4 contact id, 5 photo id, 6 lookup key.
        	activity.displayName = cursor.getString(1);
        	String number = cursor.getString(2);
        	String sortKey = cursor.getString(3);
        	int phoId = cursor.getInt(4);
        	activity.contactId = String.valueOf(phoId);
        	System.out.println("contactIdcontactId:"+ activity.contactId);
        	Long photoId = cursor.getLong(5);
        	String lookupKey = cursor.getString(6);
        	
        	ContactItem curContactItem = new ContactItem();
        	curContactItem.setContactId(phoId);
        	curContactItem.setName(activity.displayName);
        	curContactItem.setNumber(number);
        	curContactItem.setSortKey(sortKey);
        	curContactItem.setPhotoId(photoId);
        	curContactItem.setLookupKey(lookupKey);
    		activity.phoneList.add(curContactItem);
        	
        }
        // phoneList is appended to and never cleared here, so any items it already held are shown
        // too.
        if(activity.phoneList.size() > 0){
        	// A name wrapped in quotes loses its first and last characters. For example, "'Li'"
        	// becomes "Li".
        	if(activity.displayName.length() > 1 && activity.displayName.startsWith("'") && activity.displayName.endsWith("'")){
        		activity.lookupKey = activity.displayName.substring(1, activity.displayName.length() - 1);
        		activity.nameView.setText(activity.lookupKey);
        	}else{
        		activity.nameView.setText(activity.displayName);
        	}
            ContactDetailActivity.showNumbers(activity, activity.phoneList);
        }
      }else{//实在是搜不到联系人了，直接显示电话号码和名字
    	  // The longer string is tested first because it contains the shorter one. Each cut
    	  // removes as many leading characters as the matched string is long (8 or 5), so only a
    	  // match at the start is cut.
    	  if(activity.cachedName.startsWith("02812553")){
  			activity.lookupKey = activity.cachedName.substring(8, activity.cachedName.length());
  			activity.nameView.setText(activity.lookupKey);
  		}else if(activity.cachedName.startsWith("12553")){
  			activity.lookupKey = activity.cachedName.substring(5, activity.cachedName.length());
  			activity.nameView.setText(activity.lookupKey);
  		}else{
  			activity.nameView.setText(activity.cachedName);
  		}
    	  ContactItem curContactItem = new ContactItem();
    	  // The shortened value is written back into recordNumber, so anything reading that field
    	  // afterwards gets the number without the prefix.
    	  if(activity.recordNumber.startsWith("02812553")){
    		  activity.recordNumber = activity.recordNumber.substring(8, activity.recordNumber.length());
    	  }else if(activity.recordNumber.startsWith("12553")){
    		  activity.recordNumber = activity.recordNumber.substring(5, activity.recordNumber.length());
    	  }
    	  // Only the number is set on this item. Its id stays 0 and its name stays null.
    	  curContactItem.setNumber(activity.recordNumber);
    	  activity.phoneList.add(curContactItem);
    	  ContactDetailActivity.showNumbers(activity, activity.phoneList);
      }
      super.onQueryComplete(token, cookie, cursor);
      if (cursor != null) {
        cursor.close();
      }
    }
}
