package pelmelix.common.module.optimize;

/** One package in one running process. mPriority is its oom_adj, mPriorityGroup 0-5. */
public class ProcessEntity {
	public String mPackageName;
	public String mProcessName;
	public int mPriority;
	public int mPriorityGroup;
	public int mPid;
}
