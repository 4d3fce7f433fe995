/*
 * Background scan that rebuilds SpeedupPhoneActivity's process list. It asks optimizeManager for
 * running processes and skips the app's own package. Packages that are neither system apps (flag
 * bit 1) nor in protectedList are collected into unprotectedList. processList is then filled in
 * order: a header, the unprotected entries, a second header, and one entry for each protectedList
 * package, each with a memory size. Message 100 is posted to the activity's handler at the end,
 * even when no processes came back.
 */
package com.ixmelio.iwant.activity;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pelmelix.common.module.optimize.IMemoryHelper;
import pelmelix.common.module.optimize.RunningProcessEntity;

final class ProcessScanThread extends Thread {

	final SpeedupPhoneActivity activity;

	ProcessScanThread(SpeedupPhoneActivity speedupPhoneActivity) {
		this.activity = speedupPhoneActivity;
	}

	public void run() {
		List runningProcessList = this.activity.optimizeManager
				.getRunningProcessList(true, true);
		// On a null or empty result, both lists keep their old contents and only message 100 is
		// sent.
		if (runningProcessList != null && runningProcessList.size() > 0) {

			if (this.activity.unprotectedList != null) {
				// The old list is emptied before it is replaced, so any other reference to it also
				// sees an empty list.
				this.activity.unprotectedList.clear();
			}
			this.activity.unprotectedList = new ArrayList(16);
			int i = runningProcessList.size();
			int m = 0;
			while (m < i) {
				RunningProcessEntity runningProcessEntity = (RunningProcessEntity) runningProcessList
						.get(m);
				// The app's own package is never listed.
				if (!(this.activity.getApplication().getPackageName())
						.equals(runningProcessEntity.mProcessEntity.mPackageName)) {
					// A package name that PackageManager cannot find is logged and left out.
					// Nothing de-duplicates unprotectedList, so a package with several running
					// entries is added once per entry.
					try {
						// 只收集非系统且未受保护的应用
						if (((this.activity.activityContext)
								.getPackageManager()
								.getPackageInfo(
										runningProcessEntity.mProcessEntity.mPackageName,
										PackageManager.GET_UNINSTALLED_PACKAGES)
								.applicationInfo.flags & 1) != 1
								&& !(this.activity.protectedList
										.contains(runningProcessEntity.mProcessEntity.mPackageName))) {
							this.activity.unprotectedList
									.add(runningProcessEntity.mProcessEntity.mPackageName);
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				m += 1;
			}
			// Capacity is two headers plus both lists. For example, 3 unprotected and 2 protected
			// packages give 1 + 1 + 3 + 2 = 7.
			i = 1 + 1 + this.activity.unprotectedList.size()
					+ this.activity.protectedList.size();
			if (this.activity.processList == null) {
				this.activity.processList = new ArrayList(i);
			} else {
				this.activity.processList.clear();
			}
			// Header names contain "app_group", and AppItemClickListener relies on that to ignore
			// taps on headers.
			AppProcessItem unprotectedGroup = new AppProcessItem(this.activity, (byte) 0);
			unprotectedGroup.packageName = "unprotected_app_group";
			unprotectedGroup.selected = false;
			this.activity.processList.add(unprotectedGroup);
			Iterator unprotectedIterator = this.activity.unprotectedList
					.iterator();
			while (unprotectedIterator.hasNext()) {
				String packageName = (String) unprotectedIterator.next();
				AppProcessItem unprotectedItem = new AppProcessItem(
						this.activity, (byte) 0);
				unprotectedItem.packageName = packageName;
				unprotectedItem.selected = false;
				String packageNames[] = new String[1];
				packageNames[0] = packageName;
				// Memory is read one package at a time. Only the first MemoryInfo is used, as
				// shared dirty plus private dirty, so 1200 + 800 gives memorySize 2000.
				IMemoryHelper.MemoryInfo[] ramSize = this.activity.memoryHelper
						.getRamSize(packageNames);
				if (ramSize != null && ramSize.length > 0) {
					int totalPrivateDirty = ramSize[0].mInfo.getTotalPrivateDirty();
					unprotectedItem.memorySize = ramSize[0].mInfo.getTotalSharedDirty()
							+ totalPrivateDirty;
				}
				this.activity.processList.add(unprotectedItem);
			}
			AppProcessItem protectedGroup = new AppProcessItem(this.activity, (byte) 0);
			protectedGroup.packageName = "protected_app_group";
			protectedGroup.selected = false;
			this.activity.processList.add(protectedGroup);
			// Protected entries come straight from protectedList, whether or not those packages
			// were in the running list, and each is flagged protectedApp.
			Iterator protectedIterator = this.activity.protectedList.iterator();
			while (protectedIterator.hasNext()) {
				String packageName = (String) protectedIterator.next();
				AppProcessItem protectedItem = new AppProcessItem(
						this.activity, (byte) 0);
				protectedItem.packageName = packageName;
				protectedItem.selected = false;
				protectedItem.protectedApp = true;

				String packageNames[] = new String[1];
				packageNames[0] = packageName;
				IMemoryHelper.MemoryInfo[] ramSize = this.activity.memoryHelper
						.getRamSize(packageNames);
				if (ramSize != null && ramSize.length > 0) {
					int totalPrivateDirty = ramSize[0].mInfo.getTotalPrivateDirty();
					protectedItem.memorySize = ramSize[0].mInfo.getTotalSharedDirty()
							+ totalPrivateDirty;
				}
				this.activity.processList.add(protectedItem);
			}
		}

		// Sent on every path, so SpeedupHandler's case 100 always closes the progress dialog and
		// redraws the list.
		this.activity.handler.sendEmptyMessage(100);
	}
}
