/*
 * Downloads one file over HTTP on its own thread, continuing from the bytes already counted by
 * sending a Range header. As an Observable, it calls notifyChanged on every state change and every
 * chunk written, and DownloadObserver reacts on the same thread. State -1 means not started, 0
 * downloading, 1 paused, 2 complete and 4 error; the loop also stops for 3. run writes to a temp
 * file and, once complete, copies that file to the app directory.
 */
package com.ixmelio.iwant.download.task;

import android.net.Proxy;

import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.model.DownloadInfo;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.StorageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Observable;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class DownloadTask extends Observable implements Runnable {
    private DownloadInfo info;
    final DownloadManager manager;
    private long totalSize;
    /**
     * Starts from info.downloadedSize, so a new task continues where an earlier one stopped; it is
     * also the Range offset.
     */
    private long downloaded;
    private String filePath;
    /**
     * Package-private so DownloadManager can set it directly, as resumeTask does with -1 and no
     * notification.
     */
    int state;
    /**
     * Identifies the thread of the latest start call; an older thread compares itself against this
     * and stops.
     */
    private volatile Thread runner;

    public DownloadTask(DownloadManager manager, DownloadInfo downloadTask) {
        super();
        this.state = -1;
        this.manager = manager;
        this.info = downloadTask;
        this.state = -1;
        this.totalSize = downloadTask.fileSize;
        this.downloaded = downloadTask.downloadedSize;
        // When built by addTask, no observer is attached yet, so this notification is delivered to
        // nobody.
        this.notifyChanged();
    }

    /**
     * setChanged is required, because Observable.notifyObservers does nothing unless the changed
     * flag is set.
     */
    private void notifyChanged() {
        this.setChanged();
        this.notifyObservers();
    }

    /**
     * Builds a GET request with Range "bytes=<downloaded>-"; for example, 4096 bytes already held
     * gives "bytes=4096-". On a WAP network it routes through the system default proxy, otherwise
     * it clears any proxy. Any exception yields null.
     */
    private HttpResponse openRangeRequest() {
        HttpResponse httpResponse = null;
        try {
            this.manager.logger.log("下载地址：" + this.info.getDownloadUrl());
            HttpGet localHttpGet = new HttpGet(this.info.getDownloadUrl());
            HttpClient localHttpClient = new DefaultHttpClient();
            HttpParams localHttpParams = localHttpClient.getParams();
            if (CommonUtils.isWapNetwork(DownloadManager.context)) {
                String host = Proxy.getDefaultHost();
                int port = Proxy.getDefaultPort();
                localHttpParams.setParameter("http.route.default-proxy", new HttpHost(host, port));
            } else {
                localHttpParams.removeParameter("http.route.default-proxy");
            }
            HttpConnectionParams.setConnectionTimeout(localHttpParams, DeviceConfig.connectTimeout);
            HttpConnectionParams.setSoTimeout(localHttpParams, DeviceConfig.readTimeout);
            String str = "bytes=" + String.valueOf(this.downloaded) + "-";
            this.manager.logger.log("下载位置：" + String.valueOf(this.downloaded));
            localHttpGet.addHeader("Range", str);
            httpResponse = localHttpClient.execute(localHttpGet);
        } catch (Exception e) {
            // a failed request yields null and is retried by run()
        }
        return httpResponse;
    }

    public final DownloadInfo getInfo() {
        return this.info;
    }

    public final int getStatus() {
        return this.state;
    }

    public final int getPercent() {
        // Long arithmetic, truncated: 5000 of 20000 bytes gives 25. A zero total gives 0 instead
        // of dividing by zero.
        return (totalSize == 0) ? 0 : (int) (100 * this.downloaded / this.totalSize);
    }

    public final long getTotalSize() {
        return this.totalSize;
    }

    public final long getDownloadedSize() {
        return this.downloaded;
    }

    /**
     * Notifies on the caller's thread; the run loop sees the new state at its next check, after
     * the current read returns.
     */
    public final void pause() {
        this.state = 1;
        this.notifyChanged();
    }

    /**
     * Reports state 0 before any bytes arrive. Each call makes a new thread, so a task restarted
     * after a pause gets a fresh runner.
     */
    public final void start() {
        this.state = 0;
        this.notifyChanged();
        runner = new Thread(this);
        runner.start();
    }

    @Override
    public final void run() {
        // Up to three attempts, each resuming from the bytes already written.
        int n;
        for (n = 0; n < 3; ++n) {
            HttpResponse localHttpResponse = this.openRangeRequest();
            if (localHttpResponse != null) {
                FileOutputStream localFileOutputStream = null;
                InputStream localInputStream = null;
                BufferedOutputStream localBufferedOutputStream = null;
                try {
                    int status = localHttpResponse.getStatusLine().getStatusCode();
                    // 200 means the server sent the whole file, so the count resets and the temp
                    // file is overwritten; 206 appends. Any other status skips this block and uses
                    // up one attempt.
                    if (status == 200 || status == 206) {
                        byte[] arrayOfByte = new byte[10240];
                        localInputStream = localHttpResponse.getEntity().getContent();
                        if (status == 200) {
                            this.downloaded = 0;
                        }
                        Long totalSize = localHttpResponse.getEntity().getContentLength();
                        this.manager.logger.log("下载内容总大小" + totalSize);
                        // For a 206 response the content length covers only the remaining bytes,
                        // so adding the bytes already held gives the full size. Example: 4096 held
                        // plus 16384 remaining gives 20480.
                        this.totalSize = totalSize + this.downloaded;
                        this.manager.logger.log("下载文件总大小" + this.totalSize);
                        this.notifyChanged();

                        filePath = StorageUtil.tempDir + this.info.getFileName() + ".apk";
                        localFileOutputStream = new FileOutputStream(new File(filePath), status == 206);
                        this.manager.logger.log("本地保存path：" + StorageUtil.tempDir + this.info.getFileName());
                        localBufferedOutputStream = new BufferedOutputStream(localFileOutputStream, 1048576);

                        while (true) {
                            // The loop exits whenever state is not 0, for example after pause().
                            if ((this.state != 0) || (this.state == 1) || (this.state == 3) || (this.state == 4) || (this.state == -1)) {
                                break;
                            }
                            int i = localInputStream.read(arrayOfByte);
                            if (i == -1) {
                                break;
                            }
                            // a run that a pause stopped and a continue replaced writes no more
                            if (Thread.currentThread() != runner) {
                                return;
                            }
                            localFileOutputStream.write(arrayOfByte, 0, i);
                            this.downloaded = this.downloaded + i;
                            // Each chunk triggers the observer's progress callback.
                            this.notifyChanged();
                        }

                        localBufferedOutputStream.flush();
                        if (this.state == 0) {
                            // When the stream ends short, continue starts the next attempt from
                            // the new offset, after finally closes the streams. Example: a stream
                            // that ends at 15000 of 20480 bytes leads to a retry with
                            // "bytes=15000-".
                            if (this.downloaded >= this.totalSize) {
                                this.state = 2;
                            } else if (this.downloaded < this.totalSize) {
                                continue;
                            }
                        }
                        // A stop caused by a state change sends one last notification; return
                        // skips the error step at the end, and finally still runs.
                        if ((this.state == 1) || (this.state == 3) || (this.state == 4) || (this.state == -1)) {
                            this.notifyChanged();
                            return;
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    if (localBufferedOutputStream != null) {
                        try {
                            localBufferedOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (localFileOutputStream != null) {
                        try {
                            localFileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (localInputStream != null) {
                        try {
                            localInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Completion is handled in finally: the temp file is copied to appPathDir and
                    // state 2 is reported, or state 4 if the copy fails. break leaves the attempt
                    // loop, so n stays below 3.
                    if (state == 2) {
                        String finalPath = StorageUtil.appPathDir + this.info.getFileName() + ".apk";
                        try {
                            StorageUtil.copyFile(filePath, finalPath);
                            notifyChanged();
                        } catch (IOException e) {
                            e.printStackTrace();
                            this.state = 4;
                            notifyChanged();
                        }
                        break;
                    }
                }
            }
        }
        // Reached once three attempts are spent, whether on null responses, other statuses,
        // IOExceptions or short streams; the observer then moves the record to pausedTasks.
        if (n >= 3) {
            this.state = 4;
            this.notifyChanged();
        }
    }
}
