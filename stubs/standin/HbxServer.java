/*
 * Stand-in for the hbx half's server (not the app's code). http://203.0.113.11/fieldName names the
 * base URL, which is this stand-in's own, http://hbx.example; every call is a POST of
 * {"AppId","ReqType","MsgKey","Data","Token",...} whose Data is sealed under the real server's RSA
 * key; this stand-in routes on the path, the ReqType and the plain Token (the logged-in user),
 * opens Data with the key that ServerKey kept for its MsgKey (the call's data), and answers
 * {"RespCode","RespDesc","Data"} with Data sealed under that same key ({} when there is nothing
 * to answer; plain JSON, or none, for a call without a key). It answers from its own
 * store: the users with their phone plan, coins and tickets, the operator's banners, notices and
 * menus, and the app's current version, whose file it serves.
 *
 * An endpoint is one line: on(path after the base URL [+ "#" + ReqType], call -> data), in
 * register() or in an area's own class that register() calls.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HbxServer implements HttpHandler {

    public static final String BASE_URL = "http://hbx.example";
    static final String HBX = "/har-hbx-front";
    public static final String OK = "00000000", SESSION_EXPIRED = "00000033";

    /** A subscriber and what the app shows of them. */
    public static final class User {
        public final String phone;
        public String appToken;
        public int flowTotalMb = 2048;
        public int flowUsedMb = 716;
        /** phone credit in fen */
        public int balanceFen = 5820;
        public int goldCoins = 120;
        public int tickets = 2;
        public int eCodes = 1;
        public int unreadMails = 3;
        public String headImgUrl = "";
        String prizeDay = "";

        User(String phone) {
            this.phone = phone;
        }

        public int flowLeftMb() {
            return Math.max(0, flowTotalMb - flowUsedMb);
        }
    }

    /** One call: the user of its Token (null when logged out), its ReqType, its opened Data. */
    public static final class Call {
        public final User user;
        public final String reqType;
        /** the request's Data, {} when there is none */
        public final JSONObject data;

        Call(User user, String reqType, JSONObject data) {
            this.user = user;
            this.reqType = reqType;
            this.data = data;
        }

        /** The logged-in user; a call without one gets the app's "log in again" answer. */
        public User user() throws Refusal {
            if (user == null) {
                throw new Refusal(SESSION_EXPIRED, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    /** Answers a call with its Data: a JSONObject, a JSONArray, a String or null. */
    public interface Endpoint {
        Object answer(Call call) throws Refusal;
    }

    /** A refused call: its RespCode and RespDesc. */
    public static final class Refusal extends Exception {
        final String code;

        public Refusal(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
    private static final Map<String, User> USERS = new HashMap<>();
    private static final Map<String, User> TOKENS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The app's current version; verType 1 is an update the user must take. */
    public static String versionName = "1.0";
    public static int verType = 0;
    public static String verDetails = "";

    /** The operator's content: {image, link, title} each. */
    public static final List<String[]> BANNERS = new ArrayList<>();
    public static final List<String[]> NOTICES = new ArrayList<>();
    /** The life tab's menus: {icon, link, name}. */
    public static final List<String[]> LIFE_MENUS = new ArrayList<>();

    static {
        BANNERS.add(new String[]{BASE_URL + "/img/banner1.png", BASE_URL + "/page/act/1.html", "流量狂欢节"});
        BANNERS.add(new String[]{BASE_URL + "/img/banner2.png", BASE_URL + "/page/act/2.html", "金币换好礼"});
        NOTICES.add(new String[]{"", BASE_URL + "/page/notice/1.html", "12月流量包限时五折"});
        NOTICES.add(new String[]{"", BASE_URL + "/page/notice/2.html", "和生活5.3.0上线"});
        LIFE_MENUS.add(new String[]{BASE_URL + "/img/menu1.png", BASE_URL + "/page/life/fee.html", "话费充值"});
        LIFE_MENUS.add(new String[]{BASE_URL + "/img/menu2.png", BASE_URL + "/page/life/movie.html", "电影票"});
        LIFE_MENUS.add(new String[]{BASE_URL + "/img/menu3.png", BASE_URL + "/page/life/food.html", "美食"});
        register();
    }

    /** Adds an endpoint. */
    public static synchronized void on(String route, Endpoint endpoint) {
        ENDPOINTS.put(route, endpoint);
    }

    private static void register() {
        HbxShop.register();
        ContactCloud.register();
        on("/fieldName", c -> json("fieldName", BASE_URL));
        on(HBX + "/hbx/getVersion", c -> json("versionName", versionName, "verDetails", verDetails,
                "verType", verType, "versionUrl", BASE_URL + "/download/hbx-" + versionName + ".apk"));
        on(HBX + "/isScChinaMobile", c -> {
            if (!c.data.optString("mobile").matches("1(3[4-9]|47|5[0-27-9]|72|78|8[2-478]|9[578])\\d{8}")) {
                throw new Refusal("00000012", "该号码不是中国移动号码，暂不支持");
            }
            return null;
        });
        on(HBX + "/tokenValidate", HbxServer::tokenValidate);
        on(HBX + "/hbx/userLoginPrize", c -> {
            User u = c.user();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (today.equals(u.prizeDay)) {
                throw new Refusal("00000001", "今日已领取");
            }
            u.prizeDay = today;
            u.goldCoins += 10;
            return json("goldCoins", 10);
        });
        on(HBX + "/hbx/homePage510", HbxServer::homePage);
        on(HBX + "/hbx/life/home510", c -> json("banner", items(BANNERS, "bgImg", "linkUrl", "title"),
                "menu", items(LIFE_MENUS, "iconUrl", "menuUrl", "name")));
        HbxGame.register();
        on(HBX + "/myHomePage", c -> {
            User u = c.user();
            return json("emailCount", "" + u.unreadMails, "ticketCount", "" + u.tickets,
                    "goldCount", "" + u.goldCoins, "codeCount", "" + u.eCodes,
                    "MNUrl", BASE_URL + HBX + "/page/download/index.html?tel=",
                    "flowCount", mb(u.flowLeftMb()), "headImgUrl", u.headImgUrl,
                    "billCount", String.format("%d.%02d", u.balanceFen / 100, u.balanceFen % 100));
        });
        HbxMy.register();
    }

    /** The user whom the passport issued the sent token for, made on their first log-in; a new app token. */
    private static Object tokenValidate(Call c) throws Refusal {
        String phone = c.data.optString("mobile");
        if (!Passport.takeToken(c.data.optString("token"), phone)) {
            throw new Refusal("00000002", "和通行证认证失败，请重新登录");
        }
        User u = user(phone);
        TOKENS.remove(u.appToken);
        u.appToken = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        TOKENS.put(u.appToken, u);
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return json("hbx", json("appToken", u.appToken, "mobile", phone, "mobileAES", seal(phone, "hbx-stand-in-key")),
                "token", json("header", json("inresponseto", "", "resultcode", "103000", "systemtime", now, "version", "1.0"),
                        "body", json("authtime", now, "authtype", "SSO", "lastactivetime", now, "loginidtype", "1",
                                "msisdn", phone, "passid", phone, "relateToAndPassport", "1", "usessionid", u.appToken)));
    }

    private static Object homePage(Call c) throws Refusal {
        User u = c.user();
        String[][] icons = {{"流量超市", "/page/flow/market.html"}, {"金币", "/page/coin.html"},
                {"流量", "/page/flow/order.html"}, {"卡券", "/page/ticket.html"}};
        JSONArray iconConfig = new JSONArray();
        for (int i = 0; i < icons.length; i++) {
            iconConfig.put(json("bgImg", BASE_URL + "/img/icon" + i + ".png", "linkUrl", BASE_URL + HBX + icons[i][1], "title", icons[i][0]));
        }
        String left = mb(u.flowLeftMb());
        return json("bannerConfig", items(BANNERS, "bgImg", "linkUrl", "title"),
                "noticeConfig", items(NOTICES, "bgImg", "linkUrl", "title"),
                "iconConfig", iconConfig,
                "flowConfig", json("iconImg", BASE_URL + "/img/flow.png", "iconName", "我的流量",
                        "flowBlockConfig", json("bgImg", BASE_URL + "/img/gauge.png",
                                "percent", String.valueOf((float) u.flowLeftMb() / u.flowTotalMb),
                                "remain", left.substring(0, left.length() - 1), "unit", left.substring(left.length() - 1)),
                        "gameBlockConfig", json("bgImg", BASE_URL + "/img/map.png", "sceneName", "宽窄巷子"),
                        "otherConfig", new JSONArray()
                                .put(json("bgImg", BASE_URL + "/img/other1.png", "linkUrl", BASE_URL + "/page/act/3.html", "title", "充值优惠"))
                                .put(json("bgImg", BASE_URL + "/img/other2.png", "linkUrl", BASE_URL + "/page/act/4.html", "title", "新人礼包"))));
    }

    /** The subscriber with this number, made on first use. */
    public static synchronized User user(String phone) {
        User u = USERS.get(phone);
        if (u == null) {
            u = new User(phone);
            USERS.put(phone, u);
        }
        return u;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("GET".equals(exchange.getRequestMethod())) {
            get(exchange, path);
            return;
        }
        JSONObject req;
        try {
            req = new JSONObject(new String(StandIn.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            StandIn.reply(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        String reqType = req.optString("ReqType", "");
        JSONObject resp = new JSONObject();
        String key = ServerKey.open(req.optString("MsgKey", ""));
        Object data = null;
        try {
            synchronized (HbxServer.class) {
                Endpoint e = ENDPOINTS.get(reqType.isEmpty() ? path : path + "#" + reqType);
                if (e == null) {
                    System.out.println("[hbx server] no endpoint " + path + " " + reqType);
                    throw new Refusal("99999999", "接口不存在");
                }
                data = e.answer(new Call(TOKENS.get(req.optString("Token", "")), reqType, opened(req, key)));
                put(resp, "RespCode", OK, "RespDesc", "成功");
            }
        } catch (Refusal r) {
            put(resp, "RespCode", r.code, "RespDesc", r.getMessage());
        }
        // a sealed call's reply is sealed under its key, {} when the answer has no data
        if (key != null) {
            put(resp, "Data", seal(data == null ? "{}" : data.toString(), key));
        } else if (data != null) {
            put(resp, "Data", data);
        }
        StandIn.reply(exchange, 200, "application/json;charset=UTF-8", resp.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The request's Data, opened with the AES key sealed in its MsgKey; {} when there is none. */
    private static JSONObject opened(JSONObject req, String key) {
        if (key == null) {
            return new JSONObject();
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            String text = new String(cipher.doFinal(Base64.getMimeDecoder().decode(req.optString("Data", ""))), StandardCharsets.UTF_8);
            return text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** The app's file at its version's address, and the web pages (HbxShop.page). */
    private static void get(HttpExchange exchange, String path) throws IOException {
        String page = HbxShop.page(path, exchange.getRequestURI().getQuery());
        if (path.equals("/download/hbx-" + versionName + ".apk")) {
            StandIn.reply(exchange, 200, "application/vnd.android.package-archive",
                    ("hbx " + versionName).getBytes(StandardCharsets.UTF_8));
        } else if (page != null) {
            StandIn.reply(exchange, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/img/scene")) {
            StandIn.reply(exchange, 200, "image/png", HbxGame.sceneImage(path));
        } else {
            StandIn.reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The asked page (from 1) of a list: the request's page and pageSize (10). */
    static <T> List<T> page(List<T> all, JSONObject data) {
        int size = Math.max(1, data.optInt("pageSize", 10));
        int from = Math.max(0, (data.optInt("page", 1) - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** 1536 -> "1.5G", 300 -> "300M" */
    static String mb(int mb) {
        return mb >= 1024 ? String.format("%.1fG", mb / 1024f) : mb + "M";
    }

    /** The text sealed under an AES key, as the app's AesCipher opens it. */
    private static String seal(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONArray items(List<String[]> rows, String... keys) {
        JSONArray array = new JSONArray();
        for (String[] row : rows) {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keys.length; i++) {
                put(o, keys[i], row[i]);
            }
            array.put(o);
        }
        return array;
    }

    public static JSONObject json(Object... keysAndValues) {
        return put(new JSONObject(), keysAndValues);
    }

    private static JSONObject put(JSONObject o, Object... keysAndValues) {
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

}
