package pelmelix.common.module.optimize;

import java.util.ArrayList;

public interface IAutoBootHelper {
	/** first: the package (or a section title), second: Boolean auto-start on (null for a title). */
	class Pair {
		public Object first;
		public Object second;

		public Pair(Object first, Object second) {
			this.first = first;
			this.second = second;
		}
	}

	/** Pairs of every package that receives BOOT_COMPLETED and whether that is enabled. */
	ArrayList getAllAutoBootApps();

	void setAutoBootEnable(String packageName, boolean enable);
}
