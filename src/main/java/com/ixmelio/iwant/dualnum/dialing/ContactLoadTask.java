/*
 * Turns a contacts cursor into a list of ContactEntry objects off the UI thread and reports to a
 * Handler: code 7 before loading, then code 17 with the list. startLoad is the only way to create
 * and run a task. The cursor is closed after it is read, so callers must not reuse it.
 */
package com.ixmelio.iwant.dualnum.dialing;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public final class ContactLoadTask extends AsyncTask {
    private Context context = null;
    private Handler handler = null;

    private ContactLoadTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static void startLoad(Context context, Handler handler, Cursor cursor) {
        ContactLoadTask task = new ContactLoadTask(context, handler);
        task.execute(new Cursor[]{cursor});
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The cast holds because startLoad passes a Cursor array.
        Cursor cursor = ((Cursor[]) params)[0];
        ArrayList<ContactEntry> contacts = new ArrayList<ContactEntry>();

        //遍历联系人
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                // Columns are read by position: 1 as the name, 2 as the number and 4 as the
                // contact id. The query that made the cursor must use that column order.
                String contactName = cursor.getString(1);
                String phoneNumber = cursor.getString(2);
                long contactId = cursor.getLong(4);

                ContactEntry entry = new ContactEntry();

                entry.setContactId(contactId);
                // Hyphens are removed, so 138-0000 is stored as 1380000. A missing name falls back
                // to this number.
                entry.setNumber(phoneNumber.replaceAll("-", ""));
                entry.setName(contactName);
                if (entry.getName() == null) {
                    entry.setName(entry.getNumber());
                }

                // The search text is the display name as a string.
                entry.setSearchName(new StringBuilder().append(entry.getName()).toString());
                contacts.add(entry);
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return contacts;
        }
        return contacts;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList<ContactEntry> contacts = (ArrayList<ContactEntry>) result;

        Message message = new Message();
        message.what = 17;

        Bundle bundle = new Bundle();
        // Sent under the key that ContactHandler reads. With a null handler the result is dropped.
        bundle.putSerializable("完成", contacts);
        message.setData(bundle);

        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    protected final void onPreExecute() {
        Message msg = new Message();
        msg.what = 7;

        if (handler != null)
            handler.sendMessage(msg);
    }
}
