/*
 * Stand-in for the hbx server's traffic and shop side (not the app's code), a part of HbxServer:
 * the user's data packages and bill (the operator's self-service, "boss"), the flow store's menu,
 * the merchants' activities, each user's coupons and orders. It answers from its own store: the
 * packages are the user's plan (HbxServer.User), the bill is a list of purchases per user, an
 * order takes the activity, quantity and coupon that the app sends. An order is paid when the
 * payment service says so (paid(), the payment's notice to the merchant), which the Alipay
 * stand-in never does; a paid order's codes and gift join the user's orders and cards (HbxMy).
 */
package standin;

import static standin.HbxServer.BASE_URL;
import static standin.HbxServer.HBX;
import static standin.HbxServer.items;
import static standin.HbxServer.json;
import static standin.HbxServer.on;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HbxShop {

    /** The flow store's entries: {icon, link, name}. */
    public static final List<String[]> FLOW_MENUS = new ArrayList<>();
    /** The plan's own package holds up to this much; the rest of the total is a 4G package. */
    static final int PLAN_MB = 1024;
    static final String SH = "/har-sh-front-V1";
    /** The shop's banners: {image, link, name}. */
    public static final List<String[]> SHOP_BANNERS = new ArrayList<>();
    /** The merchants' activities, the hot ones first. */
    public static final List<Activity> ACTIVITIES = new ArrayList<>();
    /** Each user's coupons: {id, name, type 1 rate | 2 amount, value, least price or "", most off or ""}. */
    private static final Map<String, List<String[]>> COUPONS = new HashMap<>();
    private static final Map<String, List<Order>> ORDERS = new HashMap<>();
    /** Each user's purchases of packages: {date yyyy-MM-dd, name, price in yuan}. */
    private static final Map<String, List<String[]>> BILLS = new HashMap<>();
    private static int orders;

    /** An activity that a merchant sells, and the card that comes with it: {name, value, unit, type} or null. */
    public static final class Activity {
        public final String code, name, newPrice, oldPrice;
        final String[] gift;
        public final boolean hot;
        public int stock, sold;

        Activity(String code, String name, String newPrice, String oldPrice, int stock, String[] gift, boolean hot) {
            this.code = code;
            this.name = name;
            this.newPrice = newPrice;
            this.oldPrice = oldPrice;
            this.stock = stock;
            this.gift = gift;
            this.hot = hot;
        }

        JSONObject toJson() {
            return json("activityCode", code, "activityImgUrl", BASE_URL + "/img/act/" + code + ".png", "activityName", name,
                    "newPrice", newPrice, "oldPrice", oldPrice, "soldNum", sold,
                    "ticketNames", gift == null ? new JSONArray() : new JSONArray().put("赠" + gift[0]));
        }
    }

    /** A user's order of an activity; its codes once paid. */
    static final class Order {
        final String no;
        final Activity activity;
        final int count;
        final String[] coupon;
        final double off;
        final String payMoney;
        final List<String> codes = new ArrayList<>();

        Order(String no, Activity activity, int count, String[] coupon, double off) {
            this.no = no;
            this.activity = activity;
            this.count = count;
            this.coupon = coupon;
            this.off = off;
            this.payMoney = money(count * Double.parseDouble(activity.newPrice) - off);
        }
    }

    static {
        FLOW_MENUS.add(new String[]{BASE_URL + "/img/flow_4g.png", BASE_URL + HBX + "/page/flow/4g.html", "4G流量包"});
        FLOW_MENUS.add(new String[]{BASE_URL + "/img/flow_super.png", BASE_URL + HBX + "/page/flow/super.html", "超级包"});
        FLOW_MENUS.add(new String[]{BASE_URL + "/img/flow_night.png", BASE_URL + HBX + "/page/flow/night.html", "夜间流量包"});
        FLOW_MENUS.add(new String[]{BASE_URL + "/img/flow_refuel.png", BASE_URL + HBX + "/page/flow/refuel.html", "流量加油包"});
        SHOP_BANNERS.add(new String[]{BASE_URL + "/img/shop1.png", BASE_URL + SH + "/page/act/hotpot.html", "火锅节"});
        SHOP_BANNERS.add(new String[]{BASE_URL + "/img/shop2.png", BASE_URL + SH + "/page/act/movie.html", "周末观影"});
        ACTIVITIES.add(new Activity("A1001", "肯德基50元代金券", "39.90", "50.00", 50, new String[]{"100M流量券", "100", "M", "4"}, true));
        ACTIVITIES.add(new Activity("A1002", "电影票通兑券", "19.90", "40.00", 100, null, true));
        ACTIVITIES.add(new Activity("A1003", "咖啡买一送一", "15.00", "30.00", 30, null, false));
        ACTIVITIES.add(new Activity("A1004", "精洗轿车一次", "9.90", "35.00", 20, null, false));
        ACTIVITIES.add(new Activity("A1005", "生日蛋糕8折", "49.00", "88.00", 10, null, false));
    }

    private HbxShop() {
    }

    static void register() {
        on(HBX + "/boss/index", c -> {
            HbxServer.User u = c.user();
            return "bill".equals(c.data.optString("type")) ? json("bill", bill(u.phone)) : packages(u);
        });
        on(HBX + "/hbx/flowMarket", c -> {
            c.user();
            return json("menu", items(FLOW_MENUS, "iconUrl", "menuUrl", "name"), "lineCount", 4);
        });
        on(SH + "/sh/homePage", c -> {
            JSONArray hot = new JSONArray(), nor = new JSONArray(), banners = new JSONArray();
            List<Activity> others = new ArrayList<>();
            for (Activity a : ACTIVITIES) {
                if (a.hot) {
                    hot.put(a.toJson());
                } else {
                    others.add(a);
                }
            }
            for (Activity a : HbxServer.page(others, c.data)) {
                nor.put(a.toJson());
            }
            for (int i = 0; i < SHOP_BANNERS.size(); i++) {
                String[] b = SHOP_BANNERS.get(i);
                banners.put(json("bannerImgUrl", b[0], "bannerUrl", b[1], "bannerName", b[2], "bannerSort", i + 1));
            }
            return json("activityDetailUrl", BASE_URL + SH + "/page/activity.html", "bannerList", banners,
                    "hotActivityList", hot, "norActivityList", nor);
        });
        on(SH + "/order/prepareOrder", c -> {
            Activity a = activity(c);
            JSONArray tickets = new JSONArray();
            for (String[] t : coupons(c.user().phone)) {
                tickets.put(json("ticketId", t[0], "ticketName", t[1], "ticketType", Integer.parseInt(t[2]),
                        "ticketVal", t[3], "useFullMoney", t[4], "maxOffsetMoney", t[5]));
            }
            return json("activityName", a.name, "price", a.newPrice, "activityCount", a.stock - a.sold, "ticketList", tickets);
        });
        on(SH + "/api/shPay/HPF10001", c -> {
            HbxServer.User u = c.user();
            Activity a = activity(c);
            int count = c.data.optInt("count");
            if (count < 1 || count > a.stock - a.sold) {
                throw new HbxServer.Refusal("00000007", "库存不足");
            }
            String[] coupon = null;
            double off = 0;
            if (c.data.has("couponId")) {
                for (String[] t : coupons(u.phone)) {
                    coupon = t[0].equals(c.data.optString("couponId")) ? t : coupon;
                }
                off = coupon == null ? 0 : off(coupon, Double.parseDouble(a.newPrice));
                if (off <= 0) {
                    throw new HbxServer.Refusal("00000008", "优惠券不可用");
                }
            }
            Order o = new Order(String.format("SH%08d", ++orders), a, count, coupon, off);
            ORDERS.computeIfAbsent(u.phone, p -> new ArrayList<>()).add(o);
            return json("orderNo", o.no, "actPic", BASE_URL + "/img/act/" + a.code + ".png", "actName", a.name,
                    "actValue", a.newPrice, "count", "" + count, "payMoney", o.payMoney);
        });
        // what the pay type needs: Alipay's order string, HB's cashier page, WeChat's prepay order
        on(SH + "/api/shPay/HPF10002", c -> {
            Order o = order(c);
            if (!o.codes.isEmpty()) {
                throw new HbxServer.Refusal("00000004", "订单已支付");
            }
            String trade = "out_trade_no=" + o.no + "&total_fee=" + o.payMoney + "&subject=" + o.activity.name;
            switch (c.data.optInt("shPayType")) {
                case 1:
                    return "partner=hbx&" + trade + "&notify_url=" + BASE_URL + SH + "/api/shPay/notify";
                case 2:
                    return BASE_URL + SH + "/pay/hb.html?" + trade;
                case 3:
                    return "prepay_id=wx" + o.no + "&" + trade;
                default:
                    throw new HbxServer.Refusal("00000009", "不支持的支付方式");
            }
        });
        on(SH + "/api/shPay/HPF10003", c -> {
            Order o = order(c);
            if (o.codes.isEmpty()) {
                throw new HbxServer.Refusal("00000005", "订单未支付");
            }
            JSONArray gifts = new JSONArray();
            if (o.activity.gift != null) {
                gifts.put(json("id", o.no + "-1", "ticketType", o.activity.gift[3], "ticketVal", o.activity.gift[1], "expiryDate", expiry()));
            }
            return json("activityCode", o.activity.code, "activityName", o.activity.name, "codes", new JSONArray(o.codes),
                    "expiryDate", expiry(), "ticketInfo", gifts);
        });
    }

    /** What a coupon takes off the price: its amount, or its rate's share up to its most; 0 under its least price. */
    static double off(String[] coupon, double price) {
        if (!coupon[4].isEmpty() && price < Double.parseDouble(coupon[4])) {
            return 0;
        }
        if (coupon[2].equals("2")) {
            return Double.parseDouble(coupon[3]);
        }
        double off = price * (1 - Double.parseDouble(coupon[3]));
        return coupon[5].isEmpty() ? off : Math.min(off, Double.parseDouble(coupon[5]));
    }

    private static Activity activity(HbxServer.Call c) throws HbxServer.Refusal {
        for (Activity a : ACTIVITIES) {
            if (a.code.equals(c.data.optString("activityCode"))) {
                if (a.sold >= a.stock) {
                    throw new HbxServer.Refusal("00000003", "活动已售罄");
                }
                return a;
            }
        }
        throw new HbxServer.Refusal("00000006", "活动不存在");
    }

    private static Order order(HbxServer.Call c) throws HbxServer.Refusal {
        for (Order o : ORDERS.getOrDefault(c.user().phone, new ArrayList<Order>())) {
            if (o.no.equals(c.data.optString("orderNo"))) {
                return o;
            }
        }
        throw new HbxServer.Refusal("00000006", "订单不存在");
    }

    static String money(double yuan) {
        return String.format("%.2f", yuan);
    }

    private static String expiry() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 3);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The user's coupons, first a 5 yuan one from 20 yuan up and a 10% one of at most 3 yuan. */
    static synchronized List<String[]> coupons(String phone) {
        return COUPONS.computeIfAbsent(phone, p -> {
            List<String[]> list = new ArrayList<>();
            list.add(new String[]{"Q" + p + "1", "满20减5元券", "2", "5", "20", ""});
            list.add(new String[]{"Q" + p + "2", "9折券", "1", "0.9", "", "3"});
            return list;
        });
    }

    /**
     * The payment service's notice that the order of this order string is paid: the order gets
     * its codes, its coupon is used, the activity sells, and the order with its codes and the card
     * that comes with it join the user's orders and cards.
     */
    public static void paid(String orderInfo) {
        synchronized (HbxServer.class) {
            for (Map.Entry<String, List<Order>> e : ORDERS.entrySet()) {
                for (Order o : e.getValue()) {
                    if (orderInfo.contains("out_trade_no=" + o.no + "&") && o.codes.isEmpty()) {
                        paid(HbxServer.user(e.getKey()), o);
                    }
                }
            }
        }
    }

    private static void paid(HbxServer.User u, Order o) {
        HbxMy.Order mine = new HbxMy.Order();
        mine.no = o.no;
        mine.code = o.activity.code;
        mine.name = o.activity.name;
        mine.newPrice = o.activity.newPrice;
        mine.oldPrice = o.activity.oldPrice;
        mine.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        mine.expiry = expiry();
        mine.pay = o.payMoney;
        mine.pre = money(o.off);
        for (int i = 1; i <= o.count; i++) {
            o.codes.add(o.no.substring(2) + String.format("%04d", i));
            mine.codes.add(new String[] {o.codes.get(i - 1), "0"});
        }
        coupons(u.phone).remove(o.coupon);
        o.activity.sold += o.count;
        mine.sold = "" + o.activity.sold;
        HbxMy.Store s = HbxMy.store(u);
        s.orders.add(0, mine);
        if (o.activity.gift != null) {
            s.tickets.add(HbxMy.ticket(o.activity.gift[0], o.activity.gift[1], o.activity.gift[2], o.activity.gift[3],
                    "购买" + o.activity.name + "赠送", expiry(), false));
        }
        HbxMy.counts(u, s);
    }

    /** The month's totals and a row per package; the plan's package is used up first. */
    static JSONObject packages(HbxServer.User u) {
        int total = u.flowTotalMb;
        int used = Math.min(u.flowUsedMb, total);
        JSONArray details = new JSONArray();
        int[] sizes = {Math.min(total, PLAN_MB), total - Math.min(total, PLAN_MB)};
        String[] names = {"套餐内通用流量", "4G流量包"};
        int toUse = used;
        for (int i = 0; i < sizes.length; i++) {
            if (sizes[i] > 0) {
                int usedHere = Math.min(toUse, sizes[i]);
                toUse -= usedHere;
                int left = sizes[i] - usedHere;
                details.put(json("prodName", names[i], "percent", (double) left / sizes[i],
                        "remainFlow", left, "totalFlow", sizes[i] + "M", "unit", "M"));
            }
        }
        return json("time", new SimpleDateFormat("yyyy年MM月").format(Calendar.getInstance().getTime()),
                "flowOrderUrl", FLOW_MENUS.get(0)[1], "goldExchangeUrl", FLOW_MENUS.get(1)[1],
                "totalFlow", amount(total), "remainFlow", amount(total - used), "useFlow", amount(used),
                "details", details);
    }

    private static JSONObject amount(int mb) {
        String s = HbxServer.mb(mb);
        return json("currentFlow", s.substring(0, s.length() - 1), "unit", s.substring(s.length() - 1));
    }

    /** The user's purchases by month, the newest first. */
    static JSONArray bill(String phone) {
        Map<String, JSONArray> months = new LinkedHashMap<>();
        List<String[]> records = new ArrayList<>(purchases(phone));
        records.sort((a, b) -> b[0].compareTo(a[0]));
        for (String[] r : records) {
            String month = r[0].substring(0, 4) + "年" + r[0].substring(5, 7) + "月";
            months.computeIfAbsent(month, m -> new JSONArray())
                    .put(json("price", r[2], "rechangeDate", r[0], "tariffTypeName", r[1]));
        }
        JSONArray bill = new JSONArray();
        for (Map.Entry<String, JSONArray> m : months.entrySet()) {
            bill.put(json("yearMonth", m.getKey(), "tariffInfoList", m.getValue()));
        }
        return bill;
    }

    /** The user's purchases, first this month's 4G package and last month's, with its free night package. */
    static synchronized List<String[]> purchases(String phone) {
        return BILLS.computeIfAbsent(phone, p -> {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-");
            Calendar c = Calendar.getInstance();
            List<String[]> list = new ArrayList<>();
            list.add(new String[]{day.format(c.getTime()) + "01", "4G流量包", "20"});
            c.add(Calendar.MONTH, -1);
            list.add(new String[]{day.format(c.getTime()) + "01", "4G流量包", "20"});
            list.add(new String[]{day.format(c.getTime()) + "15", "夜间流量包", "0"});
            return list;
        });
    }

    /** The web pages of the shop and of the stores' links: the shop tab's two lists (nearby
     *  offers; featured, the hot ones), an activity's page, and the page of a banner, notice or
     *  menu entry under its name; null for any other address. */
    static synchronized String page(String path, String query) {
        StringBuilder body = new StringBuilder();
        if (path.startsWith("/hxb/")) {
            boolean featured = path.startsWith("/hxb/Activity/");
            for (Activity a : ACTIVITIES) {
                if (!featured || a.hot) {
                    body.append("<a href=\"").append(BASE_URL + SH + "/page/activity.html?activityCode=").append(a.code)
                            .append("\">").append(a.name).append("</a><p>").append(a.newPrice).append("元</p>");
                }
            }
            return html(featured ? "精选活动" : "附近优惠", body.toString());
        }
        for (Activity a : ACTIVITIES) {
            if (path.equals(SH + "/page/activity.html") && ("activityCode=" + a.code).equals(query)) {
                return html(a.name, "<p>" + a.name + "</p><p>现价" + a.newPrice + "元，原价" + a.oldPrice + "元，已售"
                        + a.sold + "，剩余" + (a.stock - a.sold) + "</p>");
            }
        }
        List<String[]> links = new ArrayList<>(FLOW_MENUS);
        links.addAll(SHOP_BANNERS);
        links.addAll(HbxServer.BANNERS);
        links.addAll(HbxServer.NOTICES);
        links.addAll(HbxServer.LIFE_MENUS);
        for (String[] l : links) {
            if (l[1].equals(BASE_URL + path)) {
                return html(l[2], "<p>" + l[2] + "</p>");
            }
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
    }
}
