/*
 * Performs one blocking HTTP GET or POST with Apache HttpClient and returns the whole response
 * body as bytes. The constructor fixes URL, headers and body; executeRequest then retries replies
 * other than 200 or 206 up to maxRetries times. Each attempt uses a new client, routed through the
 * system proxy when isNetworkAvailable reports a mobile connection with a default proxy host.
 * Status, response headers, stream and bytes stay in fields for later reads such as getStatus. I/O
 * failures leave executeRequest as the original IOException, although it declares none.
 */
package com.ixmelio.iwant.stats;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.ixmelio.iwant.device.DeviceConfig;

/**
 * 处理http网络连接请求
 * 
 */
public final class HttpTask {

    private static Logger logger = Logger.getInstance();
    /**
     * 应用程序上下文
     */
    public Context context = null;
    /**
     * 网络请求地址
     */
    private String url = null;
    /**
     * 获取到的网络数据长度
     */
    private long contentLength = 0l;
    private long timestamp = 0l;
    /**
     * 请求状态码
     */
    private int statusCode = -1;
    /**
     * http请求中POST信息
     */
    private String postBody = null;
    /**
     * http请求中的信息头
     */
    private Header[] requestHeaders = null;
    /**
     * 响应信息头
     */
    private Header[] responseHeaders = null;
    /**
     * 服务器端返回的数据
     */
    private byte[] responseBytes = null;
    /**
     * 超时时间
     */
    private int timeoutMillis = 10000;// timeout 10s

    /**
     * 重试发起次数
     */
    public int maxRetries = 2;
    /**
     * 建立网络请求的连接对象
     */
    private HttpClient httpClient = null;
    /**
     * 获取的网络结果对象
     */
    private HttpResponse httpResponse = null;
    /**
     * 建立网络连接的请求对象
     */
    private HttpRequestBase httpRequest = null;
    /**
     * 网络数据读取时候的缓冲区大小
     */
    private int bufferSize = 8192;

    /**
     * 从网络读取的输入流
     */
    public InputStream responseStream = null;

    public int lastResult = -1;
    public final int STATE_SUCCESS = 0;
    public final int STATE_CACHED = 1;
    public final int STATE_UNKNOWN = -1;

    public final int ERROR_NETWORK = -500;
    public final int ERROR_TIMEOUT = -1000;

    /**
     * 构造方法
     * 
     * @param productUrl
     *            请求地址
     * @param headers
     *            请求头参数
     * @param postParam
     *            post参数
     * @param applicationContext
     *            应用程序上下文
     */
    public HttpTask(String productUrl, Header[] headers, String postParam,
            Context applicationContext) {
        // productUrl must be non-null because it is trimmed here; a null postParam makes
        // executeRequest send GET, and any other value, even an empty one, sends POST.
        this.context = applicationContext;
        this.url = productUrl.trim();
        this.postBody = postParam;
        this.requestHeaders = headers;
    }

    /**
     * 判断当前连接是否是经代理的wap连接
     * 
     * @param aContext
     *            应用程序上下文
     * @return 是否为wap代理连接
     */
    public static boolean isNetworkAvailable(Context aContext) {
        // Returns true only when the active network is mobile and a system default proxy host is
        // set; a null context, a missing connectivity manager or no active network give false.
        if (aContext == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) aContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return false;
        }
        boolean isAvailable = false;
        int networkType = mNetworkInfo.getType();
        logger.info("networkInfo.getExtraInfo() is "
                + mNetworkInfo.getExtraInfo());

        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            String proxyHost = Proxy.getDefaultHost();
            logger.info("proxyHost = " + proxyHost);

            if (proxyHost != null && !proxyHost.equals("")) {
                isAvailable = true;
                logger.info("networkType  is wap");
            } else {
                isAvailable = false;
                logger.info("networkType  is net");
            }
        }
        // Wi-Fi is only logged; isAvailable stays false, so executeRequest connects over Wi-Fi
        // without a proxy.
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            logger.info("networkType  is wifi");
        }
        return isAvailable;
    }

    /**
     * get the status
     * 
     * @return int status
     */
    public final int getStatus() {
        logger.debug("to getstatus");
        // Holds -1 until a reply arrives, then the status code of the latest attempt, including a
        // failing one.
        return this.statusCode;
    }

    /**
     * 连接服务器
     * 
     * @return 响应数据
     */
    public final byte[] executeRequest() {
        // An IOException from any attempt, such as from StringEntity or execute, leaves the method
        // at once through the catch below; only unsuccessful status codes are retried.
        try {
            while (true) {
                logger.info("http  post");
                byte[] buffer = new byte[this.bufferSize];

                // Attempt counter: with maxRetries 2, a first 500 reply sets i to 1 and a second
                // 500 throws IOException; a maxRetries of zero or less skips the loop, so nothing
                // is sent.
                int i = 0;
                while (i < this.maxRetries) {
                    if (this.postBody != null) {
                        // A fresh request object is built for every attempt; a non-null postBody
                        // is sent as a UTF-8 StringEntity.
                        this.httpRequest = new HttpPost(url);
                        StringEntity strEntity = new StringEntity(this.postBody, "UTF-8");
                        ((HttpPost) this.httpRequest).setEntity(strEntity);
                    } else {
                        this.httpRequest = new HttpGet(url);
                    }
                    if (null != requestHeaders) {
                        // setHeaders replaces any headers already on the request, so the caller's
                        // headers go first and the three fixed headers below are added after them.
                        httpRequest.setHeaders(requestHeaders);
                    }
                    httpRequest.addHeader("Accept-Language", "UTF-8");
                    httpRequest.addHeader("Content-Type", "text/html;charset=UTF-8");
                    httpRequest.addHeader("Cookie", "JSESSIONID=" + DeviceConfig.imei);
                    HttpHost proxy = null;
                    // Only a proxied mobile connection gets an explicit proxy; otherwise the
                    // parameter is removed below and the client connects directly.
                    if (isNetworkAvailable(context)) {
                        String host = Proxy.getDefaultHost();
                        int port = Proxy.getDefaultPort();
                        proxy = new HttpHost(host, port);
                    }
                    // 初始化
                    httpClient = new DefaultHttpClient();
                    HttpParams params = httpClient.getParams();
                    logger.debug("getInputStream HttpHost = " + proxy);

                    if (proxy != null) {
                        params.setParameter("http.route.default-proxy", proxy);
                    } else {
                        params.removeParameter("http.route.default-proxy");
                    }
                    // The same timeoutMillis, 10000 ms, bounds both connecting and each socket
                    // read.
                    HttpConnectionParams.setConnectionTimeout(params,
                            this.timeoutMillis);
                    HttpConnectionParams.setSoTimeout(params,
                            this.timeoutMillis);
                    // 设置http协议的选项参数
                    HttpProtocolParams.setContentCharset(params, "UTF-8");
                    this.httpResponse = httpClient.execute(this.httpRequest);

                    this.statusCode = this.httpResponse.getStatusLine()
                            .getStatusCode();

                    // Only 200 and 206 count as success; any other reply has its body consumed and
                    // its client shut down before the next attempt, so the connection is released.
                    if (this.statusCode != 200 && this.statusCode != 206) {
                        logger.warn("http响应码= " + this.statusCode);
                        HttpEntity errorEntity = this.httpResponse.getEntity();
                        if (errorEntity != null) {
                            errorEntity.consumeContent();
                        }
                        httpClient.getConnectionManager().shutdown();
                        if (i == this.maxRetries - 1) {
                            throw new IOException();
                        }
                        i++;
                        continue;
                    }

                    this.responseHeaders = this.httpResponse.getAllHeaders();
                    logger.debug("Get responseEntity");
                    HttpEntity responseEntity = this.httpResponse.getEntity();
                    if (responseEntity != null) {
                        // BufferedHttpEntity copies a non-repeatable body into memory, so the
                        // stream taken below stays readable after the connection manager is shut
                        // down.
                        responseEntity = new BufferedHttpEntity(responseEntity);
                    }
                    this.contentLength = responseEntity.getContentLength();
                    this.responseStream = responseEntity.getContent();
                    httpClient.getConnectionManager().shutdown();
                    break;
                }

                InputStream inputStream = this.responseStream;
                if (inputStream != null) {
                    // HttpEntity reports -1 when the server gave no length, which selects the
                    // read-to-end branch.
                    int len = (int) contentLength;
                    logger.debug("--- contentLenth :" + len);

                    byte[] data;
                    if (len == -1) {
                        // Unknown length: copies chunks of up to bufferSize (8192) bytes until
                        // read returns -1.
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        for (;;) {
                            int read = inputStream.read(buffer, 0, buffer.length);
                            if (read == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, read);
                        }
                        data = outputStream.toByteArray();
                        outputStream.close();
                    } else {
                        data = new byte[len];
                        int flag;
                        int read;
                        // Known length: fills data from offset flag until len bytes arrive or the
                        // stream ends early, e.g. len 100 with reads of 60 and 40 stops with flag
                        // at 100.
                        for (flag = 0; flag < len; flag += read) {
                            read = inputStream.read(data, flag, len - flag);
                            if (read == -1) {
                                break;
                            }
                        }

                        if (flag < len) {
                            responseBytes = null;
                        }
                    }
                    responseBytes = data;

                    // 数据不完整时重新发起请求
                    if (data.length < len) {
                        continue;
                    }
                }

                return responseBytes;
            }
        } catch (IOException e) {
            // Because the cast in sneakyThrow is unchecked, the caught IOException is rethrown
            // unchanged; callers that want to handle it must catch Exception, since the compiler
            // rejects a catch of IOException here.
            throw HttpTask.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * 不声明地抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(
            Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // checked exception passes the compiler; the RuntimeException return type only lets
        // callers write throw before the call so the compiler sees control end there.
        throw (T) thrown;
    }

}
