package pelmelix.common.module.optimize;

public interface IMemoryHelper {
	class MemoryInfo {
		public android.os.Debug.MemoryInfo mInfo;
	}

	/** One entry per given package that has a running process. */
	MemoryInfo[] getRamSize(String[] packages);
}
