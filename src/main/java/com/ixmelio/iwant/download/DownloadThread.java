package com.ixmelio.iwant.download;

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
        // i counts attempts, allowing two in a row. A null response or a non-200/206 status uses
        // one up.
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
                        // a successful connection restarts the attempt count
                        i = 0;
                        downloader.totalSize = response.getEntity().getContentLength();
                        downloader.sendProgress(0, -2);

                        byte[] buffer = new byte[12 * 1024];
                        in = response.getEntity().getContent();
                        // Append mode lets a retry continue the partial file at the offset sent in
                        // the Range header.
                        fos = new FileOutputStream(downloader.filePath, true);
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
                            downloader.downloadedSize += sz;
                            downloader.sendProgress(1, 0);
                        }

                        bos.flush();
                        // The file counts as complete only if the transfer was not stopped and the
                        // byte count reached Content-Length.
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

                            // Looper.prepare lets this worker thread show a Toast. Looper.loop
                            // blocks the thread until its looper quits, so the break runs only
                            // after that.
                            Looper.prepare();
                            Toast.makeText(downloader.context, "已下载完毕", Toast.LENGTH_SHORT).show();

                            Looper.loop();
                            break;
                        } catch (IOException e) {
                            // A failed copy leaves the loop running, so another attempt is made.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // i reaches 3 only when two attempts in a row fail, which triggers the failure message.
        if (i >= 3) {
            downloader.sendProgress(-1, 4);
        }
    }

}
