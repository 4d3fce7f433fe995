package com.ixmelio.iwant.dualnum.dialing;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.ContactsContract;

/**
 * Loads the phone's contacts for the dial pad's search: queries their numbers, then
 * ContactLoadTask turns them into DualNumState's items. Stops itself once they are handed on.
 */
public class DialContactService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// ContactLoadTask reads the name, number and contact id from columns 1, 2 and 4.
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
		new QueryHandler(this, getContentResolver()).startQuery(0, null,
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
		return START_NOT_STICKY;
	}

	void loadContacts(Cursor cursor) {
		ContactLoadTask.startLoad(this, new ContactHandler(this), cursor);
		stopSelf();
	}
}
