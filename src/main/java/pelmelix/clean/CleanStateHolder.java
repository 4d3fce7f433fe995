/*
 * Keeps one process-wide holder of four item lists (pending, selected, ignored, finished), which
 * getInstance creates lazily with double-checked locking. The two check methods walk the pending
 * or the finished list and stop at the first careful-delete item with status 1, or the first other
 * item with status 0; neither method returns a value.
 */
package pelmelix.clean;

import java.util.ArrayList;
import java.util.List;

import pelmelix.fg.module.deepclean.rubbish.SoftwareCacheDetailModel;

public class CleanStateHolder {
    /**
     * Volatile, so a thread that sees a non-null instance outside the lock also sees the lists the
     * constructor set.
     */
    private static volatile CleanStateHolder instance;
    private List pendingItems;
    private List selectedItems;
    private List ignoredItems;
    private List finishedItems;

    private CleanStateHolder() {
        this.pendingItems = new ArrayList();
        this.selectedItems = new ArrayList();
        this.ignoredItems = new ArrayList();
        this.finishedItems = new ArrayList();
    }

    public static CleanStateHolder getInstance() {
        if (instance == null) {
            synchronized (CleanStateHolder.class) {
                // This second check runs under the lock, so two threads that both passed the first
                // check cannot each build a holder.
                if (instance == null) {
                    instance = new CleanStateHolder();
                }
            }
        }
        return instance;
    }

    public void checkUnfinishedItems() {
        if (this.pendingItems != null) {
            for (SoftwareCacheDetailModel item : (List<SoftwareCacheDetailModel>) this.pendingItems) {
                // stops at the first item still in its default status
                if (item.isCarefulDelete ? item.mStatus != 1 : item.mStatus != 0) {
                    continue;
                }
                return;
            }
        }
    }

    public void checkUnfinishedExtras() {
        if (this.finishedItems != null) {
            for (SoftwareCacheDetailModel item : (List<SoftwareCacheDetailModel>) this.finishedItems) {
                if (item.isCarefulDelete ? item.mStatus != 1 : item.mStatus != 0) {
                    continue;
                }
                return;
            }
        }
    }
}
