/*
 * Stand-in for the iwant half's server (not the app's code): http://wap.example/sc_ai_service/sc.do
 * takes a URL-encoded <req method="..." .../> and answers XML whose root carries rc (0 = success).
 * It answers from its own store: the SMS codes it issued, the users with their sessions, flow
 * usage, messages, service passwords and scratch cards, the statistics it was sent, the lotteries'
 * prizes, the second numbers ("安全小号", boss_*) and the app's current version, whose file it
 * serves under /sc_ai_service/download/; the app store and the video list come from Catalogue.
 * The portal's pages under /pams2/ are PortalServer's.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public final class IwantServer implements HttpHandler {

    /** One subscriber: the data plan and its usage in MB, the service password, the messages. */
    public static final class User {
        public final String phone;
        public int flowTotal = 1024;
        public int flowUsed;
        public String servicePassword;
        /** The ID card number the subscriber registered with. */
        public String idNumber;
        String bossCode;
        /** Scratch cards left per activity; the card drawn and not yet scratched: id, activity, prize. */
        final Map<String, Integer> cards = new HashMap<>();
        String[] card;
        /** Prizes won on scratch cards: id, activity, prize, "1" once claimed. */
        public final List<String[]> awards = new ArrayList<>();
        /** The second number, null while the service is not ordered. */
        public String vicePhone;
        /** id, title, time, uri, page type, content */
        public final List<String[]> messages = new ArrayList<>();

        User(String phone) {
            this.phone = phone;
        }
    }

    private static final Map<String, User> USERS = new HashMap<>();
    private static final Map<String, String> CODES = new HashMap<>();
    private static final Map<String, String> SESSIONS = new HashMap<>();
    private static final List<String> LOGGED_IN = new ArrayList<>();
    /** Statistics the app sent: method and attributes. */
    public static final List<Map<String, String>> RECORDS = new CopyOnWriteArrayList<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** do_lottery: the prizes left per activity (title, url, summary), drawn in order. */
    public static final Map<String, List<String[]>> PRIZES = new HashMap<>();
    /** The scratch-card activities: name, rules, an example, the cards each subscriber gets. */
    public static final Map<String, String[]> ACTS = new HashMap<>();

    static {
        List<String[]> prizes = new ArrayList<>();
        prizes.add(new String[] {"10元话费", "http://wap.example/prize/fee10", "清理手机送话费"});
        prizes.add(new String[] {"100M流量包", "http://wap.example/prize/flow100", "清理手机送流量"});
        PRIZES.put("48", prizes);
        prizes = new ArrayList<>();
        prizes.add(new String[] {"50M流量包", "", ""});
        prizes.add(new String[] {"5元话费", "", ""});
        PRIZES.put("49", prizes);
        ACTS.put("49", new String[] {"刮刮乐", "每位用户有3张刮奖卡，刮开涂层即见分晓，刮中的奖品请点“领奖”领取。",
                "例：刮出“50M流量包”，领奖后流量包当月生效。", "3"});
        // a subscriber on file with the ID number that a reset of the service password asks for
        user("13812345678").idNumber = "11010119900307123X";
    }

    /** The app's current version; type "0" is an optional upgrade, "1" a mandatory one. */
    public static String version = "1.0";
    public static String upgradeType = "0";
    public static String upgradeNote = "";

    /** The subscriber with this number, made on first use. */
    public static synchronized User user(String phone) {
        User u = USERS.get(phone);
        if (u == null) {
            u = new User(phone);
            u.messages.add(new String[] {"1", "欢迎使用", "2026-12-17 09:00", "http://wap.example/pams2/l/s.do?j=l&p=52&c=40461", "2",
                    "欢迎使用我的应用，流量、清理、加速都在首页。"});
            USERS.put(phone, u);
        }
        return u;
    }

    /** The subscriber with this number whose boss code this is, or null. */
    static synchronized User subscriber(String bossCode, String phone) {
        User u = USERS.get(phone);
        return u != null && bossCode.equals(u.bossCode) ? u : null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/pams2/")) {
            new PortalServer().handle(exchange);
            return;
        }
        if (path.startsWith("/sc_ai_service/download/")) {
            String name = "iwant-" + version + ".apk";
            if (!path.endsWith("/" + name)) {
                StandIn.reply(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            StandIn.reply(exchange, 200, "application/vnd.android.package-archive",
                    ("iwant " + version).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = URLDecoder.decode(new String(StandIn.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), "UTF-8");
        Map<String, String> req = new HashMap<>();
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            for (int i = 0; i < root.getAttributes().getLength(); i++) {
                req.put(root.getAttributes().item(i).getNodeName(), root.getAttributes().item(i).getNodeValue());
            }
        } catch (Exception e) {
            StandIn.reply(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        String sid = cookie.startsWith("JSESSIONID=") ? cookie.substring("JSESSIONID=".length()) : "";
        String answer;
        synchronized (IwantServer.class) {
            answer = answer(req, root, SESSIONS.get(sid), sid);
        }
        StandIn.reply(exchange, 200, "text/xml;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    private static String answer(Map<String, String> req, Element root, String sessionPhone, String sid) {
        String method = String.valueOf(req.get("method"));
        switch (method) {
            case "get_sms_code": {
                String phone = des(req.get("phone"));
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return resp("1", "des", "手机号码不正确");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                CODES.put(phone, code);
                StandIn.sendSms(phone, code, "您的验证码是" + code + "，60秒内有效。");
                return resp("0");
            }
            case "user_login": {
                String phone = des(req.get("phone"));
                String pwd = des(req.get("pwd"));
                boolean ok;
                if ("1".equals(req.get("type"))) {
                    ok = phone != null && USERS.containsKey(phone) && pwd != null
                            && pwd.equals(USERS.get(phone).servicePassword);
                    if (!ok) {
                        return resp("1", "des", "服务密码错误");
                    }
                } else {
                    ok = phone != null && pwd != null && pwd.equals(CODES.get(phone));
                    if (!ok) {
                        return resp("1", "des", "验证码错误");
                    }
                    CODES.remove(phone);
                }
                User u = user(phone);
                u.bossCode = token();
                LOGGED_IN.add(phone);
                return resp("0", "code", u.bossCode);
            }
            case "user_start": {
                String phone = sessionPhone;
                if (LOGGED_IN.remove(req.get("phone"))) {
                    phone = req.get("phone");
                    sid = token();
                    SESSIONS.put(sid, phone);
                }
                if (phone == null) {
                    return resp("500", "des", "请先登录");
                }
                return resp("0", "sid", sid, "mobile", phone);
            }
            case "get_mobile":
                return sessionPhone == null ? resp("1", "des", "未登录") : resp("0", "mobile", sessionPhone);
            case "get_data_stream": {
                String phone = des(req.get("phone"));
                User u = phone == null ? null : USERS.get(phone);
                if (u == null || u.bossCode == null || !u.bossCode.equals(req.get("boss_code"))) {
                    return resp("1", "des", "查询失败");
                }
                return resp("0", "total", u.flowTotal + "M", "use", u.flowUsed + "M",
                        "surplus", Math.max(0, u.flowTotal - u.flowUsed) + "M");
            }
            case "get_msg": {
                if (sessionPhone == null) {
                    return resp("100", "des", "登录已过期");
                }
                List<String[]> msgs = user(sessionPhone).messages;
                StringBuilder sb = new StringBuilder("<resp rc=\"0\" sum=\"" + msgs.size() + "\">");
                for (String[] m : msgs) {
                    sb.append("<msg id=\"").append(esc(m[0])).append("\" title=\"").append(esc(m[1]))
                            .append("\" time=\"").append(esc(m[2])).append("\" uri=\"").append(esc(m[3]))
                            .append("\" page_type=\"").append(esc(m[4])).append("\">").append(esc(m[5])).append("</msg>");
                }
                return sb.append("</resp>").toString();
            }
            case "get_sms_content":
                return resp("0", "sms_content", hex("我在用“移动卫士”，查流量、清理手机都很方便，推荐你也试试！下载："
                        + "http://wap.example/sc_ai_service/download/iwant-" + version + ".apk"));
            case "reset_pwd": {
                String phone = des(req.get("phone"));
                String bossCode = des(req.get("boss_code"));
                User u = phone == null || bossCode == null ? null : USERS.get(phone);
                if (u == null || !bossCode.equals(u.bossCode)) {
                    return resp("1", "des", "登录已过期，请重新登录");
                }
                if (u.idNumber == null || !u.idNumber.equalsIgnoreCase(des(req.get("id_code")))) {
                    return resp("1", "des", "身份证号码与机主登记的不符");
                }
                u.servicePassword = String.format("%06d", RANDOM.nextInt(1000000));
                StandIn.sendSms(phone, u.servicePassword, "您的服务密码已重置为" + u.servicePassword + "，请妥善保管。");
                return resp("0");
            }
            case "update_pwd": {
                String phone = des(req.get("phone"));
                User u = phone == null ? null : USERS.get(phone);
                if (u == null || u.bossCode == null || !u.bossCode.equals(req.get("boss_code"))) {
                    return resp("1", "des", "登录已过期，请重新登录");
                }
                if (u.servicePassword == null || !u.servicePassword.equals(des(req.get("old_pwd")))) {
                    return resp("1", "des", "原服务密码不正确");
                }
                u.servicePassword = des(req.get("new_pwd"));
                return resp("0");
            }
            case "get_adv":
                return resp("0", "sum", "0");
            case "upgrade":
                if (version.equals(req.get("c_v"))) {
                    return resp("0");
                }
                return "<resp rc=\"1\"><upgrade des=\"" + esc(upgradeNote) + "\" url=\""
                        + "http://wap.example/sc_ai_service/download/iwant-" + esc(version) + ".apk\" size=\""
                        + ("iwant " + version).length() + "\" c_v=\"" + esc(version) + "\" type=\""
                        + esc(upgradeType) + "\"/></resp>";
            case "do_lottery": {
                List<String[]> left = PRIZES.get(req.get("act_id"));
                if (left == null || left.isEmpty()) {
                    return resp("0");
                }
                String[] prize = left.remove(0);
                RECORDS.add(req);
                return resp("100", "prize", prize[0], "notes", prize[1] + "," + prize[2]);
            }
            case "act_info": {
                String[] act = ACTS.get(req.get("act_id"));
                return act == null ? resp("1", "des", "活动不存在") : resp("0", "name", act[0], "rule", act[1], "sample", act[2]);
            }
            case "act_user_info":
            case "award":
            case "draw":
            case "claim":
                return scratchCard(method, req, sessionPhone);
            case "boss_shtcx":
            case "boss_shtsl":
            case "boss_shtbg":
            case "boss_shtbdqx":
                return boss(method, req);
            case "app_launched":
            case "crash_report":
            case "page_view":
            case "online_time":
            case "popup_click":
            case "share_log":
            case "push_msg_dc":
            case "version_uprade":
            case "app_download_log":
            case "app_upgrade_log":
            case "app_start_log":
                RECORDS.add(req);
                return resp("0");
            default:
                String store = Catalogue.answer(method, req, root, sessionPhone);
                if (store != null) {
                    return store;
                }
                System.out.println("[iwant server] no method " + method);
                return resp("1", "des", "no method " + method);
        }
    }

    /** The scratch card: a subscriber's cards and prizes, a card drawn from the prize store, scratched, claimed. */
    private static String scratchCard(String method, Map<String, String> req, String sessionPhone) {
        if (sessionPhone == null || !sessionPhone.equals(req.get("mobile"))) {
            return resp("100", "des", "登录已过期，请重新登录");
        }
        User u = user(sessionPhone);
        if ("claim".equals(method)) {
            for (String[] award : u.awards) {
                if (award[0].equals(req.get("award_id"))) {
                    if ("1".equals(award[3])) {
                        return resp("1", "des", "奖品已经领取过了");
                    }
                    award[3] = "1";
                    RECORDS.add(req);
                    return resp("0");
                }
            }
            return resp("1", "des", "没有这个奖品");
        }
        String actId = req.get("act_id");
        String[] act = ACTS.get(actId);
        if (act == null) {
            return resp("1", "des", "活动不存在");
        }
        int left = u.cards.computeIfAbsent(actId, a -> Integer.valueOf(act[3]));
        if ("act_user_info".equals(method)) {
            StringBuilder sb = new StringBuilder("<resp rc=\"0\" cards=\"" + left + "\">");
            for (String[] award : u.awards) {
                if (award[1].equals(actId)) {
                    sb.append("<award id=\"").append(award[0]).append("\" prize=\"").append(esc(award[2]))
                            .append("\" claimed=\"").append(award[3]).append("\"/>");
                }
            }
            return sb.append("</resp>").toString();
        }
        if ("award".equals(method)) {
            if (u.card == null || !u.card[1].equals(actId)) {
                if (left <= 0) {
                    return resp("1", "des", "您的刮奖卡已用完");
                }
                List<String[]> pool = PRIZES.get(actId);
                u.card = new String[] {token(), actId, pool == null || pool.isEmpty() ? "" : pool.remove(0)[0]};
            }
            return resp("0", "card_id", u.card[0], "prize", u.card[2],
                    "tips", u.card[2].isEmpty() ? "很遗憾，这次没有刮中，再接再厉！" : "恭喜您刮中" + u.card[2]);
        }
        if (u.card == null || !u.card[0].equals(req.get("card_id"))) {
            return resp("1", "des", "这张刮奖卡无效");
        }
        u.cards.put(actId, left - 1);
        String awardId = "";
        if (!u.card[2].isEmpty()) {
            awardId = token();
            u.awards.add(new String[] {awardId, actId, u.card[2], "0"});
        }
        u.card = null;
        return resp("0", "cards", String.valueOf(left - 1), "award_id", awardId);
    }

    /** The second number: query, order, change and close; for the subscriber whose log-in session the request carries. */
    private static String boss(String method, Map<String, String> req) {
        String phone = des(req.get("phone"));
        User u = phone == null ? null : USERS.get(phone);
        // boss_code: "sc_cmnet_code=" and the hex of "<code from user_login>|<phone>|<time>"
        String[] session = new String(unhex(String.valueOf(req.get("boss_code")).replace("sc_cmnet_code=", "")),
                StandardCharsets.UTF_8).split("\\|");
        if (u == null || u.bossCode == null || !u.bossCode.equals(session[0])) {
            return resp("1", "des", "登录已过期");
        }
        if ("boss_shtsl".equals(method) == (u.vicePhone != null)) {
            return resp("1", "des", u.vicePhone != null ? "已开通安全小号" : "未开通安全小号");
        }
        switch (method) {
            case "boss_shtcx":
                return resp("0", "vice_phone", u.vicePhone);
            case "boss_shtbdqx":
                u.vicePhone = null;
                return resp("0");
            default: // order, or change to another number
                String vice;
                boolean taken;
                do {
                    vice = String.format("147%08d", RANDOM.nextInt(100000000));
                    taken = false;
                    for (User o : USERS.values()) {
                        taken |= vice.equals(o.vicePhone);
                    }
                } while (taken);
                u.vicePhone = vice;
                return resp("0");
        }
    }

    /** The bytes of a hex string; none when it isn't one. */
    private static byte[] unhex(String hex) {
        byte[] data = new byte[hex.length() / 2];
        try {
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
        } catch (NumberFormatException e) {
            return new byte[0];
        }
        return data;
    }

    private static String resp(String rc, String... attrs) {
        StringBuilder sb = new StringBuilder("<resp rc=\"" + rc + "\"");
        for (int i = 0; i < attrs.length; i += 2) {
            sb.append(' ').append(attrs[i]).append("=\"").append(esc(attrs[i + 1])).append('"');
        }
        return sb.append("/>").toString();
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String token() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    /** The app sends numbers and codes DES-encrypted, hex-encoded; null when it isn't. */
    static String des(String hex) {
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("KEY_HERE".getBytes(StandardCharsets.UTF_8), "DES"),
                    new IvParameterSpec(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
            return new String(c.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

}
