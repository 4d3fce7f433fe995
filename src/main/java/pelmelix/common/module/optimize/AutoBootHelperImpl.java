/*
 * Both public methods start from bootReceivers, a fresh query of every BOOT_COMPLETED receiver
 * with disabled ones included: getAllAutoBootApps folds it into one pair per package in first-seen
 * order, and setAutoBootEnable switches each receiver of one package, one by one.
 */
package pelmelix.common.module.optimize;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pelmelix.common.utils.ScriptHelper;

/**
 * Auto-start of apps = their BOOT_COMPLETED receivers. A package counts as enabled while any of
 * them is enabled. Switching uses the PackageManager where the app may change the component, and
 * `pm enable|disable` as root elsewhere.
 */
final class AutoBootHelperImpl implements IAutoBootHelper {
	private final PackageManager packageManager;

	AutoBootHelperImpl(Context context) {
		packageManager = context.getPackageManager();
	}

	private List<ActivityInfo> bootReceivers() {
		List<ActivityInfo> receivers = new ArrayList<ActivityInfo>();
		// Disabled receivers must be included, or a package switched off would drop out of the
		// list and could not be switched back on.
		List<ResolveInfo> infos = packageManager.queryBroadcastReceivers(
				new Intent(Intent.ACTION_BOOT_COMPLETED), PackageManager.MATCH_DISABLED_COMPONENTS);
		if (infos != null) {
			for (ResolveInfo info : infos) {
				receivers.add(info.activityInfo);
			}
		}
		return receivers;
	}

	private boolean isEnabled(ActivityInfo receiver) {
		// An explicit setting wins; DEFAULT falls back to the manifest's enabled flag, and every
		// other state counts as off.
		switch (packageManager.getComponentEnabledSetting(new ComponentName(receiver.packageName, receiver.name))) {
		case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
			return true;
		case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
			return receiver.enabled;
		default:
			return false;
		}
	}

	@Override
	public ArrayList getAllAutoBootApps() {
		Map<String, Boolean> apps = new LinkedHashMap<String, Boolean>();
		for (ActivityInfo receiver : bootReceivers()) {
			Boolean enabled = apps.get(receiver.packageName);
			// OR over the package's receivers: one off then one on gives false, then true, and
			// later off receivers keep it true.
			apps.put(receiver.packageName, (enabled != null && enabled) || isEnabled(receiver));
		}
		ArrayList pairs = new ArrayList();
		for (Map.Entry<String, Boolean> app : apps.entrySet()) {
			pairs.add(new Pair(app.getKey(), app.getValue()));
		}
		return pairs;
	}

	@Override
	public void setAutoBootEnable(String packageName, boolean enable) {
		for (ActivityInfo receiver : bootReceivers()) {
			if (!receiver.packageName.equals(packageName)) {
				continue;
			}
			try {
				packageManager.setComponentEnabledSetting(new ComponentName(packageName, receiver.name),
						enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
								: PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP);
			} catch (SecurityException e) {
				// Only when the PackageManager refuses; timeout -1 waits without limit, and
				// without root the receiver stays as it was.
				ScriptHelper.acquireRootAndRunScript(-1, null,
						"pm " + (enable ? "enable " : "disable ") + packageName + "/" + receiver.name);
			}
		}
	}
}
