/*
 * Sends an HTTP or HTTPS POST whose body is written by a ContentProducer and returns the whole
 * response body as a byte array, gunzipping it when the response's Compress header is gzip. For
 * https URLs the connection gets a TLS socket factory built from the project's trust manager, plus
 * its hostname verifier. While the request runs, an observer attached to the caller's
 * ConnObservable disconnects the connection on a new thread when connChange fires, so a blocked
 * write or read can be ended from elsewhere. The finally block detaches that observer and
 * disconnects on every exit.
 */
package com.chinamobile.icloud.im.sync.util.http;

import android.content.Context;
import android.util.Log;

import com.chinamobile.icloud.im.sync.platform.SyncContactJsonProducer;
import com.chinamobile.icloud.im.sync.util.ConnObserver;
import com.chinamobile.icloud.im.sync.util.ConnObservable;
import com.chinamobile.icloud.im.sync.util.IcloudHostnameVerifier;
import com.chinamobile.icloud.im.sync.util.IcloudX509TrustManager;
import com.chinamobile.icloud.im.sync.util.http.entity.ContentProducer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class AspHttpClient
{
  public static final int HTTP_REQUEST_TIMEOUT_MS = 60000;
  public static final int SO_TIMEOUT_MS = 120000;

  private static final int IO_BUFFER_SIZE = 4096;

  /**
   * Reads chunks of up to 4096 bytes until read returns -1 and closes neither stream, so callers
   * own closing them.
   */
  private static void copy(InputStream in, OutputStream out)
    throws IOException
  {
    byte[] b = new byte[4096];
    int read;
    while ((read = in.read(b)) != -1)
      out.write(b, 0, read);
  }

  /**
   * Returns null instead of throwing when the URL is malformed or opening fails; the exception is
   * only printed.
   */
  private static URLConnection getURLConnection(Context context, String urlStr) {
    URLConnection conn = null;
    try {
      URL url = new URL(urlStr);

      conn = url.openConnection();
    } catch (Exception localException) {
      localException.printStackTrace();
    }

    return conn;
  }

  /**
   * contentProducer and requestHeaderMap may be null, giving an empty body or only the default
   * headers. Map entries are set after the defaults, so a same-named entry replaces Connection,
   * Charset or content-type, while enableCompress sets Compress afterwards and overrides a map
   * entry of that name.
   */
  public byte[] post(Context context, String urlStr, ConnObservable connObservable, ContentProducer contentProducer, boolean enableCompress, HashMap<String, String> requestHeaderMap)
    throws IOException, KeyManagementException, NoSuchAlgorithmException
  {
    // Declared final so the anonymous observer below can capture it and disconnect it.
    final HttpURLConnection conn;
    if(urlStr.startsWith("https"))
    {
        URL url = new URL(urlStr);
        conn =  (HttpsURLConnection)url.openConnection();
        
        SSLContext sslcontext = SSLContext.getInstance("TLS");
        sslcontext.init(null, new TrustManager[]{new IcloudX509TrustManager()}, new SecureRandom());
        ((HttpsURLConnection)conn).setSSLSocketFactory(sslcontext.getSocketFactory());
        ((HttpsURLConnection)conn).setHostnameVerifier(new IcloudHostnameVerifier());
    }
    else
    {
        conn = (HttpURLConnection)new URL(urlStr).openConnection();
    }
    ConnObservable observable = connObservable;
    // Disconnects the request on a separate thread when the connection state changes
    ConnObserver observer = new ConnObserver() {
      public void connChange() {
        if (conn != null)
          new Thread(new Runnable()
          {
            public void run() {
              conn.disconnect();
            }
          }).start();
      }
    };
    try
    {
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Connection", "Keep-Alive");
      conn.setRequestProperty("Charset", "GB2312");
      conn.setRequestProperty("content-type", "text/html");
      if (requestHeaderMap != null) {
        for (Map.Entry m : requestHeaderMap.entrySet()) {
          String header = (String)m.getKey();
          String value = (String)m.getValue();
          conn.setRequestProperty(header, value);
        }
      }
      // Both timeouts use 60000 ms, the value of HTTP_REQUEST_TIMEOUT_MS.
      conn.setConnectTimeout(60000);
      conn.setReadTimeout(60000);
      if (enableCompress) {
        conn.setRequestProperty("Compress", "gzip");
      }
      conn.connect();
      // Attached only after connect returns, so a connChange during connecting does not cancel the
      // request.
      observable.attach(observer);
      OutputStream out = conn.getOutputStream();
      if (contentProducer != null) {
        contentProducer.writeTo(out);
        // Only a SyncContactJsonProducer is closed here; other producers are left open for their
        // owner.
        if (contentProducer instanceof SyncContactJsonProducer) {
          ((SyncContactJsonProducer)contentProducer).close();
        }
      }
      InputStream in = conn.getInputStream();
      // The status code is not checked, but getInputStream above already throws IOException for
      // statuses of 400 and above, so only successful bodies reach the return.
      conn.getResponseCode();
      String responseEncoder = conn.getHeaderField("Compress");
      byte[] arryResponse = (byte[])null;
            
      boolean isGunzip = false;

      // Only the exact string gzip triggers decompression; an absent header or GZIP returns the
      // raw bytes.
      if ((responseEncoder != null) && (responseEncoder.equals("gzip"))) {
        Log.e("ContactManager", "Compress:" + responseEncoder);
        isGunzip = true;
      }

      if ((isGunzip) && (in != null))
      {
        GZIPInputStream gunzip = new GZIPInputStream(new BufferedInputStream(in));
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        BufferedOutputStream out2 = new BufferedOutputStream(output, 4096);
        copy(gunzip, out2);
        // Flushing is required before toByteArray, because the buffered stream may still hold up
        // to 4096 unwritten bytes.
        out2.flush();
        arryResponse = output.toByteArray();
        gunzip.close();
      }
      else
      {
        ByteArrayOutputStream arryOut = new ByteArrayOutputStream();
        BufferedOutputStream out2 = new BufferedOutputStream(arryOut, 4096);
        copy(in, out2);
        out2.flush();
        arryResponse = arryOut.toByteArray();
        out2.close();
      }
      // The request stream is closed only after the whole response has been read.
      out.close();
      
      return arryResponse;
    }
    finally {
      if (observer != null)
        observable.detach(observer);
      if (conn != null)
        conn.disconnect();
    }
  }
}
