/*
 * Abstract receiver that drives scheduled contact sync; a subclass supplies the auth. It handles
 * four broadcasts: the interval alarm, boot completion, the sync-contact action sent by
 * ContactChangedHandler, and the keep-alive alarm. The alarm and boot paths save the auth, check
 * the network and start a sync. For interval mode 3, they share a counter and a deadline in
 * IntervalSP that let up to three events pass without syncing while the deadline lies ahead. On
 * boot it re-arms the one-shot alarm for the stored next time and, like the keep-alive action,
 * starts ContactSyncService.
 */
package com.chinamobile.icloud.im.sync.interval;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;
import com.chinamobile.icloud.im.sync.interval.util.Utility;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.SyncAction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class IntervalSyncReceiver extends BroadcastReceiver {

	public static final String ALIVE_SERVICE = "";
	public static final String INTENT_ACTION = "com.chinamobile.rcs.ACTION_SYNC_CONTACT";

	/**
	 * The result is saved to IntervalSP on the alarm and boot paths. The sync-contact action uses
	 * it directly, and a null result there skips the sync.
	 */
	public abstract Auth getAuth(Context context);

	/**
	 * Used both to parse the stored deadline and to write new ones, so both sides use the same
	 * pattern.
	 */
	private SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Returns true only while the parsed time lies after now, for example a deadline 10 days
	 * ahead. A null or unparsable string gives false.
	 */
	private boolean isexpiretime(String time)
	{
		if(time!=null)
		{
			try {
				Date vTime=format.parse(time);
				return vTime.after(new Date());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ContactSyncManager.debug && intent != null && intent.getAction() != null) {
		}
		if (intent != null
				&& intent.getAction() != null
				&& intent.getAction().equals("com.intent.action.INTERVAL_CONTACT_SYNC_ALARM")) {

			int interval = IntervalSP
					.getAutoSyncInterval(context);
			// In mode 3, a counter of 0, 1 or 2 with the deadline still ahead only increments the
			// counter and returns. So the fourth alarm, or the first one after the deadline,
			// reaches the sync.
			if(interval==3)
			{
				int times=IntervalSP.getMonthTime(context);
				String times_valid=IntervalSP.getSycMonthDate(context);
				boolean validtimes=isexpiretime(times_valid);
				Log.e("receiver", "getAutoSyncInterval=="+interval+";times=="+times+";monthdate==");
				if(times < 3 && validtimes)
				{
					times++;
					IntervalSP.saveMonthTime(context,times);
					return;
				}
			}


			Log.e("receiver", "IntervalSyncReceiver.CONTACT_SYNC_ALARM");
			Intent intent2 = new Intent();
			intent2.setAction("com.intent.action.INTERVAL_CONTACT_SYNC_ALARM");
			// The auth is saved first so that ContactSyncService's task can read it from
			// IntervalSP later.
			IntervalSP.saveAuth(context, getAuth(context));
			// A newly created manager starts a sync straight after the network check. An existing
			// one starts only when ContactManager reports no sync running, so overlapping alarms
			// do not start a second sync.
			if (ContactSyncManager.getInstance() == null) {
				ContactSyncManager.init(context);
				if(Utility.isForbiddenExecuteSyncViaNetwork(context)){
					if (ContactSyncManager.debug) {
						Log.e("ContactSyncManager", "当前网络非Wifi网络，取消同步操作:");
					}
					return;
				}else {
					ContactSyncManager
							.getInstance()
							.startContactSync(context);
				}
			} else if (!ContactManager.getInstance().isRunning()) {
				if(Utility.isForbiddenExecuteSyncViaNetwork(context)){
					if (ContactSyncManager.debug) {
						Log.e("ContactSyncManager", "当前网络非Wifi网络，取消同步操作:");
					}
					return;
				}else {
					ContactSyncManager
							.getInstance()
							.startContactSync(context);
				}
			}
			// Reached after a sync starts, and also when a sync was already running. The deadline
			// moves 30 days ahead and the counter resets. A forbidden network returns earlier and
			// leaves both unchanged.
			if(interval==3)
			{
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				calendar.add(Calendar.DAY_OF_MONTH, 30);
				IntervalSP.saveSyncMonthDate(context,format.format(calendar.getTime()));
				IntervalSP.saveMonthTime(context,0);
			}
		} else if (intent != null
				&& intent.getAction() != null
				&& intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

			int interval = IntervalSP
					.getAutoSyncInterval(context);
			Log.e("ContactSyncManager", "重启服务操作完成:" + interval);
			// An interval of 0 or less means auto sync is off, so only the service is started.
			if (interval > 0) {
				// A forbidden network or a counted month skips only the sync now; the alarm is
				// armed again and the watcher service started all the same.
				boolean skipSync = Utility.isForbiddenExecuteSyncViaNetwork(context);
				if(skipSync){
					if (ContactSyncManager.debug) {
						Log.e("ContactSyncManager", "当前网络非Wifi网络，取消同步操作:");
					}
				}
				IntervalSP.getAutoSyncIntervalTime(context);
				// Mode 3 counts boots the same way as alarms, but the counter is left untouched
				// when the network already forbids syncing.
				if(interval==3 && !skipSync)
				{
					int times=IntervalSP.getMonthTime(context);
					String times_valid=IntervalSP.getSycMonthDate(context);
					boolean validtimes=isexpiretime(times_valid);
					Log.e("receiver", "getAutoSyncInterval=="+interval+";times=="+times+";monthdate==");
					if(times < 3 && validtimes)
					{
						times++;
						IntervalSP.saveMonthTime(context,times);
						skipSync = true;
					} else {
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(new Date());
						calendar.add(Calendar.DAY_OF_MONTH, 30);
						IntervalSP.saveSyncMonthDate(context,format.format(calendar.getTime()));
						IntervalSP.saveMonthTime(context,0);
					}
				}
				IntervalSP.saveAuth(context, getAuth(context));
				long nextTime = IntervalSP.getAutoSyncNextTime(context);
				Date now = new Date();
				if (ContactSyncManager.debug) {
					SimpleDateFormat logFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					Log.e("ContactSyncManager", "重启系统-当前时间:" + logFormat.format(new Date())
							+ " 下次执行时间：" + logFormat.format(new Date(nextTime))
							+ " next_time:" + nextTime);
				}
				// Alarms do not survive a reboot, so a next time still ahead is armed again as a
				// one-shot alarm. Request code 100 with FLAG_UPDATE_CURRENT replaces any earlier
				// one. A time already past means the run was missed while the device was off, so
				// the sync runs now unless it was skipped.
				if (now.getTime() < nextTime) {
					AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					Intent alarmIntent = new Intent("com.intent.action.INTERVAL_CONTACT_SYNC_ALARM");
					alarmIntent.putExtra("title", "定时同步功能开始设定");
					alarm.set(AlarmManager.RTC_WAKEUP, nextTime,
							PendingIntent.getBroadcast(context, 100, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT));
				} else if (!skipSync) {
					if (ContactSyncManager.getInstance() == null) {
						ContactSyncManager.init(context);
					}
					ContactSyncManager
							.getInstance()
							.startContactSync(context);
				}
			}
			// Runs on every boot, whatever the interval, so the contact observer is registered
			// again.
			context.startService(new Intent(context, ContactSyncService.class));
		} else if (intent != null
				&& intent.getAction() != null
				&& intent.getAction().equals(INTENT_ACTION)) {
			if (ContactSyncManager.getInstance() == null) {
				ContactSyncManager.init(context);
			}
			Auth auth = getAuth(context);
			// The sync runs only with an auth and auto sync enabled. The auth's frequency is set
			// to -2 before the task starts with the configured action.
			if (auth != null && ContactSyncManager.getEnableAutoSync(context)) {
				SyncAction autoSync = ContactSyncManager.getAutoSync(context);
				auth.setSyncFrequency("-2");
				ContactSyncManager.getInstance().startSyncTask(auth, autoSync);
			}
		} else if (intent != null
				&& intent.getAction() != null
				&& intent.getAction().equals(ContactSyncService.KEEP_ALIVE_ALARM)) {
			// Keep-alive alarm armed by ContactSyncService. Starting a service that is already
			// running delivers another onStartCommand, which reruns the remote count task.
			context.startService(new Intent(context, ContactSyncService.class));
		}
	}

}
