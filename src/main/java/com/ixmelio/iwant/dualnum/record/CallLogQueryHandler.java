/*
 * Turns the result of the asynchronous call-log query started by RecordActivity into CallRecord
 * objects. onQueryComplete walks the cursor, formats each date and tags numbers that match
 * RecordActivity's specialNumbers list. It then installs a fresh RecordAdapter and item click
 * listener on the activity's list. When the cursor is null or empty, it instead grays out and
 * disables the clear button. It writes records and recordAdapter back into the activity, and
 * ClearRecordListener later works on those same objects.
 */
package com.ixmelio.iwant.dualnum.record;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.dualnum.contact.ContactKey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class CallLogQueryHandler extends AsyncQueryHandler {
    final RecordActivity activity;

    public CallLogQueryHandler(RecordActivity activity,
            ContentResolver contentResolver) {
        super(contentResolver);
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onQueryComplete(int token, Object cookie,
            Cursor cursor) {
        // 刷新下显示
        if (cursor != null && cursor.getCount() > 0) {
            // A new list replaces the earlier one on each completed query, so resuming the
            // activity does not duplicate rows.
            this.activity.records = new ArrayList();
            // HH is the 24-hour clock. For example, 14:05 on March 7 shows as
            // "03-07 14:05".
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            while (cursor.moveToNext()) {
                // 通话时间
                Date date = new Date(cursor.getLong(cursor
                        .getColumnIndex(CallLog.Calls.DATE)));
                // 号码
                String number = cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls.NUMBER));
                // 1为来电，2为去电，3为未接
                int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                // 姓名
                String name = cursor.getString(cursor
                        .getColumnIndex(CallLog.Calls.CACHED_NAME));

                int id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
                CallRecord callRecord = new CallRecord();
                callRecord.setId(id);
                callRecord.setNumber(number);
                callRecord.setName(name);
                // A record gets the tag if its space-stripped number starts with "12553" or
                // "02812553" and also contains any key from the list, also space-stripped. Several
                // matches still set the same tag.
                for (ContactKey key : (List<ContactKey>) this.activity.specialNumbers) {
                    // Example: "125 53 888" strips to "12553888" and passes the prefix test. It is
                    // then tagged if some key, such as "8 88", strips to a substring like "888".
                    if (number.replaceAll(" ", "").startsWith("12553")
                            || number.replaceAll(" ", "").startsWith("02812553")) {
                        if (number.replaceAll(" ", "").indexOf(
                                key.getKey().replaceAll(" ", "")) >= 0) {
                            callRecord.setTag("小号");
                        }
                    }
                }

                callRecord.setType(type);
                // The date is formatted once here, so the adapter only displays the stored string.
                callRecord.setDate(sdf.format(date));

                this.activity.records.add(callRecord);
            }

            if (this.activity.records.size() > 0) {
                this.activity.recordAdapter = new RecordAdapter(
                        this.activity, this.activity.records);
                this.activity.recordList.setAdapter(this.activity.recordAdapter);
                // The click listener reads each row's RecordViewHolder tag, so it depends on the
                // views this adapter creates.
                this.activity.recordList.setOnItemClickListener(new RecordItemClickListener(this.activity));
            } else {
                this.activity.clearButton.setBackgroundResource(R.drawable.dual_button_long_gray);
                this.activity.clearButton.setEnabled(false);
            }

        } else {
            // With nothing to clear, the gray background and setEnabled(false) keep the clear
            // dialog from being opened.
            this.activity.clearButton.setBackgroundResource(R.drawable.dual_button_long_gray);
            this.activity.clearButton.setEnabled(false);
        }

        // The cursor is closed after the base handler returns, and only when it is non-null.
        super.onQueryComplete(token, cookie, cursor);
        if (cursor != null) {
            cursor.close();
        }
    }
}
