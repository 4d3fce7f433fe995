/*
 * Handles the delayed contact-changed message that the observer posts. It asks the service how
 * long ago the last call ended. If that is within 30 seconds, the change is treated as a side
 * effect of a call and ignored. Otherwise it broadcasts the sync-contact action, unless the
 * current network forbids syncing.
 */
package com.chinamobile.icloud.im.sync.interval;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chinamobile.icloud.im.sync.interval.util.Utility;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

class ContactChangedHandler extends Handler {
    final ContactSyncService service;

    ContactChangedHandler(ContactSyncService service) {
        this.service = service;
    }


    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        long Duration = ContactSyncService.getLastCallLog(service);
        long dru = Math.abs(Duration);
        // The value is in milliseconds, so dividing by 1000 gives seconds: 25000 ms gives 25 and
        // is ignored, while 3000000 ms gives 3000 and goes on to the sync branch.
        if (dru / 1000 <= 30) {
            if (ContactSyncManager.debug) {
                Log.e("ContactSyncService", "打电话引起的联系人变更 :" + dru);
            }
        } else {
            if (ContactSyncManager.debug) {
                Log.e("ContactSyncService", "其他操作引起的联系人变更:");
            }
            // The sync manager singleton is created lazily here if no instance exists yet, because
            // the network check and the receiver that handles the broadcast both work with it.
            if (ContactSyncManager.getInstance() == null) {
                ContactSyncManager.init(service);
            }

            if(Utility.isForbiddenExecuteSyncViaNetwork(service)){
                if (ContactSyncManager.debug) {
                    Log.e("ContactSyncService", "当前网络非Wifi网络，取消同步操作:");
                }
                return;
            }

            // This action equals IntervalSyncReceiver.INTENT_ACTION, whose branch starts the sync
            // task with the stored auto-sync action.
            Intent intent = new Intent(
                    "com.chinamobile.rcs.ACTION_SYNC_CONTACT");
            service.sendBroadcast(intent);
        }
    }
}
