package pelmelix.common.module.optimize;

import java.util.List;

import pelmelix.common.creator.BaseManagerC;

/**
 * Speed-up and auto-start manager, served by ManagerCreatorC (the implementation is
 * RunningProcessManager).
 */
public abstract class OptimizeManager extends BaseManagerC {
	/** Runs a shell command with root on the caller's behalf. */
	public interface RunRootCmd {
		void OnRunRootCmd(String cmd);
	}

	public abstract IMemoryHelper getMemoryHelper();

	public abstract IAutoBootHelper getAutoBootHelper();

	/** RunningProcessEntity items, one per package. */
	public abstract List getRunningProcessList(boolean ignoreSystem, boolean autoMerge);

	/** Returns the memory freed, in kB. */
	public abstract long killTasks(List packages, boolean force, RunRootCmd runRootCmd);
}
