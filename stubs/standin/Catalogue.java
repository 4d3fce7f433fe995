/*
 * Stand-in data (not the app's code): the app and video catalogue of the iwant server and the
 * download host, read from catalogue.txt beside this file. Answers the iwant server's app-store and
 * video-list methods from it: get_applist, get_new_applist (the apps installed in an older
 * version), get_appinfo, get_mobile_video_list.
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Loads the catalogue once, when the class is first used, into shared lists of app and video rows
 * and a map of download files, then builds the server's XML replies from those rows. Each row is
 * the field list of one catalogue line, without its leading kind. The app-store methods answer an
 * expired login with rc 100 when no session phone is given; the video list does not check the
 * session. Replies are built by joining strings, so the field values go into the XML as they are.
 */
public final class Catalogue {

    /** app: id, title, package, version, provider, size, price, rating, updated, system, description, screenshots */
    public static final List<String[]> APPS = new ArrayList<>();
    /** video: contentId, nodeId, title, summary, duration (s), score */
    public static final List<String[]> VIDEOS = new ArrayList<>();
    /** The files the download host serves: URL to {package, size, label, version}. */
    static final Map<String, String[]> FILES = new LinkedHashMap<>();

    static {
        // Static initializers can't throw checked exceptions, so a failed read is rethrown
        // unchecked and the class fails to load.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Catalogue.class.getResourceAsStream("catalogue.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                // Comment lines and lines with no field separator are skipped.
                if (!line.startsWith("#") && line.contains("|")) {
                    // split drops trailing empty fields, so a line whose last fields are empty
                    // gives a shorter row.
                    String[] f = line.split("\\|");
                    String[] rest = java.util.Arrays.copyOfRange(f, 1, f.length);
                    if ("app".equals(f[0])) {
                        APPS.add(rest);
                        // An app is also a download: its APK URL maps to {package, size, title,
                        // version}.
                        FILES.put(apkUrl(rest), new String[] {rest[2], rest[5], rest[1], rest[3]});
                    } else if ("video".equals(f[0])) {
                        VIDEOS.add(rest);
                    } else if ("file".equals(f[0])) {
                        // A file line is laid out as url, package, label, version, size, and is
                        // reordered into the same {package, size, label, version} shape.
                        FILES.put(rest[0], new String[] {rest[1], rest[4], rest[2], rest[3]});
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Catalogue() {
    }

    static String apkUrl(String[] app) {
        return "http://apps.example/apk/" + app[2] + "_" + app[3] + ".apk";
    }

    /** The answer to an app-store or video-list method, or null when the method is another. */
    static String answer(String method, Map<String, String> req, Element root, String sessionPhone) {
        switch (method) {
            case "get_applist": {
                if (sessionPhone == null) {
                    return "<resp rc=\"100\" des=\"登录已过期\"/>";
                }
                // A missing or non-numeric bound parses to 0, so a request without end_sign lists
                // no apps.
                int start = Math.max(0, parse(req.get("start_sign")));
                // The page is the half-open range [start, end) clamped to the list: with 12 apps,
                // start 10 and end 50 give apps 10 and 11; sum is still the full count, 12.
                int end = Math.min(APPS.size(), parse(req.get("end_sign")));
                StringBuilder sb = new StringBuilder("<resp rc=\"0\" sum=\"" + APPS.size() + "\">");
                for (int i = start; i < end; i++) {
                    sb.append(app(APPS.get(i), true)).append("/>");
                }
                return sb.append("</resp>").toString();
            }
            case "get_new_applist": {
                if (sessionPhone == null) {
                    return "<resp rc=\"100\" des=\"登录已过期\"/>";
                }
                StringBuilder sb = new StringBuilder();
                int sum = 0;
                // Only direct children named package are read; a package listed twice adds its
                // update twice.
                for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if ("package".equals(n.getNodeName())) {
                        Element p = (Element) n;
                        for (String[] a : APPS) {
                            // A missing c_v attribute reads as an empty string, which parses to 0,
                            // so any catalogue version above 0 counts as an update.
                            if (a[2].equals(p.getAttribute("package_name")) && newer(a[3], p.getAttribute("c_v"))) {
                                sb.append(app(a, false)).append("/>");
                                sum++;
                            }
                        }
                    }
                }
                return "<resp rc=\"0\" sum=\"" + sum + "\">" + sb + "</resp>";
            }
            case "get_appinfo":
                if (sessionPhone == null) {
                    return "<resp rc=\"100\" des=\"登录已过期\"/>";
                }
                for (String[] a : APPS) {
                    if (a[0].equals(req.get("app_id"))) {
                        // The app element is opened with > rather than closed, so its screenshots
                        // can follow as image children.
                        StringBuilder sb = new StringBuilder("<resp rc=\"0\" sum=\"1\">").append(app(a, true))
                                .append(" ver=\"").append(a[3]).append("\" time=\"").append(a[8])
                                .append("\" price=\"").append(a[6]).append("\" level=\"").append(a[7])
                                .append("\" content=\"").append(a[10]).append("\" system=\"").append(a[9]).append("\">");
                        // The last field is the number of screenshots: 3 gives images _1.png to
                        // _3.png; a non-numeric count gives none.
                        for (int i = 1; i <= parse(a[11]); i++) {
                            sb.append("<image url=\"http://apps.example/shot/").append(a[0]).append('_').append(i).append(".png\"/>");
                        }
                        return sb.append("</app></resp>").toString();
                    }
                }
                return "<resp rc=\"1\" des=\"应用不存在\"/>";
            case "get_mobile_video_list": {
                StringBuilder sb = new StringBuilder("<resp rc=\"0\" sum=\"" + VIDEOS.size() + "\">");
                for (String[] v : VIDEOS) {
                    // The content id is used both as id and contentID.
                    sb.append("<video id=\"").append(v[0]).append("\" contentID=\"").append(v[0])
                            .append("\" nodeID=\"").append(v[1]).append("\" title=\"").append(v[2])
                            .append("\" summary=\"").append(v[3]).append("\" pic_url=\"http://apps.example/cover/")
                            .append(v[0]).append(".png\" duration=\"").append(v[4]).append("\" score=\"").append(v[5])
                            .append("\"/>");
                }
                return sb.append("</resp>").toString();
            }
            default:
                return null;
        }
    }

    /** An app element, without its end: id, title, icon, package, version, provider, url (and size). */
    private static String app(String[] a, boolean withSize) {
        // Size is whole kilobytes: 2621440 bytes gives 2560K; a non-numeric size throws
        // NumberFormatException.
        return "<app id=\"" + a[0] + "\" title=\"" + a[1] + "\" icon=\"http://apps.example/icon/" + a[0]
                + ".png\" package_name=\"" + a[2] + "\" c_v=\"" + a[3] + "\" provider=\"" + a[4] + "\" url=\""
                + apkUrl(a) + "\"" + (withSize ? " size=\"" + (Long.parseLong(a[5]) / 1024) + "K\"" : "");
    }

    /** Whether version a is above b, number by number ("2.10" above "2.9"; no version is 0). */
    static boolean newer(String a, String b) {
        // Parts are compared as numbers, and the shorter version is padded with zeros, so 1.0 and
        // 1 are equal and not newer.
        String[] x = a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    /**
     * Any RuntimeException, such as a null or non-numeric string, gives 0.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
