/*
 * Takes the call-log query result for ContactDetailActivity and turns each cursor row into a
 * CallRecord with its id, number, cached name, type and formatted date. The new records are
 * collected in activity.numbers and then appended to activity.callRecords, which this handler
 * never clears. When callRecords has any entry, the clean-records button is enabled with the
 * normal background and the records are shown. Otherwise the button is disabled with the gray
 * background.
 */
package com.ixmelio.iwant.dualnum.contact;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.dualnum.record.CallRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class CallLogQueryHandler extends AsyncQueryHandler {
	 final ContactDetailActivity activity;
    public CallLogQueryHandler(ContactDetailActivity activity, ContentResolver cr) {
        super(cr);
        this.activity = activity;
    }

    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

      if (cursor != null && cursor.getCount() > 0) {
    	// A null or empty cursor skips this whole block and leaves activity.numbers as it was.
    	activity.numbers = new ArrayList<CallRecord>();
    	// HH is the 24-hour clock, with no year. For example, 14:05 on 3 March formats as
    	// "03-03 14:05".
    	SimpleDateFormat sfd = new SimpleDateFormat("MM-dd HH:mm");
        while (cursor.moveToNext()) {
        	// DATE holds milliseconds since the epoch, which Date takes directly.
        	Date date = new Date(cursor.getLong(cursor.getColumnIndex(
        			android.provider.CallLog.Calls.DATE)));// 当前电话记录的日期时间  
        	String number = cursor.getString(cursor.getColumnIndex(
        			android.provider.CallLog.Calls.NUMBER)); // 当前电话记录的号码
        	int type = cursor.getInt(cursor.getColumnIndex(
        			android.provider.CallLog.Calls.TYPE));  // 当前电话记录类型
        	String name = cursor.getString(cursor.getColumnIndex(
        			android.provider.CallLog.Calls.CACHED_NAME));// 当前电话记录用户名 
        	int calllog_id = cursor.getInt(
        			cursor.getColumnIndex(android.provider.CallLog.Calls._ID)); 
        	CallRecord callRecord = new CallRecord();
        	callRecord.setId(calllog_id);
        	callRecord.setNumber(number);
        	callRecord.setName(name);
        	callRecord.setType(type);
        	callRecord.setDate(sfd.format(date));
        	activity.numbers.add(callRecord);
        }
        // Records are added one by one to callRecords instead of replacing that list.
        if(activity.numbers.size() > 0){
        	for(int i = 0; i < activity.numbers.size(); i++){
 		    	activity.callRecords.add((CallRecord) activity.numbers.get(i));
 		    }
        }
      }
 	    // This check also runs when the cursor was empty, so the button reflects any records
 	    // already held from earlier.
 	    if(activity.callRecords.size() > 0){
    	    activity.cleanRecordView.setBackgroundResource(R.drawable.dual_button_long_unfocus);
    	    activity.cleanRecordView.setEnabled(true);
 		    ContactDetailActivity.showCallRecords(activity, activity.callRecords);
 	    }else{
 	    	activity.cleanRecordView.setBackgroundResource(R.drawable.dual_button_long_gray);
 	    	activity.cleanRecordView.setEnabled(false);
 	    }
      // The cursor is closed here, before the superclass callback runs.
      if (cursor != null) cursor.close();
      super.onQueryComplete(token, cookie, cursor);
    }
}
