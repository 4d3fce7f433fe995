package com.ixmelio.iwant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowWebView;

/**
 * The host's web engine in AppStart, as Android's WebView would be: a web view that the app points
 * at an address gets the page from the servers (the stand-ins, through the proxy setting) with the
 * session cookies, and its clients hear of it; screen() shows the page's text, and click follows
 * the page's links.
 */
final class WebHost {

    private static final Pattern LINK = Pattern.compile("<a href=\"([^\"]*)\">([^<]*)</a>");
    /** Per web view: the last address the app loaded, the address shown and its page. */
    private static final Map<WebView, String[]> PAGES = new WeakHashMap<>();

    private WebHost() {
    }

    /** Loads what the web views of the screen were pointed at since the last time. */
    static void load(Activity a) {
        for (WebView w : webViews(a.getWindow().getDecorView(), new ArrayList<>())) {
            ShadowWebView s = shadowOf(w);
            String[] page = PAGES.computeIfAbsent(w, k -> new String[3]);
            String url = s.getLastLoadedUrl();
            if (url != null && !url.equals(page[0])) {
                page[0] = url;
                s.pushEntryToHistory(url);
            } else if (w.getUrl() != null && !w.getUrl().equals(page[1])) {
                url = w.getUrl(); // back or forward
            } else {
                continue;
            }
            if (!url.startsWith("http")) {
                continue; // scripts and local files: no page from a server
            }
            page[1] = url;
            page[2] = "";
            WebViewClient client = s.getWebViewClient();
            WebChromeClient chrome = s.getWebChromeClient();
            if (client != null) {
                client.onPageStarted(w, url, null);
            }
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                String cookie = CookieManager.getInstance().getCookie(url);
                if (cookie != null) {
                    c.setRequestProperty("Cookie", cookie);
                }
                InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                page[2] = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
                if (chrome != null) {
                    chrome.onProgressChanged(w, 100);
                    Matcher t = Pattern.compile("<title>([^<]*)</title>").matcher(page[2]);
                    chrome.onReceivedTitle(w, t.find() ? t.group(1) : url);
                }
            } catch (IOException e) {
                if (client != null) {
                    client.onReceivedError(w, WebViewClient.ERROR_CONNECT, e.toString(), url);
                }
            }
            if (client != null) {
                client.onPageFinished(w, url);
            }
        }
    }

    /** Taps the link with that text on a page of the screen, as a finger would; false when none. */
    static boolean clickLink(Activity a, String text) {
        for (WebView w : webViews(a.getWindow().getDecorView(), new ArrayList<>())) {
            String[] page = PAGES.get(w);
            Matcher m = LINK.matcher(page == null || page[2] == null ? "" : page[2]);
            while (m.find()) {
                if (m.group(2).equals(text)) {
                    String url;
                    try {
                        url = new URL(new URL(page[1]), m.group(1)).toString();
                    } catch (IOException notWeb) {
                        url = m.group(1);
                    }
                    WebViewClient client = shadowOf(w).getWebViewClient();
                    if (client == null || !client.shouldOverrideUrlLoading(w, url)) {
                        w.loadUrl(url);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** The pages that the screen shows: their address, text and links. */
    static void text(Activity a, StringBuilder out) {
        for (WebView w : webViews(a.getWindow().getDecorView(), new ArrayList<>())) {
            String[] page = PAGES.get(w);
            if (w.isShown() && page != null && page[2] != null) {
                out.append("-- page ").append(page[1]).append('\n');
                String body = page[2].replaceAll("(?s).*<body>|</body>.*", "");
                body = LINK.matcher(body).replaceAll("\n[link] $2\n").replaceAll("<[^>]*>", "\n");
                for (String line : body.split("\n")) {
                    if (!line.trim().isEmpty()) {
                        out.append("  ").append(line.trim()).append('\n');
                    }
                }
            }
        }
    }

    private static List<WebView> webViews(View v, List<WebView> found) {
        if (v instanceof WebView) {
            found.add((WebView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                webViews(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
