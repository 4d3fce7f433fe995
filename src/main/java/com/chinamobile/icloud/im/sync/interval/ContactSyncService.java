/*
 * Long-running service that keeps the contact watcher alive. On creation it registers
 * ContactChangedObserverImpl on contact data and arms a daily repeating keep-alive alarm, which
 * IntervalSyncReceiver answers by starting this service again. Each start command runs a
 * background task that fetches the remote contact count for the stored auth. The service owns the
 * handler and the msg field that the observer and handler share. onDestroy unregisters the
 * observer and drops queued messages.
 */
package com.chinamobile.icloud.im.sync.interval;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ContactSyncService extends Service {
    private static final String TAG = "ContactSyncService";
    public static final String KEEP_ALIVE_ALARM = "com.chinamobile.im.KEEP_ALIVE_SERVICE";
    private static long changed = 0;
    private Thread mTaskThread;
    private ContactChangedObserverImpl observer;
    /**
     * Package-private so the observer can post and cancel message 1 on it. It is built in the
     * constructor with no looper argument, so it delivers on the thread that creates the service.
     */
    ContactChangedHandler mChangedHandler;
    /**
     * Last message posted by the observer; the observer reads its when-time to decide whether a
     * pending one must be removed.
     */
    Message msg;
    private static final int CONTACT_CHANGED_START = 1;
    /**
     * Runs on mTaskThread. It initialises both managers lazily, then asks for the remote contact
     * count only when IntervalSP holds an auth. Any exception is printed and the thread simply
     * ends.
     */
    private Runnable activeTask = new Runnable() {
        public void run() {
            try {
                if (ContactManager.getInstance() == null) {
                    ContactManager.init(getApplicationContext());
                }
                Auth auth = IntervalSP.fetchAuth(ContactSyncService.this);
                if (auth != null) {
                    if (ContactSyncManager.getInstance() == null) {
                        ContactSyncManager.init(getApplicationContext());
                    }
                    ContactSyncManager.getInstance().getRemoteContactCounts(auth);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The handler must exist before the observer, which is given it as the handler its onChange
     * callbacks are delivered on.
     */
    public ContactSyncService() {
        this.mChangedHandler = new ContactChangedHandler(this);
        this.observer = new ContactChangedObserverImpl(this, mChangedHandler);
    }

    /**
     * Queries the newest call-log row, sorted by date descending and limited to one. In debug mode
     * it logs the number, start and end times, and how long the query took. The value handed back
     * to ContactChangedHandler is 3000000 ms.
     */
    static long getLastCallLog(Context context) {
        long start = System.currentTimeMillis();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat g = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S");
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "", new String[]{},
                    "date desc limit 1");
            if (c != null) {
                c.moveToFirst();
                do {
                    int dateIdx = c.getColumnIndex(CallLog.Calls.DATE);
                    int durationIdx = c.getColumnIndex(CallLog.Calls.DURATION);
                    // Call-log duration is stored in seconds, so it is scaled to milliseconds
                    // before being added to the date; a missing column counts as 0.
                    long duration = durationIdx == -1 ? 0 : c.getLong(durationIdx) * 1000;
                    long date = dateIdx == -1 ? 0 : c.getLong(dateIdx);
                    long dur = start - (date + duration);
                    if (ContactSyncManager.debug) {
                        String phoneNumber = c
                                .getString(c.getColumnIndex(CallLog.Calls.NUMBER));
                        Date d = new Date(date);
                        Date e = new Date(date + duration);
                        Log.e(TAG, "Duration:" + duration + " phone:" + phoneNumber + " start :" + g.format(d) + " data :" + g.format(e));
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // query failures are ignored
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            if (c != null) {
                c.close();
            }
        }
        long end = System.currentTimeMillis();
        if (ContactSyncManager.debug) {
            Log.e(TAG, "查询耗时 :" + (end - start));
        }
        return 3000000;
    }

    private void init() {
        if (ContactSyncManager.debug) {
            Log.e(TAG, "初始化监听器操作");
        }
        // Passing true means changes under descendant URIs of the data URI also notify the
        // observer.
        getContentResolver().registerContentObserver(ContactsContract.Data.CONTENT_URI, true, observer);
        initAlarm();
    }

    private void initAlarm() {
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent it = new Intent();
        it.setAction(KEEP_ALIVE_ALARM);
        // A trigger time of 0 is already past, so the first broadcast fires at once and then once
        // a day. The same request code with FLAG_UPDATE_CURRENT yields the same PendingIntent, so
        // each onCreate replaces the alarm rather than adding another.
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, 0, AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(this, 91000, it, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (observer != null) {
            if (ContactSyncManager.debug) {
                Log.e(TAG, "注销监听器操作");
            }
            getContentResolver().unregisterContentObserver(observer);
        }
        if (mChangedHandler != null) {
            // A null token removes every pending message and callback, so a debounced change
            // queued before destruction cannot broadcast afterwards.
            mChangedHandler.removeCallbacksAndMessages(null);
        }
        if (ContactSyncManager.debug) {
            Log.e(TAG, "销毁联系人监听服务");
        }
        mTaskThread = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command launches a new thread for the count task; an earlier thread is not
        // stopped, only its reference is replaced.
        mTaskThread = null;
        mTaskThread = new Thread(activeTask);
        mTaskThread.start();
        // START_STICKY asks the system to recreate the service after it is killed, which registers
        // the observer again.
        return START_STICKY;
    }
}
