/*
 * Confirms clearing the message center: it dismisses the dialog, empties the activity's message
 * list, marks every message read, deletes unread rows from the new-messages provider, then empties
 * the adapter.
 */
package com.ixmelio.iwant.activity;

import android.content.DialogInterface;

import com.ixmelio.iwant.db.DataProvider;
import com.ixmelio.iwant.db.MessageDao;

/**
 * Clear message dialog listener for message center view.
 */
final class ClearMessagesClickListener implements DialogInterface.OnClickListener {

	final MessageCenterActivity activity;

	ClearMessagesClickListener(MessageCenterActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.messages.clear();
		MessageDao.markAllRead(activity.context);
		if(null != activity.context){
			activity.context.getContentResolver().delete(DataProvider.NEW_MESSAGES_URI,
					"status='0' ",null);
		}
		// MessageAdapter.clearMessages clears its own list and calls notifyDataSetChanged, so the
		// list view redraws with no rows.
		activity.adapter.clearMessages();
	}
}
