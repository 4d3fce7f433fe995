package pelmelix.fg.module.deepclean;

import pelmelix.fg.creator.BaseManagerF;

/**
 * Deep clean of storage, served by ManagerCreatorF (the implementation is ActivityHandler): init
 * with a listener, then scan, and clean what is selected.
 */
public abstract class DeepcleanManager extends BaseManagerF {
	public abstract boolean init(TaskProcessListener listener);

	public abstract void startScan();

	public abstract void cancelScan();

	public abstract void startClean();

	public abstract void onDestory();
}
