/*
 * Takes one snapshot of running processes, then for each requested package asks the
 * ActivityManager for the memory of the first process listing it.
 */
package pelmelix.common.module.optimize;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory of running packages, read from the ActivityManager: for each package, the memory of the
 * first running process that carries it.
 */
final class MemoryHelperImpl implements IMemoryHelper {
	private final ActivityManager activityManager;

	MemoryHelperImpl(Context context) {
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	@Override
	public MemoryInfo[] getRamSize(String[] packages) {
		List<MemoryInfo> result = new ArrayList<MemoryInfo>();
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// Null input or no process list gives an empty array, never null.
		if (packages == null || processes == null) {
			return new MemoryInfo[0];
		}
		for (String pkg : packages) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// A process can list several packages.
				if (process.pkgList == null || !java.util.Arrays.asList(process.pkgList).contains(pkg)) {
					continue;
				}
				Debug.MemoryInfo[] infos = activityManager.getProcessMemoryInfo(new int[] { process.pid });
				if (infos != null && infos.length > 0 && infos[0] != null) {
					MemoryInfo info = new MemoryInfo();
					info.mInfo = infos[0];
					result.add(info);
				}
				// Stops at the first match even if its memory query fails, so each package yields
				// at most one entry; repeated names repeat entries.
				break;
			}
		}
		return result.toArray(new MemoryInfo[0]);
	}
}
