/*
 * Saves deleted paths through DeleteDirDao on a background thread of its own and passes on only
 * paths not saved before. saveAsync posts a task to a Handler on the "DeleteFileSaver" thread.
 * That task runs filterUnsaved, which strips a matching pathList entry from each path and keeps
 * the path only if savedPaths lacks it. savedPaths is read from the DAO on first use and then
 * grows in memory, so later calls skip paths that earlier calls passed on.
 */
package pelmelix.clean;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class FileDeleteSaver {
    private static volatile FileDeleteSaver instance;
    private HandlerThread saverThread;
    private Handler mHandler;
    private HashSet savedPaths;
    private List pathList;
    private static long expireDuration = 604800;

    private FileDeleteSaver() {
        this.pathList = PathUtil.loadPaths();
        this.saverThread = TaskScheduler.getInstance().newHandlerThread("DeleteFileSaver");
        // The thread is started before getLooper is called, because getLooper returns null for a
        // thread that is not yet running.
        this.saverThread.start();
        this.mHandler = new Handler(this.saverThread.getLooper());
    }

    public static FileDeleteSaver getInstance() {
        if (instance == null) {
            synchronized (FileDeleteSaver.class) {
                if (instance == null) {
                    instance = new FileDeleteSaver();
                }
            }
        }
        return instance;
    }

    final List filterUnsaved(List deletedPaths) {
        List result = new ArrayList();
        if (deletedPaths == null || deletedPaths.isEmpty()) {
            return result;
        }
        // If the DAO yields null, the method returns an empty list, and the load is tried again on
        // the next call.
        if (this.savedPaths == null) {
            this.savedPaths = DeleteDirDao.getInstance().loadDeleteDirs();
        }
        if (this.savedPaths == null) {
            return result;
        }
        Iterator it = deletedPaths.iterator();
        while (it.hasNext()) {
            String strippedPath = PathUtil.stripMatchingPrefix((String) it.next(), this.pathList);
            // Each kept path goes into savedPaths at once, so a path repeated within the same
            // input list is returned only once.
            if (!this.savedPaths.contains(strippedPath)) {
                result.add(strippedPath);
                this.savedPaths.add(strippedPath);
            }
        }
        return result;
    }

    public void saveAsync(final List list, final int i) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                DeleteDirDao.getInstance().saveDeleteDirs(FileDeleteSaver.this.filterUnsaved(list), i);
            }
        });
    }
}
