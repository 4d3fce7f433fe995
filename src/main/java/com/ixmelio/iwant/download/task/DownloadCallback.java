/*
 * Receives each status change of a download, packed into an AppRecord.
 */
package com.ixmelio.iwant.download.task;

import com.ixmelio.iwant.model.AppRecord;

public interface DownloadCallback {
    void onStatus(AppRecord appRecord);
}
