/*
 * Stand-in for the hbx server's "my" services (not the app's code), part of HbxServer: each
 * user's cards (tickets: use, give away), their shop orders with the e-codes bought, the feedback
 * they sent and their second numbers (和多号: apply, power on and off, cancel), kept per user and
 * answered from that store. A new user starts with two cards to use and one out of date, one
 * order of two codes (one used) and no second number.
 */
package standin;

import static standin.HbxServer.json;
import static standin.HbxServer.page;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.HbxServer.Call;
import standin.HbxServer.Refusal;
import standin.HbxServer.User;

final class HbxMy {

    private static final String HBX = HbxServer.HBX;
    private static final String REFUSED = "00000001";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Store> STORES = new HashMap<>();
    private static int serial = 1000;

    /** A card; status 1 not used, 2 used, 3 out of date, 4 given away. */
    static final class Ticket {
        String id = "T" + (++serial), name, val, unit, type, remark, expire, app = "和生活", status = "1";
        boolean giftable;

        /** Not used and past its date: out of date. */
        String status() {
            return "1".equals(status) && LocalDate.parse(expire).isBefore(LocalDate.now()) ? "3" : status;
        }
    }

    static final class Order {
        String no = "HB" + LocalDate.now().toString().replace("-", "") + (++serial);
        String code = "A1001", name = "肯德基50元代金券", newPrice = "39.90", oldPrice = "50.00", sold = "1280";
        String time = "2026-12-01 12:30:00", expiry = "2027-03-31", pay = "79.80", pre = "20.20";
        /** its codes: {code, "0" not used | "1" used} */
        final List<String[]> codes = new ArrayList<>();

        List<String> usable() {
            List<String> usable = new ArrayList<>();
            for (String[] c : codes) {
                if ("0".equals(c[1])) {
                    usable.add(c[0]);
                }
            }
            return usable;
        }
    }

    /** A second number: state 0 on, 1 off; business 0 in service; prefix dials through it. */
    static final class SubPhone {
        String number, order = "SP" + (++serial), state = "0", business = "0", prefix;
    }

    static final class Store {
        final List<Ticket> tickets = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
        final List<SubPhone> subPhones = new ArrayList<>();
        String authCode = "";
    }

    private HbxMy() {
    }

    static void register() {
        HbxServer.on(HBX + "/hbxV2/myticket", HbxMy::myTicket);
        HbxServer.on(HBX + "/hbx/ticketUsing", HbxMy::useTicket);
        HbxServer.on(HBX + "/hbxV2/ticketSend", HbxMy::giveTicket);
        HbxServer.on(HBX + "/order/getOrderList", c -> {
            JSONArray list = new JSONArray();
            for (Order o : page(store(c.user()).orders, c.data)) {
                list.put(json("activityCode", o.code, "activityImgUrl", img(o), "activityName", o.name,
                        "codeCount", "" + o.codes.size(), "orderDate", o.time.substring(0, 10), "orderNo", o.no, "payAmount", o.pay));
            }
            return list;
        });
        HbxServer.on(HBX + "/order/getOrderDetail", c -> {
            Order o = order(c);
            JSONArray codes = new JSONArray();
            for (String[] code : o.codes) {
                codes.put(json("code", code[0], "status", Integer.parseInt(code[1])));
            }
            return json("activityInfo", json("activityCode", o.code, "activityDetailUrl", HbxServer.BASE_URL + "/page/act/" + o.code + ".html",
                            "activityImgUrl", img(o), "activityName", o.name, "newPrice", o.newPrice, "oldPrice", o.oldPrice, "soldNum", o.sold),
                    "codeInfo", json("codes", codes, "expiryDate", o.expiry),
                    "orderInfo", json("codeCount", "" + o.codes.size(), "orderNo", o.no, "orderTime", o.time,
                            "payAmount", o.pay, "preAmount", o.pre));
        });
        HbxServer.on(HBX + "/code/getCodeCanUse", c -> {
            List<Order> usable = new ArrayList<>();
            for (Order o : store(c.user()).orders) {
                if (!o.usable().isEmpty()) {
                    usable.add(o);
                }
            }
            JSONArray list = new JSONArray();
            for (Order o : page(usable, c.data)) {
                list.put(json("activityCode", o.code, "activityImgUrl", img(o), "activityName", o.name,
                        "codeCount", "" + o.usable().size(), "expiryDate", o.expiry, "orderNo", o.no));
            }
            return list;
        });
        HbxServer.on(HBX + "/code/getCodeDetail", c -> {
            Order o = order(c);
            return json("activityCode", o.code, "activityImgUrl", img(o), "activityName", o.name,
                    "codes", new JSONArray(o.usable()), "expiryDate", o.expiry, "orderNo", o.no);
        });
        HbxServer.on(HBX + "/hbx/comment", c -> {
            String advise = c.data.optString("advise").trim();
            if (advise.isEmpty()) {
                throw new Refusal(REFUSED, "请输入您的意见");
            }
            store(c.user()).feedback.add(advise);
            return null;
        });
        HbxServer.on(HBX + "/hdh/subPhone", HbxMy::subPhone);
    }

    /** The user's store, made with a new user's cards and order. */
    static synchronized Store store(User u) {
        Store s = STORES.get(u.phone);
        if (s == null) {
            s = new Store();
            STORES.put(u.phone, s);
            s.tickets.add(ticket("100M流量券", "100", "M", "4", "激活后立即生效，当月有效", "2027-06-30", true));
            s.tickets.add(ticket("5元现金券", "5", "元", "2", "商城满50元可用", "2027-06-30", false));
            s.tickets.add(ticket("10元话费券", "10", "元", "3", "激活后次月中下旬到账", "2026-11-30", false));
            Order o = new Order();
            o.codes.add(new String[] {code(), "1"});
            o.codes.add(new String[] {code(), "0"});
            s.orders.add(o);
            counts(u, s);
        }
        return s;
    }

    static Ticket ticket(String name, String val, String unit, String type, String remark, String expire, boolean giftable) {
        Ticket t = new Ticket();
        t.name = name;
        t.val = val;
        t.unit = unit;
        t.type = type;
        t.remark = remark;
        t.expire = expire;
        t.giftable = giftable;
        return t;
    }

    /** The My tab's counts: cards to use, e-codes to use. */
    static void counts(User u, Store s) {
        u.tickets = 0;
        for (Ticket t : s.tickets) {
            u.tickets += "1".equals(t.status()) ? 1 : 0;
        }
        u.eCodes = 0;
        for (Order o : s.orders) {
            u.eCodes += o.usable().size();
        }
    }

    /** Cards by status (2 takes the given-away ones too), a page of them. */
    private static Object myTicket(Call c) throws Refusal {
        String status = c.data.optString("status", "1");
        List<Ticket> shown = new ArrayList<>();
        for (Ticket t : store(c.user()).tickets) {
            if (t.status().equals(status) || ("2".equals(status) && "4".equals(t.status))) {
                shown.add(t);
            }
        }
        JSONArray list = new JSONArray();
        for (Ticket t : page(shown, c.data)) {
            boolean usable = "1".equals(t.status()) && ("3".equals(t.type) || "4".equals(t.type));
            list.put(json("remark", t.remark, "ticketId", t.id, "ticketVal", t.val, "ticketName", t.name,
                    "ticketType", t.type, "unit", t.unit, "status", t.status(), "expireTime", t.expire, "appName", t.app,
                    "checkSend", t.giftable && "1".equals(t.status()) ? "1" : "0", "checkUse", usable ? "1" : "0"));
        }
        return json("info", "2".equals(status) ? "共" + shown.size() + "张" : "", "ticketList", list);
    }

    /** Activates a data (4) or credit (3) card: data cards add their megabytes at once. */
    private static Object useTicket(Call c) throws Refusal {
        User u = c.user();
        Ticket t = ticket(c, store(u));
        if (!"1".equals(t.status()) || !("3".equals(t.type) || "4".equals(t.type))) {
            throw new Refusal(REFUSED, "该卡券不可激活");
        }
        t.status = "2";
        if ("4".equals(t.type)) {
            u.flowTotalMb += Integer.parseInt(t.val);
        }
        counts(u, store(u));
        return null;
    }

    /** Gives a card to another number, which gets it to use. */
    private static Object giveTicket(Call c) throws Refusal {
        User u = c.user();
        String friend = c.data.optString("fidMobile");
        if (!friend.matches("1\\d{10}")) {
            throw new Refusal(REFUSED, "请输入正确的手机号码");
        }
        if (friend.equals(u.phone)) {
            throw new Refusal(REFUSED, "不能赠送给自己");
        }
        Ticket t = ticket(c, store(u));
        if (!t.giftable || !"1".equals(t.status())) {
            throw new Refusal(REFUSED, "该卡券不可赠送");
        }
        t.status = "4";
        User f = HbxServer.user(friend);
        Store fs = store(f);
        fs.tickets.add(ticket(t.name, t.val, t.unit, t.type, t.remark, t.expire, false));
        counts(u, store(u));
        counts(f, fs);
        return null;
    }

    private static Ticket ticket(Call c, Store s) throws Refusal {
        for (Ticket t : s.tickets) {
            if (t.id.equals(c.data.optString("ticketId"))) {
                return t;
            }
        }
        throw new Refusal(REFUSED, "卡券不存在");
    }

    private static Order order(Call c) throws Refusal {
        for (Order o : store(c.user()).orders) {
            if (o.no.equals(c.data.optString("orderNo"))) {
                return o;
            }
        }
        throw new Refusal(REFUSED, "订单不存在");
    }

    /** The second numbers: userInfo (with a new authcode), subPhoneApply, subPhonePoweronoff, subPhoneCancle. */
    private static Object subPhone(Call c) throws Refusal {
        Store s = store(c.user());
        String type = c.data.optString("type");
        if ("userInfo".equals(type)) {
            s.authCode = Long.toHexString(RANDOM.nextLong());
            JSONArray list = new JSONArray();
            for (SubPhone p : s.subPhones) {
                list.put(json("subphone", p.number, "order", p.order, "state", p.state, "type", "1",
                        "business", p.business, "prefix", p.prefix));
            }
            return json("authcode", s.authCode, "subPhoneList", list);
        }
        if (s.authCode.isEmpty() || !s.authCode.equals(c.data.optString("authcode"))) {
            throw new Refusal(REFUSED, "授权已失效，请重新进入");
        }
        if ("subPhoneApply".equals(type)) {
            if (s.subPhones.size() >= 3) {
                throw new Refusal(REFUSED, "最多可申请3个副号");
            }
            SubPhone p = new SubPhone();
            p.number = newNumber();
            // 12583 + the number's place (1 to 3) dials through it
            List<String> taken = new ArrayList<>();
            for (SubPhone q : s.subPhones) {
                taken.add(q.prefix);
            }
            for (int i = 1; p.prefix == null; i++) {
                p.prefix = taken.contains("12583" + i) ? null : "12583" + i;
            }
            s.subPhones.add(p);
            return json("subphone", p.number);
        }
        SubPhone p = null;
        for (SubPhone q : s.subPhones) {
            p = q.number.equals(c.data.optString("subphone")) ? q : p;
        }
        if (p == null) {
            throw new Refusal(REFUSED, "副号不存在");
        }
        if ("subPhonePoweronoff".equals(type)) {
            // status 1 powers on, 0 off
            p.state = "1".equals(c.data.optString("status")) ? "0" : "1";
        } else if ("subPhoneCancle".equals(type)) {
            s.subPhones.remove(p);
        } else {
            throw new Refusal(REFUSED, "不支持的业务类型");
        }
        return null;
    }

    /** A number that no user holds yet. */
    private static String newNumber() {
        while (true) {
            String n = "147" + String.format("%08d", RANDOM.nextInt(100000000));
            boolean taken = false;
            for (Store s : STORES.values()) {
                for (SubPhone p : s.subPhones) {
                    taken |= p.number.equals(n);
                }
            }
            if (!taken) {
                return n;
            }
        }
    }

    private static String code() {
        return String.format("%06d%06d", RANDOM.nextInt(1000000), RANDOM.nextInt(1000000));
    }

    private static String img(Order o) {
        return HbxServer.BASE_URL + "/img/act/" + o.code + ".png";
    }
}
