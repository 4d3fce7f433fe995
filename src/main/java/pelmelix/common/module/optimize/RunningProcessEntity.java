package pelmelix.common.module.optimize;

/** A running package with its memory in kB; mShareUserId is set for system packages. */
public class RunningProcessEntity {
	public ProcessEntity mProcessEntity;
	public long mPss;
	public long mUss;
	public String mShareUserId;
}
