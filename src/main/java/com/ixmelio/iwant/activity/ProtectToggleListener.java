/*
 * Toggles protection for the item picked in the item dialog. It flips the item's protectedApp
 * flag, moves the package between protectedList and unprotectedList, and shows a toast with the
 * app's label. It then saves protectedList to session prefs under "protected_apps" and redraws the
 * speedup list.
 */
package com.ixmelio.iwant.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

final class ProtectToggleListener implements View.OnClickListener {
	final SpeedupPhoneActivity activity;

	ProtectToggleListener(SpeedupPhoneActivity speedupPhoneActivity) {
		this.activity = speedupPhoneActivity;
	}

	public void onClick(View view) {
		// The package name is kept as the label, and the lookup below replaces it when it
		// succeeds.
		String label = this.activity.selectedItem.packageName;
		this.activity.clickedItemDialog.dismiss();
		try {
			label = (this.activity.activityContext)
					.getPackageManager()
					.getApplicationLabel(
							(this.activity.activityContext)
									.getPackageManager()
									.getApplicationInfo(
											this.activity.selectedItem.packageName,
											PackageManager.GET_META_DATA))
					.toString();
		} catch (PackageManager.NameNotFoundException e) {
			// 取不到应用名时使用包名
		}
		// A protected item becomes unprotected, and the toast says one-tap cleanup will now clear
		// it. The else branch does the reverse.
		if (this.activity.selectedItem.protectedApp) {
			this.activity.selectedItem.protectedApp = false;
			// remove deletes only the first match. add does not check for duplicates, so toggling
			// twice can repeat a name in the other list.
			this.activity.protectedList
					.remove(this.activity.selectedItem.packageName);
			this.activity.unprotectedList
					.add(this.activity.selectedItem.packageName);
			Toast toast = Toast.makeText(this.activity.activityContext, label
					+ "已移除，一键清理将会被清理", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			this.activity.selectedItem.protectedApp = true;
			this.activity.protectedList
					.add(this.activity.selectedItem.packageName);
			this.activity.unprotectedList
					.remove(this.activity.selectedItem.packageName);
			Toast toast = Toast.makeText(this.activity.activityContext, label
					+ "已加入，一键清理将不会被清理", Toast.LENGTH_SHORT);
			toast.show();
		}
		// Joins with ";" between entries but not after the last one: ["a","b","c"] gives "a;b;c",
		// and an empty list saves "".
		StringBuilder builder = new StringBuilder();
		int i = 0;
		while (i < this.activity.protectedList.size()) {
			builder.append((String) this.activity.protectedList.get(i));
			if (i + 1 != this.activity.protectedList.size()) {
				builder.append(";");
			}
			i++;
		}
		// commit writes the preference synchronously before the list is redrawn.
		this.activity.sessionPrefs.edit()
				.putString("protected_apps", builder.toString()).commit();
		// processList itself is not reordered, so the item stays in its old group and only its
		// flag changes on screen.
		this.activity.speedupAdapter.notifyDataSetChanged();
	}
}
