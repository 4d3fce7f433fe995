/*
 * Opens a tapped message in AdvWebActivity, passing the message's author field as NOTIFICATION_URI
 * and marking the intent as coming from a push message.
 */
package com.ixmelio.iwant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmelio.iwant.model.PageInfo;

/**
 * Item click listener for message adapter view.
 */
final class MessageItemClickListener implements AdapterView.OnItemClickListener {

	final MessageCenterActivity activity;

	MessageItemClickListener(MessageCenterActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> newsListView, View view, int postion,
			long id) {
		PageInfo pageInfo = (PageInfo) activity.messages.get(postion);
		// Rows with no author are ignored, so a tap on them opens nothing.
		if(null == pageInfo || null == pageInfo.author){
			return;
		}
		Intent intent = new Intent(activity.getApplicationContext(), AdvWebActivity.class);
		// CLEAR_TOP brings an existing AdvWebActivity in the task to the top and closes the
		// activities above it instead of stacking another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("NOTIFICATION_URI", pageInfo.author);
		intent.putExtra("intent_from_push_msg", true);
		activity.startActivity(intent);
	}
}
