/*
 * Handles a message-list reply for TabAFm. Progress closes on every result, and codes 4097 to 4099
 * stop there. A successful MsgListResponse is saved through MessageDao, and the unread count is
 * then posted to the fragment's handler as message 2.
 */
package com.ixmelio.iwant.fragment;

import android.os.Message;

import com.ixmelio.iwant.db.MessageDao;
import com.ixmelio.iwant.network.task.ResponseCallback;
import com.ixmelio.iwant.network.service.ServiceResponse;
import com.ixmelio.iwant.response.MsgListResponse;

final class DbWriteResponseListener implements ResponseCallback {

    final TabAFm tabFragment;

    DbWriteResponseListener(TabAFm tabFragment) {
        this.tabFragment = tabFragment;
    }

    @Override
    public final void onResult(int resultCode, ServiceResponse result) {
        tabFragment.activity.dismissProgress();
        switch (resultCode) {
            case 4097:
            case 4098:
            case 4099:
                break;
            default:
                MsgListResponse messageListResponse = (MsgListResponse) result;
                if (messageListResponse.isSuccess()) {
                    MessageDao.save(tabFragment.context, messageListResponse.getMessages());
                    // Counted after the save, so the number includes the messages just stored;
                    // TabHandler shows the news badge when it is above zero.
                    int countUnread = MessageDao.countUnread(tabFragment.context);
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = countUnread;
                    tabFragment.handler.sendMessage(msg);
                }
                break;
        }
    }

}
