/*
 * Stand-in for the app's servers (not the app's code): one HTTP server on 127.0.0.1 that the app
 * reaches through the JVM's proxy setting (http.proxyHost/http.proxyPort), so that no URL in the
 * code changes and nothing connects to an address that the code names. Each request goes, by its
 * host, to the stand-in registered for that host in start().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandIn {

    private static final Map<String, HttpHandler> HOSTS = new HashMap<>();
    private static final Map<String, String> SMS = new HashMap<>();
    private static HttpServer server;
    private static final java.util.concurrent.atomic.AtomicInteger IN_FLIGHT = new java.util.concurrent.atomic.AtomicInteger();

    private StandIn() {
    }

    /** Starts the server once, points the JVM's proxy setting at it and returns its port. */
    public static synchronized int start() {
        if (server == null) {
            HOSTS.put("wap.example", new IwantServer());
            for (String host : PortalServer.HOSTS) {
                HOSTS.put(host, new PortalServer());
            }
            HOSTS.put("apps.example", new DownloadHost());
            HOSTS.put("203.0.113.10", new DownloadHost());
            HOSTS.put("mv.example", new VideoPlatform());
            HOSTS.put("203.0.113.11", new HbxServer());
            HOSTS.put("hbx.example", new HbxServer());
            HOSTS.put("shop.example", new HbxServer()); // the shop tab's pages
            HOSTS.put("activity.example", new HbxServer());
            HOSTS.put(ContactCloud.HOST, new ContactCloud());
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", StandIn::dispatch);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        ServerKey.install();
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        }
        HttpHandler handler;
        synchronized (StandIn.class) {
            handler = HOSTS.get(host);
        }
        // a file streams from the download host for a while: nobody waits for it to end
        int answering = handler instanceof DownloadHost ? 0 : 1;
        IN_FLIGHT.addAndGet(answering);
        try {
            if (handler == null) {
                System.out.println("[stand-in] no server for " + exchange.getRequestURI());
                reply(exchange, 404, "text/plain", new byte[0]);
            } else {
                handler.handle(exchange);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(exchange, 500, "text/plain", new byte[0]);
        } finally {
            exchange.close();
            IN_FLIGHT.addAndGet(-answering);
        }
    }

    /** True while a stand-in is answering a request. */
    public static boolean busy() {
        return IN_FLIGHT.get() > 0;
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A stand-in "sends" an SMS: it is printed, as the phone's owner would read it. */
    public static synchronized void sendSms(String phone, String code, String text) {
        SMS.put(phone, code);
        System.out.println("[SMS to " + phone + "] " + text);
    }

    /** The code that a stand-in last sent to this phone, or null. */
    public static synchronized String lastSmsCode(String phone) {
        return SMS.get(phone);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
