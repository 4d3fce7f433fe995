/*
 * Watches contact data and debounces its changes. While auto sync is enabled, each change cancels
 * any still-pending message 1 on the service's handler and posts a new one 10 seconds later. A
 * burst of edits therefore yields one ContactChangedHandler run. The pending message is kept in
 * the service's shared msg field so that the next change can find it.
 */
package com.chinamobile.icloud.im.sync.interval;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

class ContactChangedObserverImpl extends ContentObserver {
    final ContactSyncService service;

    public ContactChangedObserverImpl(ContactSyncService service, Handler mIncomingHandler) {
        super(mIncomingHandler);
        this.service = service;
    }


    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        if (IntervalSP.getEnableAutoSync(service)) {
            if (ContactSyncManager.debug) {
                Log.e("ContactSyncService", "已经开启自动同步");
            }
            // getWhen is an uptime timestamp. If a message was posted at uptime 1000 with when
            // 11000 and a change arrives at 5000, the difference 6000 is positive and the queued
            // message is removed before a new one is posted.
            if (service.msg != null
                    && ((service.msg.getWhen() - SystemClock.uptimeMillis()) > 0)) {
                service.mChangedHandler.removeMessages(1);
            }
            service.msg = service.mChangedHandler
                    .obtainMessage(1);
            service.mChangedHandler.sendMessageDelayed(service.msg, 10 * 1000);
        } else {
            if (ContactSyncManager.debug) {
                Log.e("ContactSyncService", "没有开启自动同步");
            }
        }
    }


    /**
     * Only defers to the superclass, whose default forwards to onChange(boolean), where the
     * debounce lives.
     */
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
    }
}
