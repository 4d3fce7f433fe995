/*
 * Stand-in for the contact cloud (not the app's code): the server of the app's contact sync
 * (com.chinamobile.icloud), at http://icloud.hbx.example/im/contact/sync, and the hbx server's
 * side of the contact backup (hcytxlInit, hcytxlTime, hcytxlUpdate: the sync session, the user's
 * upload and download modes, the last sync time). It keeps each user's contacts and answers the
 * count, the session check, the sync and its ACK from that store. A request is
 * {"jsonrpc", "id", "method", "params"} over the SDK's transport (a POST whose body is gzipped when
 * it says "Compress: gzip"); the reply is {"result": ...} or {"error": {"code", "message"}}.
 */
package standin;

import static standin.HbxServer.HBX;
import static standin.HbxServer.json;
import static standin.HbxServer.on;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactCloud implements HttpHandler {

    public static final String HOST = "icloud.hbx.example";
    /** A sync session lasts this long (ms). */
    static final long SESSION_MS = 30 * 60 * 1000;

    /** A user's cloud: the modes (1 cover, 2 merge, 3 ask), the last sync, the contacts by their id here. */
    public static final class Book {
        public int uploadStatus = 1;
        public int downloadStatus = 1;
        String recentTime = "";
        final Map<String, JSONObject> contacts = new LinkedHashMap<>();
        int nextId = 1;
        int syncs;

        /** The contacts' names, sorted. */
        public synchronized List<String> names() {
            List<String> names = new ArrayList<>();
            for (JSONObject c : contacts.values()) {
                names.add(c.optString("name"));
            }
            Collections.sort(names);
            return names;
        }
    }

    private static final Map<String, Book> BOOKS = new HashMap<>();
    /** session -> {phone, expiry (ms)} */
    private static final Map<String, Object[]> SESSIONS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static synchronized Book book(String phone) {
        return BOOKS.computeIfAbsent(phone, p -> new Book());
    }

    static void register() {
        on(HBX + "/hbx/hcytxlInit", c -> {
            HbxServer.User u = c.user();
            Book b = book(u.phone);
            String session = Long.toHexString(RANDOM.nextLong());
            long expiry = System.currentTimeMillis() + SESSION_MS;
            synchronized (ContactCloud.class) {
                SESSIONS.put(session, new Object[]{u.phone, expiry});
            }
            return json("session", json("token", session, "expireTime", time(expiry)),
                    "setting", json("uploadStatus", b.uploadStatus, "downloadStatus", b.downloadStatus,
                            "mobile", u.phone, "recentTime", b.recentTime));
        });
        on(HBX + "/hbx/hcytxlUpdate", c -> {
            Book b = book(c.user().phone);
            b.uploadStatus = mode(c.data.optString("uploadStatus", "" + b.uploadStatus));
            b.downloadStatus = mode(c.data.optString("downloadStatus", "" + b.downloadStatus));
            return null;
        });
        on(HBX + "/hbx/hcytxlTime", c -> {
            Book b = book(c.user().phone);
            b.recentTime = time(System.currentTimeMillis());
            return json("recentTime", b.recentTime);
        });
    }

    /** "1" cover, "2" merge, "3" ask; another is refused. */
    private static int mode(String status) throws HbxServer.Refusal {
        if (!status.matches("[123]")) {
            throw new HbxServer.Refusal("00000001", "同步方式有误");
        }
        return Integer.parseInt(status);
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = StandIn.readAll(exchange.getRequestBody());
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Compress"))) {
            body = StandIn.readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        JSONObject reply;
        try {
            JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
            JSONObject params = req.getJSONObject("params");
            synchronized (ContactCloud.class) {
                Object[] session = SESSIONS.get(params.optString("session"));
                if (session == null || (long) session[1] < System.currentTimeMillis()
                        || !session[0].equals(params.optString("user_id"))) {
                    reply = error("401", "同步会话已失效，请重新进入通讯录备份");
                } else {
                    reply = answer(req.getString("method"), params, book((String) session[0]));
                }
            }
        } catch (JSONException e) {
            reply = error("400", "请求格式错误");
        }
        StandIn.reply(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject answer(String method, JSONObject params, Book b) throws JSONException {
        switch (method) {
            case "contact/count":
                return json("result", json("count", b.contacts.size()));
            case "user/auth":
                // this cloud takes whole syncs only: none is incremental
                return json("result", json("enable_sync", "0"));
            case "contact/sync":
                return json("result", params.getBoolean("upload") ? upload(params, b) : download(b));
            case "contact/ack":
                return json("result", "1");
            default:
                return error("404", "未知请求 " + method);
        }
    }

    /**
     * The phone's contacts into the cloud: a cover replaces the cloud's, a merge adds those it
     * lacks; a contact that the cloud has already keeps its id. Answers the ids (the mapping).
     */
    private static JSONObject upload(JSONObject params, Book b) throws JSONException {
        Map<String, JSONObject> before = new LinkedHashMap<>(b.contacts);
        if (params.getBoolean("cover")) {
            b.contacts.clear();
        }
        JSONObject mapping = new JSONObject();
        JSONArray contacts = params.getJSONArray("contacts");
        for (int i = 0; i < contacts.length(); i++) {
            JSONObject c = contacts.getJSONObject(i);
            JSONObject same = find(before, key(c));
            if (same == null) {
                same = find(b.contacts, key(c));
            }
            if (same == null) {
                same = json("sid", String.valueOf(b.nextId++), "name", c.getString("name"),
                        "phones", c.getJSONArray("phones"), "emails", c.getJSONArray("emails"));
            }
            b.contacts.put(same.getString("sid"), same);
            mapping.put(c.getString("id"), same.getString("sid"));
        }
        b.syncs++;
        return json("token", "v" + b.syncs, "mapping", mapping);
    }

    /** The cloud's contacts, for the phone to take. */
    private static JSONObject download(Book b) {
        b.syncs++;
        return json("token", "v" + b.syncs, "contacts", new JSONArray(b.contacts.values()));
    }

    private static JSONObject find(Map<String, JSONObject> contacts, String key) throws JSONException {
        for (JSONObject c : contacts.values()) {
            if (key(c).equals(key)) {
                return c;
            }
        }
        return null;
    }

    /** The same contact: the same name, numbers and addresses. */
    private static String key(JSONObject c) throws JSONException {
        return c.getString("name") + "|" + sorted(c.getJSONArray("phones")) + "|" + sorted(c.getJSONArray("emails"));
    }

    private static List<String> sorted(JSONArray a) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getString(i));
        }
        Collections.sort(list);
        return list;
    }

    private static JSONObject error(String code, String message) {
        return json("error", json("code", code, "message", message));
    }

}
