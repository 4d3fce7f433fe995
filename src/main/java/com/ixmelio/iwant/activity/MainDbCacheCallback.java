/*
 * Handles a message-list reply for MainActivity. It hides the progress indicator, and on a
 * successful reply it saves the messages through MessageDao and posts the unread count to
 * uiHandler as what 2.
 */
package com.ixmelio.iwant.activity;

import android.os.Message;

import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.MsgListResponse;

/** Callback that stores the fetched message list. */
final class MainDbCacheCallback implements ResponseCallback {
  final MainActivity mainActivity;

  MainDbCacheCallback(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public final void onResult(int resultCode, ServiceResponse response) {
    mainActivity.dismissProgress();
    switch (resultCode) {
      // All three codes end silently with no toast, and the message store is left unchanged.
      case 4097: // Fallthrough
      case 4098: // Fallthrough
      case 4099:
        break;

      default:
        MsgListResponse listResponse = (MsgListResponse) response;
        if (listResponse.isSuccess()) {
          // Saves to db.
          MessageDao.save(mainActivity.getApplicationContext(), listResponse.getMessages());
          // Counts the number of unread msg.
          int unread = MessageDao.countUnread(mainActivity.getApplicationContext());
          Message msg = new Message();
          // The unread count travels in obj as a boxed Integer.
          msg.what = 2;
          msg.obj = unread;
          mainActivity.uiHandler.sendMessage(msg);
        }
    }
  }
}
