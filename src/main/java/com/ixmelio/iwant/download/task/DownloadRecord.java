/*
 * Ties a task id to its DownloadTask and a callback; setCallback and resumeTask replace the
 * callback in place.
 */
package com.ixmelio.iwant.download.task;

public final class DownloadRecord {
    public DownloadCallback callback;
    public String taskId;
    public DownloadTask thread;

    public DownloadRecord(String taskId, DownloadTask downloadTask, DownloadCallback downloadCallback) {
        super();
        this.taskId = taskId;
        this.callback = downloadCallback;
        this.thread = downloadTask;
    }
}
