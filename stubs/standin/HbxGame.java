/*
 * Stand-in for the hbx server's game (not the app's code), a part of HbxServer: every call goes to
 * {base}/har-hbx-front/game/baseData with its ReqType. It answers from its own store: each
 * player's map scene and the node the panda stands on, power (3 a day; a walk to the next node
 * takes 3, a friend's power picked gives 1, at most 6 a day), friends, uploaded contacts,
 * footprints, trips and coin records; the coins themselves are the user's (HbxServer.User), so
 * what the game, an exchange or a gift changes shows everywhere. A data exchange adds to the
 * user's plan at once; phone credit comes the next month.
 */
package standin;

import static standin.HbxServer.BASE_URL;
import static standin.HbxServer.HBX;
import static standin.HbxServer.json;
import static standin.HbxServer.on;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HbxGame {

    static final String GAME = HBX + "/game/baseData#";
    /** power when full, which a walk takes; the power that friends may give a day */
    static final int FULL_POWER = 3, MAX_EXTRA_POWER = 6;
    static final String GIFT_FLOW_MB = "100";

    /** A scene: its stops from the start to the end, the coins at each node (the last is the gift). */
    static final class Scene {
        final String topic;
        final String[] stops;
        final int[] coins;
        final int kmPerStep;

        Scene(String topic, int kmPerStep, String[] stops, int... coins) {
            this.topic = topic;
            this.kmPerStep = kmPerStep;
            this.stops = stops;
            this.coins = coins;
        }
    }

    static final List<Scene> SCENES = new ArrayList<>();

    /** The exchanges: {id, number, unit, type, prizeStatus (2 data, 3 credit), coins, old price, discount, limit}. */
    static final List<Object[]> CASH = new ArrayList<>();

    static {
        SCENES.add(new Scene("宽窄巷子一日游", 2, new String[]{"天府广场", "人民公园", "祠堂街", "长顺街", "窄巷子",
                "井巷子", "支矶石", "泡桐树街", "宽巷子"}, 5, 10, 15, 20, 10, 25, 30, 60));
        SCENES.add(new Scene("都江堰之旅", 5, new String[]{"灌县古城", "南桥", "离堆公园", "鱼嘴", "二王庙", "玉垒山"},
                10, 20, 35, 45, 60));
        CASH.add(new Object[]{1, 30, "M", "流量", "2", 50, "", "", 0});
        CASH.add(new Object[]{2, 100, "M", "流量", "2", 150, "180金币", "8.3折", 3});
        CASH.add(new Object[]{3, 5, "元", "话费", "3", 100, "", "", 0});
        CASH.add(new Object[]{4, 10, "元", "话费", "3", 200, "", "", 0});
    }

    /** One user's game. Records are newest last: {type, time, detail, way}. */
    public static final class Player {
        final String phone;
        int scene, node, km;
        public int power = FULL_POWER;
        int todayHp, activeHp = FULL_POWER;
        String day = "", x = "", y = "";
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> pickedToday = new HashSet<>();
        /** number -> name, from the uploaded contacts */
        final Map<String, String> contacts = new LinkedHashMap<>();
        final List<JSONObject> records = new ArrayList<>();
        final List<JSONObject> footprints = new ArrayList<>();
        final List<JSONObject> trips = new ArrayList<>();
        final Map<Integer, Integer> exchanged = new HashMap<>();

        Player(String phone) {
            this.phone = phone;
        }

        /** A new day: full power, nothing picked yet, power for friends to pick. */
        Player today() {
            String d = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (!d.equals(day)) {
                day = d;
                power = Math.max(power, FULL_POWER);
                todayHp = 0;
                activeHp = FULL_POWER;
                pickedToday.clear();
            }
            return this;
        }

        Scene scene() {
            return SCENES.get(scene % SCENES.size());
        }

        String name(String phone) {
            String n = contacts.get(phone);
            return n == null ? "" : n;
        }
    }

    private static final Map<String, Player> PLAYERS = new LinkedHashMap<>();

    private HbxGame() {
    }

    static void register() {
        on(GAME + "login", HbxGame::login);
        on(GAME + "pandaWalk", HbxGame::walk);
        on(GAME + "prizeListV2", HbxGame::prizes);
        on(GAME + "goldExchangeFlow510", HbxGame::exchange);
        on(GAME + "goldCollectRecords", c -> json("type", c.data.optInt("type", 1),
                "recordsList", page(of(player(c).records, c.data.optString("type", "1")), c.data)));
        on(GAME + "giveFriendGold", HbxGame::give);
        on(GAME + "friends", HbxGame::people);
        on(GAME + "findFriend", HbxGame::find);
        on(GAME + "addFriend", HbxGame::addFriend);
        on(GAME + "addFriendBoth", c -> {
            Player p = player(c);
            String fid = registered(p, c.data.optString("fidMobile"));
            p.friends.add(fid);
            player(fid).friends.add(p.phone);
            return null;
        });
        on(GAME + "uploadMailList", HbxGame::uploadContacts);
        on(GAME + "pickPhysicalFriends", HbxGame::pickList);
        on(GAME + "collectFriendsHP", HbxGame::pick);
        on(GAME + "footPrint", c -> json("recordList", page(of(player(c).footprints, c.data.optString("type", "1")), c.data)));
        on(GAME + "trip", c -> {
            Player p = player(c);
            return json("totalTrip", String.valueOf(p.km), "tripList", page(p.trips, c.data));
        });
    }

    /** The game's base data; a scene walked to its end gives way to the next one. */
    private static Object login(HbxServer.Call c) throws HbxServer.Refusal {
        HbxServer.User u = c.user();
        Player p = player(c).today();
        p.x = c.data.optString("coordinateX", p.x);
        p.y = c.data.optString("coordinateY", p.y);
        if (p.node >= p.scene().coins.length) {
            p.scene++;
            p.node = 0;
        }
        Scene s = p.scene();
        JSONArray points = new JSONArray();
        for (int i = 0; i < s.coins.length; i++) {
            // the biggest coins on the way show from afar
            points.put(json("id", i + 1, "goldCoinsCount", s.coins[i], "isSpecial", s.coins[i] >= 30 ? 1 : 2));
        }
        String page = BASE_URL + HBX + "/page/game/";
        return json("sceneType", s.coins.length, "sceneUrl", BASE_URL + "/img/scene" + (p.scene % SCENES.size()) + ".png",
                "topic", s.topic, "startName", s.stops[0], "startUrl", page + "stop.html?name=" + s.stops[0],
                "endName", s.stops[s.stops.length - 1], "endUrl", page + "stop.html?name=" + s.stops[s.stops.length - 1],
                "bodyPower", p.power, "todayGetHp", p.todayHp, "totalGoldCoins", u.goldCoins, "curNodeId", p.node,
                "pointList", points, "mobile", u.phone, "gameRuleUrl", page + "rule.html",
                "lastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /** The panda walks to the next node with full power and finds its coins. */
    private static Object walk(HbxServer.Call c) throws HbxServer.Refusal {
        HbxServer.User u = c.user();
        Player p = player(c).today();
        Scene s = p.scene();
        if (p.node >= s.coins.length) {
            throw new HbxServer.Refusal("00000001", "已经到达" + s.stops[s.stops.length - 1] + "啦");
        }
        if (p.power < FULL_POWER) {
            throw new HbxServer.Refusal("00000002", "体力不足，去好友那里捡点体力吧");
        }
        p.power -= FULL_POWER;
        int got = s.coins[p.node++];
        u.goldCoins += got;
        p.km += s.kmPerStep;
        record(p.records, "1", "抵达" + s.stops[p.node] + "，捡到" + got + "金币", "旅行");
        p.trips.add(json("id", p.trips.size() + 1, "sceneDetail", s.topic + "：" + s.stops[p.node - 1] + " → " + s.stops[p.node],
                "stepTime", now()));
        return json("bodyPower", p.power, "totalGoldCoins", u.goldCoins, "gotCoins", got);
    }

    private static Object prizes(HbxServer.Call c) throws HbxServer.Refusal {
        HbxServer.User u = c.user();
        Player p = player(c);
        JSONArray list = new JSONArray();
        for (Object[] e : CASH) {
            list.put(json("id", e[0], "number", e[1], "unit", e[2], "type", e[3], "prizeStatus", e[4],
                    "cashGold", String.valueOf(e[5]), "cash", e[1] + "" + e[2], "oldPrice", e[6], "discount", e[7],
                    "cashRull", e[8], "status", canExchange(u, p, e) ? 1 : 0));
        }
        return json("totalGoldCoins", u.goldCoins, "url", BASE_URL + HBX + "/page/game/coin.html", "cashList", list);
    }

    private static boolean canExchange(HbxServer.User u, Player p, Object[] e) {
        int limit = (Integer) e[8];
        return u.goldCoins >= (Integer) e[5] && (limit == 0 || p.exchanged.getOrDefault((Integer) e[0], 0) < limit);
    }

    private static Object exchange(HbxServer.Call c) throws HbxServer.Refusal {
        HbxServer.User u = c.user();
        Player p = player(c);
        for (Object[] e : CASH) {
            if (e[0].equals(c.data.optInt("cashId"))) {
                if (!canExchange(u, p, e)) {
                    return json("cashDes", "", "goldCoinsCount", u.goldCoins, "cashResult", 0);
                }
                u.goldCoins -= (Integer) e[5];
                p.exchanged.merge((Integer) e[0], 1, Integer::sum);
                boolean flow = "2".equals(e[4]);
                if (flow) {
                    u.flowTotalMb += (Integer) e[1];
                }
                String what = e[1] + "" + e[2] + e[3];
                record(p.records, "2", "兑换" + what + "，使用" + e[5] + "金币", "兑换");
                return json("cashDes", "成功兑换" + what + (flow ? "，已即时到账" : "，次月中下旬到账"),
                        "goldCoinsCount", u.goldCoins, "cashResult", 1);
            }
        }
        throw new HbxServer.Refusal("00000003", "兑换项不存在");
    }

    /** Coins to another user, from the sender's balance. */
    private static Object give(HbxServer.Call c) throws HbxServer.Refusal {
        HbxServer.User u = c.user();
        Player p = player(c);
        String fid = registered(p, c.data.optString("fidMobile"));
        int count;
        try {
            count = Integer.parseInt(c.data.optString("sendCount"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count <= 0 || count > u.goldCoins) {
            throw new HbxServer.Refusal("00000004", "金币数量不正确");
        }
        u.goldCoins -= count;
        HbxServer.user(fid).goldCoins += count;
        record(p.records, "2", "向好友" + mask(fid) + "赠送" + count + "金币", "赠送");
        record(player(fid).records, "1", "好友" + mask(p.phone) + "赠送" + count + "金币", "好友赠送");
        return json("goldCoinsCount", u.goldCoins);
    }

    /** Friends (type 1) ranked by their coins, or strangers (2): the other players, the nearest first. */
    private static Object people(HbxServer.Call c) throws HbxServer.Refusal {
        final Player p = player(c);
        int type = c.data.optInt("type", 1);
        String key = c.data.optString("keyWord", "");
        List<String> phones = new ArrayList<>();
        if (type == 1) {
            for (String f : p.friends) {
                if (f.contains(key) || p.name(f).contains(key)) {
                    phones.add(f);
                }
            }
            phones.sort((a, b) -> HbxServer.user(b).goldCoins - HbxServer.user(a).goldCoins);
        } else {
            for (String f : PLAYERS.keySet()) {
                if (!f.equals(p.phone) && !p.friends.contains(f)) {
                    phones.add(f);
                }
            }
            // the newest players first where the distance is unknown
            Collections.reverse(phones);
            phones.sort((a, b) -> Double.compare(distance(p, PLAYERS.get(a)), distance(p, PLAYERS.get(b))));
        }
        List<JSONObject> list = new ArrayList<>();
        for (String f : phones) {
            list.add(json("mobile", f, "userName", p.name(f), "top", list.size() + 1,
                    "count", String.valueOf(HbxServer.user(f).goldCoins), "sceneName", player(f).scene().topic));
        }
        Collections.reverse(list);
        return json("type", type, "list", page(list, c.data));
    }

    private static double distance(Player a, Player b) {
        try {
            return Math.hypot(Double.parseDouble(a.x) - Double.parseDouble(b.x), Double.parseDouble(a.y) - Double.parseDouble(b.y));
        } catch (NumberFormatException unknown) {
            return Double.MAX_VALUE;
        }
    }

    /** 1 can be added, 2 a friend already, 3 not registered, 4 not a China Mobile number. */
    private static Object find(HbxServer.Call c) throws HbxServer.Refusal {
        Player p = player(c);
        String fid = c.data.optString("fidMobile");
        if (fid.equals(p.phone)) {
            throw new HbxServer.Refusal("00000005", "不能添加自己为好友");
        }
        int status = !fid.matches("1(3[4-9]|47|5[012789]|78|8[23478]|98)\\d{8}") ? 4
                : !Passport.isRegistered(fid) ? 3 : p.friends.contains(fid) ? 2 : 1;
        return json("status", status, "fidMobile", fid);
    }

    /** Adds a user as a friend, or takes a friend off the list; one not registered gets an invitation. */
    private static Object addFriend(HbxServer.Call c) throws HbxServer.Refusal {
        Player p = player(c);
        String fid = c.data.optString("fidMobile");
        if (fid.equals(p.phone)) {
            throw new HbxServer.Refusal("00000005", "不能添加自己为好友");
        }
        if (!Passport.isRegistered(fid)) {
            StandIn.sendSms(fid, StandIn.lastSmsCode(fid), "【和生活】您的好友" + p.phone + "邀请您一起玩和生活，下载："
                    + BASE_URL + HBX + "/page/download/index.html");
        } else {
            p.friends.add(fid);
        }
        return null;
    }

    /** The contacts: the registered ones become friends, the others can be invited. */
    private static Object uploadContacts(HbxServer.Call c) throws HbxServer.Refusal {
        Player p = player(c);
        JSONArray list;
        try {
            list = new JSONArray(c.data.optString("mailList", "[]"));
        } catch (JSONException e) {
            throw new HbxServer.Refusal("00000006", "通讯录格式不正确");
        }
        for (int i = 0; i < list.length(); i++) {
            String m = list.optJSONObject(i).optString("mobile").replaceAll("\\D", "");
            m = m.length() > 11 ? m.substring(m.length() - 11) : m;
            if (m.matches("1\\d{10}") && !m.equals(p.phone)) {
                p.contacts.put(m, list.optJSONObject(i).optString("name"));
                if (Passport.isRegistered(m)) {
                    p.friends.add(m);
                }
            }
        }
        return null;
    }

    /** Friends with the power they have left to pick (1) or none (0), then contacts to invite (2). */
    private static Object pickList(HbxServer.Call c) throws HbxServer.Refusal {
        Player p = player(c).today();
        JSONArray list = new JSONArray();
        for (String f : p.friends) {
            Player fp = player(f).today();
            list.put(json("name", p.name(f), "mobile", f, "hp", fp.activeHp,
                    "status", fp.activeHp > 0 && !p.pickedToday.contains(f) ? 1 : 0));
        }
        for (Map.Entry<String, String> e : p.contacts.entrySet()) {
            if (!Passport.isRegistered(e.getKey())) {
                list.put(json("name", e.getValue(), "mobile", e.getKey(), "hp", 0, "status", 2));
            }
        }
        return json("appDownLoadUrl", BASE_URL + HBX + "/page/download/index.html", "inviteFriendsGiveFlow", GIFT_FLOW_MB,
                "friendList", list);
    }

    /** One power from a friend, once a friend a day; the friend finds the footprint. */
    private static Object pick(HbxServer.Call c) throws HbxServer.Refusal {
        Player p = player(c).today();
        String fid = c.data.optString("fidMobile");
        if (!p.friends.contains(fid)) {
            throw new HbxServer.Refusal("00000007", "对方还不是您的好友");
        }
        Player fp = player(fid).today();
        if (p.power >= FULL_POWER) {
            throw new HbxServer.Refusal("00000008", "体力值已满，使用后再来捡吧~");
        }
        if (p.todayHp >= MAX_EXTRA_POWER) {
            throw new HbxServer.Refusal("00000009", "明天再来捡吧~");
        }
        if (fp.activeHp <= 0 || !p.pickedToday.add(fid)) {
            throw new HbxServer.Refusal("00000010", "该好友暂时没有体力值可捡哦~");
        }
        p.power++;
        p.todayHp++;
        fp.activeHp--;
        String who = fp.name(p.phone).isEmpty() ? mask(p.phone) : fp.name(p.phone);
        fp.footprints.add(json("type", "1", "fidMobile", p.phone, "detail", who + "捡走了您1点体力", "time", now()));
        return json("selfHP", p.power, "todayGetHP", p.todayHp,
                "friendName", p.name(fid).isEmpty() ? mask(fid) : p.name(fid), "friendActiveHP", fp.activeHp);
    }

    /** The scene's map: a plain field of its own colour. */
    static byte[] sceneImage(String path) throws IOException {
        BufferedImage img = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(path.endsWith("1.png") ? new Color(0xA5D6A7) : new Color(0xC8E6C9));
        g.fillRect(0, 0, 90, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Player player(HbxServer.Call c) throws HbxServer.Refusal {
        return player(c.user().phone);
    }

    public static Player player(String phone) {
        Player p = PLAYERS.get(phone);
        if (p == null) {
            p = new Player(phone);
            PLAYERS.put(phone, p);
        }
        return p;
    }

    /** Another registered user, not oneself. */
    private static String registered(Player p, String fid) throws HbxServer.Refusal {
        if (fid.equals(p.phone)) {
            throw new HbxServer.Refusal("00000005", "不能对自己操作哦");
        }
        if (!Passport.isRegistered(fid)) {
            throw new HbxServer.Refusal("00000011", "该号码还不是和生活用户");
        }
        return fid;
    }

    private static void record(List<JSONObject> to, String type, String detail, String way) {
        to.add(json("id", to.size() + 1, "type", type, "time", now(), "detail", detail, "way", way));
    }

    private static List<JSONObject> of(List<JSONObject> records, String type) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject r : records) {
            if (type.equals(r.optString("type"))) {
                list.add(r);
            }
        }
        return list;
    }

    /** The asked page (from 1; 0 is the first too) of a list kept newest last, newest first. */
    private static JSONArray page(List<JSONObject> newestLast, JSONObject data) {
        List<JSONObject> newestFirst = new ArrayList<>(newestLast);
        Collections.reverse(newestFirst);
        return new JSONArray(HbxServer.page(newestFirst, data));
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
