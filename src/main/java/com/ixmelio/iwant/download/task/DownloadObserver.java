/*
 * Turns each DownloadTask notification into DownloadManager table moves and AppRecord callbacks.
 * It runs on whichever thread called notifyObservers: the caller of start or pause, or the
 * download thread itself. While DownloadManager.updatesEnabled is true, every notification is
 * ignored. After a pause, completion, state 3 or an error, waiting tasks are started only when the
 * finished record had a callback.
 */
package com.ixmelio.iwant.download.task;

import com.ixmelio.iwant.model.AppRecord;

import java.util.Observable;
import java.util.Observer;

public final class DownloadObserver implements Observer {
    /**
     * Owner whose waiting list and tables this observer reads and changes.
     */
    final DownloadManager manager;

    public DownloadObserver(DownloadManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * Must run for each task before it starts; addTask calls it right after building the task.
     */
    public final void observe(DownloadTask downloadTask) {
        downloadTask.addObserver(this);
    }

    @Override
    public final void update(Observable observable, Object o) {
        if (!DownloadManager.updatesEnabled) {
            DownloadTask downloadTask = (DownloadTask) observable;
            String taskId = downloadTask.getInfo().getId();
            DownloadRecord taskRecord;
            switch (downloadTask.state) {
                // Removes the record from the active table, so the task sits in no holder
                // afterwards, then reports status -1 when a callback exists.
                case -1 : // waiting
                    taskRecord = this.manager.takeActiveTask(taskId, true);
                    if (taskRecord != null) {
                        DownloadManager.reportFailure(taskRecord);
                    }

                    return;
                // Fires once on start, once when the total size becomes known, and after every
                // chunk written. startTime and endTime carry downloaded and total bytes, and count
                // carries the percent. Example: 5120 of 20480 bytes gives count 25.
                case 0 : // downloading
                    taskRecord = this.manager.takeActiveTask(taskId, false);
                    if (taskRecord != null && taskRecord.callback != null) {
                        AppRecord appRecord = new AppRecord(taskId, 0);
                        appRecord.startTime = downloadTask.getDownloadedSize();
                        appRecord.endTime = downloadTask.getTotalSize();
                        appRecord.count = downloadTask.getPercent();
                        taskRecord.callback.onStatus(appRecord);
                    }

                    return;
                // pause() triggers this on the caller's thread. When the run loop later stops and
                // notifies again with state 1, the record is no longer active, so that second call
                // does nothing.
                case 1 : //pause
                    taskRecord = this.manager.takeActiveTask(taskId, true);
                    if (taskRecord != null) {
                        this.manager.pausedTasks.put(taskRecord.taskId, taskRecord);
                        if (taskRecord.callback != null) {
                            AppRecord appRecord = new AppRecord(taskId, 1);
                            appRecord.startTime = downloadTask.getDownloadedSize();
                            appRecord.endTime = downloadTask.getTotalSize();
                            appRecord.count = downloadTask.getPercent();
                            taskRecord.callback.onStatus(appRecord);
                            if (this.manager.waitingTasks.size() != 0) {
                                this.manager.startPendingTasks();
                            }
                        }
                    }

                    return;
                // Reached after the temp file is copied to its final place; count is left unset
                // here.
                case 2: //complete
                    taskRecord = this.manager.takeActiveTask(taskId, true);

                    if (taskRecord != null && taskRecord.callback != null) {
                        AppRecord appRecord = new AppRecord(taskId, 2);
                        appRecord.startTime = downloadTask.getDownloadedSize();
                        appRecord.endTime = downloadTask.getTotalSize();
                        taskRecord.callback.onStatus(appRecord);
                        if (this.manager.waitingTasks.size() != 0) {
                            this.manager.startPendingTasks();
                        }
                    }

                    return;
                // Only the id and status 3 are reported, with no sizes.
                case 3:
                    taskRecord = this.manager.takeActiveTask(taskId, true);
                    if (taskRecord != null && taskRecord.callback != null) {
                        AppRecord appRecord = new AppRecord(taskId, 3);
                        taskRecord.callback.onStatus(appRecord);
                        if (this.manager.waitingTasks.size() != 0) {
                            this.manager.startPendingTasks();
                        }
                    }

                    return;
                // Keeping the failed record in pausedTasks lets resumeTask queue it again from its
                // downloaded offset.
                case 4: //error
                    taskRecord = this.manager.takeActiveTask(taskId, true);
                    if (taskRecord != null) {
                        this.manager.pausedTasks.put(taskRecord.taskId, taskRecord);
                        if (taskRecord.callback != null) {
                            AppRecord appRecord = new AppRecord(taskId, 4);
                            appRecord.startTime = downloadTask.getDownloadedSize();
                            appRecord.endTime = downloadTask.getTotalSize();
                            appRecord.count = downloadTask.getPercent();
                            taskRecord.callback.onStatus(appRecord);
                            if (this.manager.waitingTasks.size() != 0) {
                                this.manager.startPendingTasks();
                            }
                        }
                    }
            }
        }
    }
}
