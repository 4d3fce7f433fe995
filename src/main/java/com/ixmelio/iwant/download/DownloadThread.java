package com.ixmelio.iwant.download;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixmelio.iwant.stats.StorageUtil;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

final class DownloadThread extends Thread {

    private final FileDownloader downloader;

    DownloadThread(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        downloader.logger.info("downfile");

        int i;
        // i counts attempts, allowing two in a row. An attempt that receives no bytes uses one up.
        for(i = 1; i < 3; i++) {
            downloader.logger.info("执行第" + i + "连接");
            HttpResponse response = downloader.connect();

            if(response != null) {

                InputStream in = null;
                FileOutputStream fos = null;
                BufferedOutputStream bos = null;
                try {
                    int responseStatusCode = response.getStatusLine().getStatusCode();
                    if (responseStatusCode != 200 && responseStatusCode != 206) {
                        downloader.logger.error(String.valueOf(responseStatusCode));
                    } else {
                        // A 200 answer ignored the Range header and sends the whole file, so the
                        // partial file is written again from the start.
                        if (responseStatusCode == 200) {
                            downloader.downloadedSize = 0;
                        }
                        downloader.totalSize = downloader.downloadedSize + response.getEntity().getContentLength();
                        downloader.sendProgress(0, -2);

                        byte[] buffer = new byte[12 * 1024];
                        in = response.getEntity().getContent();
                        // Append mode lets a 206 retry continue the partial file at the offset sent
                        // in the Range header.
                        fos = new FileOutputStream(downloader.filePath, responseStatusCode == 206);
                        bos = new BufferedOutputStream(fos, 1024 * 1024);

                        int sz;
                        // Reading continues only while status is 0. Any other value written to
                        // status stops the transfer after the current chunk.
                        while (downloader.status == 0 && downloader.status != 1 && downloader.status != 3
                                && downloader.status != 4 && downloader.status != -1) {
                            sz = in.read(buffer);
                            if (sz == -1) {
                                break;
                            }
                            fos.write(buffer, 0, sz);
                            // bytes received restart the attempt count
                            i = 0;
                            downloader.downloadedSize += sz;
                            downloader.sendProgress(1, 0);
                        }

                        bos.flush();
                        // The file counts as complete only if the transfer was not stopped and the
                        // byte count reached the whole file's length.
                        if(downloader.status == 0 && downloader.downloadedSize >= downloader.totalSize) {
                            downloader.status = 2;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    downloader.logger.error(e.toString());
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The copy runs after the streams are closed so the temp file is fully written
                    // first.
                    if(downloader.status == 2) {
                        try {
                            StorageUtil.copyFile(downloader.filePath, downloader.destDir + StorageUtil.getFileName(downloader.url));
                            StorageUtil.currentDir = downloader.destDir + StorageUtil.getFileName(downloader.url);

                            downloader.sendProgress(2, 2);

                            // The toast is shown from the main thread, and this worker ends.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(downloader.context, "已下载完毕", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        } catch (IOException e) {
                            // A failed copy leaves the loop running, so another attempt is made.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // i reaches 3 only when two attempts in a row receive nothing, which triggers the failure
        // message.
        if (i >= 3) {
            downloader.sendProgress(-1, 4);
        }
    }

}
