/*
 * Callback pair reporting bytes downloaded so far and total content length.
 */
package com.ixmelio.iwant.download;

public interface ProgressListener {
    void onBytes(long downloadedSize);

    void onTotal(long contentLength);
}
