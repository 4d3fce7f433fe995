package pelmelix.common.module.optimize;

import android.content.Context;

/**
 * Which processes a speed-up kills: every one but this app's own. System packages, which share a
 * user id, can only be killed with root. Only the memory of background processes counts as
 * freed.
 */
final class ProcessFilter {
	private final String ownPackage;

	ProcessFilter(Context context) {
		ownPackage = context.getPackageName();
	}

	boolean isAppShouldKill(RunningProcessEntity entity) {
		String pkg = entity.mProcessEntity.mPackageName;
		return pkg != null && !pkg.equals(ownPackage);
	}

	boolean isAppShouldUseRootKill(RunningProcessEntity entity) {
		return entity.mShareUserId != null;
	}

	/** oom_adj 0 is the foreground app; higher values are background processes. */
	boolean isAppCanShow(int priority) {
		return priority > 0;
	}
}
