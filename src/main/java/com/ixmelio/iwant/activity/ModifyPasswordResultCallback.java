/*
 * Receives the modify-password reply and always closes the progress dialog first. It then turns
 * the result into a message for the activity's handler: 102 on success, or 103 with the server's
 * description on failure.
 */
package com.ixmelio.iwant.activity;

import android.os.Message;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.MessageResponse;

/**
 * Call back handler for password modify callback.
 *
 */
final class ModifyPasswordResultCallback implements ResponseCallback {

    final PasswordManager activity;

    ModifyPasswordResultCallback(PasswordManager activity){
	this.activity = activity;
    }

    @Override
    public void onResult(int type, ServiceResponse response) {
	activity.progressDialog2.dismiss();
	// 4097 is shown as a network error toast, 4098 and 4099 end silently, and any other type is
	// treated as a parsed MessageResponse.
	switch (type) {
	case 4097:
	    activity.showToast(activity.getResources().getString(
		    R.string.net_error));
	    break;
	case 4098:
	case 4099:
	    break;
	default:
	    MessageResponse result = (MessageResponse) response;
	    if(result.isSuccess()){
		// 成功
		activity.handler.sendEmptyMessage(102);
	    } else {
		Message message = new Message();
		message.what = 103;
		// The description travels in msg.obj; the handler uses default text if it is null or
		// empty.
		message.obj = result.getDescription();
		activity.handler.sendMessage(message);
	    }
	    break;
	}
    }
}
