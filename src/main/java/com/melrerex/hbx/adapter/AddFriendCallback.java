/*
 * Handles the life of one add-friend request for a stranger row. onStart shows a loading dialog,
 * and onResponse or onFailure dismiss it. On success a message with the row position goes to the
 * adapter's handler; otherwise an error dialog is shown.
 */
package com.melrerex.hbx.adapter;

import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.melrerex.hbx.net.ResponseListener;
import com.melrerex.hbx.util.DialogFactory;
import com.ixmelio.iwant.R;

import java.io.IOException;

class AddFriendCallback implements ResponseListener {

	final StrangerAdapter adapter;

	final int position;

	/**
	 * Null until onStart runs, and both result callbacks dismiss it, so onStart must be called
	 * before either of them.
	 */
	AlertDialog loadingDialog;

	AddFriendCallback(StrangerAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
		this.loadingDialog = null;
	}

	@Override
	public void onFailure(IOException e) {
		this.loadingDialog.dismiss();

		DialogFactory.showErrorDialog(this.adapter.context, this.adapter.context.getResources().getString(R.string.network_err), true);
	}

	@Override
	public void onResponse(String sourceData, String resultCode, String msg) {
		this.loadingDialog.dismiss();

		// Only the result code "00000000" counts as success; any other code shows the server's msg
		// in an error dialog.
		if ("00000000".equals(resultCode)) {
			// The message has what 1 and arg1 set to the row, so binding position 3 gives arg1 3
			// to the handler.
			Message message = new Message();
			message.what = 1;
			message.arg1 = this.position;
			this.adapter.handler.sendMessage(message);
		} else {
			DialogFactory.showErrorDialog(this.adapter.context, msg, true);
		}
	}

	@Override
	public void onStart() {
		this.loadingDialog = DialogFactory.showLoadingDialogWithAnimation(this.adapter.context, false);
	}

}
