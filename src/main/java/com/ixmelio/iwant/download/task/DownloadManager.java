/*
 * Singleton that queues downloads and keeps each one, keyed by task id, in one of three holders: a
 * waiting list, an active table and a paused table. addTask wraps a DownloadInfo in a DownloadTask
 * and a DownloadRecord, attaches the shared DownloadObserver, queues the record and starts up to
 * three tasks at once. The observer then moves records out of the active table as each task's
 * state changes. Every lookup checks waiting first, then active, then paused.
 */
package com.ixmelio.iwant.download.task;

import android.content.Context;

import com.ixmelio.iwant.model.AppRecord;
import com.ixmelio.iwant.model.DownloadInfo;
import com.ixmelio.iwant.stats.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static DownloadManager instance;
    public static int maxConcurrent;
    // While true, the observer ignores task state changes.
    public static boolean updatesEnabled;

    /**
     * Replaced on every getInstance call; DownloadTask reads it to decide whether a proxy is
     * needed.
     */
    public static Context context;
    public Hashtable activeTasks;
    public ExecutorService executor;
    /**
     * Kept in arrival order; startPendingTasks always takes from index 0, so tasks start first in,
     * first out.
     */
    public List waitingTasks;
    DownloadObserver observer;
    public Logger logger;

    /**
     * Holds tasks paused before they started, plus tasks the observer moves here after a pause
     * (state 1) or an error (state 4).
     */
    public Hashtable pausedTasks;

    static {
        maxConcurrent = 3;
        updatesEnabled = false;
    }

    private DownloadManager() {
        this.logger = Logger.getInstance();
        this.waitingTasks = new ArrayList();
        this.activeTasks = new Hashtable();
        this.pausedTasks = new Hashtable();
        this.executor = Executors.newFixedThreadPool(5);
        this.observer = new DownloadObserver(this);
    }

    public static DownloadManager getInstance(Context context1) {
        // getApplicationContext keeps the static field from holding the caller's own context.
        context = context1.getApplicationContext();
        if (instance == null) {
            DownloadManager downloadManager = new DownloadManager();
            instance = downloadManager;
        }
        return instance;
    }

    /**
     * Fills free slots up to three active tasks. Example: five waiting and one active gives size =
     * min(5, 3 - 1) = 2, so two start and three keep waiting.
     */
    final void startPendingTasks() {
        this.logger.log("doingTask任务数：" + this.waitingTasks.size());
        if (!this.waitingTasks.isEmpty()) {
            if (this.activeTasks.size() < 3) {
                int size = Math.min(this.waitingTasks.size(), 3 - this.activeTasks.size());

                for (int i = 0; i < size; ++i) {
                    DownloadRecord downloadRecord = (DownloadRecord) this.waitingTasks.remove(0);
                    // The record must be in activeTasks before start, because start notifies the
                    // observer at once and the observer looks the record up there.
                    this.activeTasks.put(downloadRecord.taskId, downloadRecord);
                    this.logger.log("doingTask天加任务：" + downloadRecord.taskId);
                    downloadRecord.thread.start();
                }

            }
        }
    }

    /**
     * Sends status -1 with the current percent only while the task's state is still -1 and a
     * callback exists. Right after addTask, a task that got a slot is already in state 0, so only
     * a task left waiting reports here.
     */
    static void reportFailure(DownloadRecord record) {
        if (record.thread.state == -1 && record.callback != null) {
            AppRecord appRecord = new AppRecord(record.taskId, -1);
            appRecord.count = record.thread.getPercent();
            record.callback.onStatus(appRecord);
        }

    }

    public static void setUpdatesEnabled(boolean updatesEnabled) {
        DownloadManager.updatesEnabled = updatesEnabled;
    }

    /**
     * Linear search by id that returns the first match, removing it from the list when remove is
     * true, or null when no match exists.
     */
    private DownloadRecord takeWaitingTask(String taskId, boolean remove) {
        for (int i = 0; i < this.waitingTasks.size(); ++i) {
            if (taskId.equals(((DownloadRecord) this.waitingTasks.get(i)).taskId))
                return remove ? (DownloadRecord) this.waitingTasks.remove(i) : (DownloadRecord) this.waitingTasks
                        .get(i);
        }

        return null;
    }

    private DownloadRecord takePausedTask(String taskId, boolean remove) {
        DownloadRecord record;
        if ((record = (DownloadRecord) this.pausedTasks.get(taskId)) == null) {
            record = null;
        } else if (remove) {
            this.pausedTasks.remove(taskId);
        }

        return record;
    }

    /**
     * Package code outside this class, namely the observer, uses this to look up a record or pull
     * it out of the active table.
     */
    public final DownloadRecord takeActiveTask(String taskId, boolean remove) {
        DownloadRecord record;
        if ((record = (DownloadRecord) this.activeTasks.get(taskId)) == null) {
            record = null;
        } else if (remove) {
            this.activeTasks.remove(taskId);
        }

        return record;
    }

    /**
     * A known id in any holder only has its callback replaced, so a duplicate id never creates a
     * second task. The observer is attached after the task is built, so the state -1 notification
     * from the DownloadTask constructor reaches no one.
     */
    public final void addTask(DownloadInfo downloadTask, DownloadCallback downloadCallback) {
        if (this.hasTask(downloadTask.getId())) {
            this.setCallback(downloadTask.getId(), downloadCallback);
        } else {
            this.logger.log("添加下载任务id：" + downloadTask.getId());
            DownloadTask thread = new DownloadTask(this, downloadTask);
            this.observer.observe(thread);
            DownloadRecord record = new DownloadRecord(downloadTask.getId(), thread, downloadCallback);
            this.waitingTasks.add(record);
            this.startPendingTasks();
            reportFailure(record);
        }
    }

    /**
     * A waiting task moves straight to pausedTasks without its thread ever starting. An active
     * task is told to pause, and the observer's state 1 branch then moves it to pausedTasks. An
     * already paused or unknown id changes nothing.
     */
    public final void pauseTask(String taskId) {
        DownloadRecord record = takeWaitingTask(taskId, true);
        if (record != null) {
            this.pausedTasks.put(record.taskId, record);
        } else {
            record = this.takeActiveTask(taskId, false);
            this.logger.log("暂停下载：" + taskId + record);
            if (record != null)
                record.thread.pause();
        }

    }

    /**
     * Replaces the callback on the first record found in waiting, active or paused order; an
     * unknown id is ignored.
     */
    public final synchronized void setCallback(String taskId, DownloadCallback callback) {
        DownloadRecord downloadRecord = this.takeWaitingTask(taskId, false);
        if (downloadRecord != null) {
            downloadRecord.callback = callback;
        } else {
            DownloadRecord record = this.takeActiveTask(taskId, false);
            if (record != null) {
                record.callback = callback;
            } else {
                record = this.takePausedTask(taskId, false);
                if (record != null) {
                    record.callback = callback;
                }
            }
        }

    }

    /**
     * Acts only on a paused task; a waiting or active id does nothing. The existing callback is
     * kept and the given one is used only when none is set.
     */
    public final void resumeTask(String taskId, DownloadCallback downloadCallback) {
        DownloadRecord downloadRecord = this.takeWaitingTask(taskId, false);
        DownloadRecord record = downloadRecord;
        if (downloadRecord == null) {
            record = this.takeActiveTask(taskId, false);
        }

        if (record == null) {
            record = this.takePausedTask(taskId, true);
            this.logger.log("回复下载：" + taskId + record);
            if (record != null) {
                if (record.callback == null) {
                    record.callback = downloadCallback;
                }
                // Written directly, so no observer is notified. State -1 lets reportFailure send
                // status -1 before the record goes back to the end of the queue.
                record.thread.state = -1;
                reportFailure(record);
                this.waitingTasks.add(record);
                this.startPendingTasks();
            }
        }

    }

    /**
     * True when the id is in any of the three holders.
     */
    public final boolean hasTask(String taskId) {
        return this.takeWaitingTask(taskId, false) != null || this.takeActiveTask(taskId, false) != null ||
                this.takePausedTask(taskId, false) != null;
    }

    public final int getTaskStatus(String taskId) {
        DownloadRecord downloadRecord = this.takeWaitingTask(taskId, false);
        DownloadRecord record = downloadRecord;
        if (downloadRecord == null) {
            record = this.takeActiveTask(taskId, false);
        }

        if (record == null) {
            record = this.takePausedTask(taskId, false);
        }

        // -2 marks an unknown id; any other value is the task's own state code.
        return record == null ? -2 : record.thread.getStatus();
    }

    public final int getTaskProgress(String taskId) {
        DownloadRecord downloadRecord = this.takeWaitingTask(taskId, false);
        DownloadRecord record = downloadRecord;
        if (downloadRecord == null) {
            record = this.takeActiveTask(taskId, false);
        }

        if (record == null) {
            record = this.takePausedTask(taskId, false);
        }

        // -2 marks an unknown id; otherwise the result is a percentage from getPercent.
        return record == null ? -2 : record.thread.getPercent();
    }
}
