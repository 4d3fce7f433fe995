/*
 * Downloads one URL behind a progress dialog and resumes from the bytes already written when an
 * attempt is retried. The constructor builds a non-cancelable dialog and clears any old temp file.
 * startDownload shows the dialog and starts a DownloadThread, which calls connect and sendProgress
 * while DownloadHandler applies those messages to the UI. The worker and the handler share status,
 * both size fields, the dialog and the listener through package-private fields.
 */
package com.ixmelio.iwant.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Proxy;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.ixmelio.iwant.R;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.CommonUtils;
import com.ixmelio.iwant.stats.Logger;
import com.ixmelio.iwant.stats.StorageUtil;

import java.io.File;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class FileDownloader {

    // 0 while downloading, 2 once the file is complete
    public int status;

    /**
     * totalSize is the whole file's length: the bytes already held plus the latest response's
     * Content-Length. downloadedSize counts the bytes in the temp file across attempts.
     */
    long totalSize;
    long downloadedSize;

    Logger logger = Logger.getInstance();

    DialogInterface.OnKeyListener keyListener = new KeyBackListener(this);

    /**
     * Created during construction, so its messages are handled on the constructing thread's
     * looper; build this object on the main thread, because the handler touches views.
     */
    private Handler handler = new DownloadHandler(this);

    ProgressBar progressBar;
    AlertDialog dialog;

    private AlertDialog.Builder dialogBuilder;
    private LayoutInflater inflater;

    /**
     * When the finished file is copied, destDir is joined to the URL's file name with no separator
     * between them, so it needs its trailing slash.
     */
    String url, destDir;
    ProgressListener listener;
    Context context;

    String filePath;

    public FileDownloader(String remoteUrl, String localDir, Context context, ProgressListener listener) {
        this.url = remoteUrl;
        this.destDir = localDir;
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(this.context);
        dialogBuilder = new AlertDialog.Builder(this.context).setCancelable(false);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setOnKeyListener(new DismissKeyListener(this));

        View downloadDialogView = inflater.inflate(R.layout.download_dialog, null);

        progressBar = (ProgressBar) downloadDialogView.findViewById(R.id.progress);

        dialogBuilder.setView(downloadDialogView);

        dialog = dialogBuilder.create();
        // This listener replaces the one given to the builder; both consume Back.
        dialog.setOnKeyListener(keyListener);

        // Removing a leftover temp file keeps the file in step with downloadedSize, which starts
        // at 0, so the first request asks for bytes=0-.
        filePath = StorageUtil.tempDir + StorageUtil.getFileName(remoteUrl);
        File f = new File(filePath);
        if(f.exists()) {
            StorageUtil.deleteRecursively(filePath);
        }
    }

    /**
     * taskStatus selects the handler case and status travels boxed in obj; for example,
     * sendProgress(2, 2) dismisses the dialog and reports the size to onTotal.
     */
    final void sendProgress(int taskStatus, int status) {
        Message message = new Message();
        message.what = taskStatus;
        message.obj = status;
        handler.sendMessage(message);
    }

    /**
     * A new client is built for each attempt; any exception is logged and gives null, which the
     * worker treats as a failed attempt.
     */
    final HttpResponse connect() {
        HttpResponse response = null;
        try {

            HttpGet get = new HttpGet(url);
            HttpClient client = new DefaultHttpClient();

            HttpParams params = client.getParams();

            if(CommonUtils.isWapNetwork(context)) {
                String proxyAddress = Proxy.getDefaultHost();
                int    proxyPort = Proxy.getDefaultPort();
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyAddress, proxyPort));
            } else {
                params.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            }

            HttpConnectionParams.setConnectionTimeout(params, DeviceConfig.connectTimeout);
            HttpConnectionParams.setSoTimeout(params, DeviceConfig.readTimeout);

            // resume from the bytes already downloaded
            get.addHeader("Range", "bytes=" + String.valueOf(downloadedSize) + "-");
            // With 4096 bytes already saved the header reads bytes=4096-; a 206 reply is appended
            // to the temp file, and a 200 reply rewrites it from the start.
            response = client.execute(get);
        } catch (Exception e) {
            logger.error(e.toString());
        }
        return response;
    }

    public final void startDownload() {
        dialog.show();

        Thread downThread = new DownloadThread(this);
        downThread.start();

    }

}
