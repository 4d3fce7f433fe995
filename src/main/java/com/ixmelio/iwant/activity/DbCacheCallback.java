/*
 * Handles the reply to a message-list request on the login screen. It hides the progress indicator
 * first. On a successful reply it stores the messages through MessageDao and posts the unread
 * count to the LoginSystem handler.
 */
package com.ixmelio.iwant.activity;

import android.os.Message;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.MsgListResponse;

/** Callback that stores the fetched message list. */
final class DbCacheCallback implements ResponseCallback {
  final LoginSystem loginSystem;

  DbCacheCallback(LoginSystem loginSystem) {
    this.loginSystem = loginSystem;
  }

  @Override
  public final void onResult(int resultCode, ServiceResponse response) {
    loginSystem.dismissProgress();
    switch (resultCode) {
      // Code 4097 shows the network-error toast, and 4098 and 4099 end silently. Any other code is
      // read as a parsed MsgListResponse.
      case 4097:
        loginSystem.showToast(loginSystem.getResources().getString(R.string.net_error));
        break;
      case 4098: // Fallthrough
      case 4099:
        break;

      default:
        MsgListResponse listResponse = (MsgListResponse) response;
        if (listResponse.isSuccess()) {
          // Saves to db.
          MessageDao.save(loginSystem.getApplicationContext(), listResponse.getMessages());
          // Counts the number of unread msg.
          int unread = MessageDao.countUnread(loginSystem.getApplicationContext());
          // The handler receives what 102 with the unread count boxed in obj.
          Message msg = new Message();
          msg.what = 102;
          msg.obj = unread;
          loginSystem.handler.sendMessage(msg);
        }
    }
  }
}
