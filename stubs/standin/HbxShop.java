/*
 * Stand-in for the hbx server's traffic and shop side (not the app's code), a part of HbxServer:
 * the user's data packages and bill (the operator's self-service, "boss"), the flow store's menu,
 * the merchants' activities, each user's coupons and orders. It answers from its own store: the
 * packages are the user's plan (HbxServer.User), the bill is a list of purchases per user.
 * The request's Data is sealed for the real server, so the shop can't read which activity, page,
 * quantity, coupon or pay type the app asks for: its order pages sell the first activity still on
 * sale, one at a time with the user's best coupon, the cashier page serves every pay type, and
 * the order asked about is the user's latest. An order is paid when the payment service says so
 * (paid(), Alipay's notice to the merchant), which its stand-in never does.
 */
package standin;

import static standin.HbxServer.BASE_URL;
import static standin.HbxServer.HBX;
import static standin.HbxServer.json;
import static standin.HbxServer.on;

import static standin.HbxServer.items;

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
    private static int orders;

    /** An activity that a merchant sells, and the ticket that comes with it, if any. */
    public static final class Activity {
        public final String code, name, newPrice, oldPrice, gift;
        public final boolean hot;
        public int stock, sold;

        Activity(String code, String name, String newPrice, String oldPrice, int stock, String gift, boolean hot) {
            this.code = code;
            this.name = name;
            this.newPrice = newPrice;
            this.oldPrice = oldPrice;
            this.stock = stock;
            this.gift = gift;
            this.hot = hot;
        }

        JSONObject toJson() {
            return json("activityCode", code, "activityImgUrl", BASE_URL + "/img/" + code + ".png", "activityName", name,
                    "newPrice", newPrice, "oldPrice", oldPrice, "soldNum", sold,
                    "ticketNames", gift == null ? new JSONArray() : new JSONArray().put("赠" + gift));
        }
    }

    /** A user's order of an activity; its codes once paid. */
    public static final class Order {
        public final String no;
        public final Activity activity;
        public final int count;
        public final String[] coupon;
        public final String payMoney;
        public final List<String> codes = new ArrayList<>();

        Order(String no, Activity activity, int count, String[] coupon, String payMoney) {
            this.no = no;
            this.activity = activity;
            this.count = count;
            this.coupon = coupon;
            this.payMoney = payMoney;
        }
    }
    /** Each user's purchases: {date yyyy-MM-dd, name, price in yuan}. */
    private static final Map<String, List<String[]>> BILLS = new HashMap<>();

    static {
        FLOW_MENUS.add(new String[]{BASE_URL + "/img/flow_4g.png", BASE_URL + HBX + "/page/flow/4g.html", "4G流量包"});
        FLOW_MENUS.add(new String[]{BASE_URL + "/img/flow_super.png", BASE_URL + HBX + "/page/flow/super.html", "超级包"});
        FLOW_MENUS.add(new String[]{BASE_URL + "/img/flow_night.png", BASE_URL + HBX + "/page/flow/night.html", "夜间流量包"});
        FLOW_MENUS.add(new String[]{BASE_URL + "/img/flow_refuel.png", BASE_URL + HBX + "/page/flow/refuel.html", "流量加油包"});
        SHOP_BANNERS.add(new String[]{BASE_URL + "/img/shop1.png", BASE_URL + SH + "/page/act/hotpot.html", "火锅节"});
        SHOP_BANNERS.add(new String[]{BASE_URL + "/img/shop2.png", BASE_URL + SH + "/page/act/movie.html", "周末观影"});
        ACTIVITIES.add(new Activity("A1001", "双人火锅套餐", "29.9", "58", 50, "100M流量券", true));
        ACTIVITIES.add(new Activity("A1002", "电影票通兑券", "19.9", "40", 100, null, true));
        ACTIVITIES.add(new Activity("A1003", "咖啡买一送一", "15", "30", 30, null, false));
        ACTIVITIES.add(new Activity("A1004", "精洗轿车一次", "9.9", "35", 20, null, false));
        ACTIVITIES.add(new Activity("A1005", "生日蛋糕8折", "49", "88", 10, null, false));
    }

    private HbxShop() {
    }

    static void register() {
        // the query's type (the packages or the bill) is in the sealed Data: one reply holds both
        on(HBX + "/boss/index", c -> {
            HbxServer.User u = c.user();
            return HbxServer.put(packages(u), "bill", bill(u.phone));
        });
        on(HBX + "/hbx/flowMarket", c -> {
            c.user();
            return json("menu", items(FLOW_MENUS, "iconUrl", "menuUrl", "name"), "lineCount", 4);
        });
        // the page asked for is sealed: the whole list, which fits a page
        on(SH + "/sh/homePage", c -> {
            JSONArray hot = new JSONArray(), nor = new JSONArray(), banners = new JSONArray();
            for (Activity a : ACTIVITIES) {
                (a.hot ? hot : nor).put(a.toJson());
            }
            for (int i = 0; i < SHOP_BANNERS.size(); i++) {
                String[] b = SHOP_BANNERS.get(i);
                banners.put(json("bannerImgUrl", b[0], "bannerUrl", b[1], "bannerName", b[2], "bannerSort", i + 1));
            }
            return json("activityDetailUrl", BASE_URL + SH + "/page/activity.html", "bannerList", banners,
                    "hotActivityList", hot, "norActivityList", nor);
        });
        on(SH + "/order/prepareOrder", c -> {
            Activity a = onSale();
            JSONArray tickets = new JSONArray();
            for (String[] t : coupons(c.user().phone)) {
                tickets.put(json("ticketId", t[0], "ticketName", t[1], "ticketType", Integer.parseInt(t[2]),
                        "ticketVal", t[3], "useFullMoney", t[4], "maxOffsetMoney", t[5]));
            }
            return json("activityName", a.name, "price", a.newPrice, "activityCount", a.stock - a.sold, "ticketList", tickets);
        });
        on(SH + "/api/shPay/HPF10001", c -> {
            HbxServer.User u = c.user();
            Activity a = onSale();
            double price = Double.parseDouble(a.newPrice);
            String[] best = null;
            double off = 0;
            for (String[] t : coupons(u.phone)) {
                double o = off(t, price);
                if (o > off) {
                    best = t;
                    off = o;
                }
            }
            Order o = new Order(String.format("SH%08d", ++orders), a, 1, best, String.format("%.2f", price - off));
            ORDERS.computeIfAbsent(u.phone, p -> new ArrayList<>()).add(o);
            return json("orderNo", o.no, "actPic", BASE_URL + "/img/" + a.code + ".png", "actName", a.name,
                    "actValue", a.newPrice, "count", "" + o.count, "payMoney", o.payMoney);
        });
        // the cashier page of the user's latest order, for every pay type: the Alipay order string
        // and the HB page alike
        on(SH + "/api/shPay/HPF10002", c -> {
            Order o = latest(c.user());
            if (!o.codes.isEmpty()) {
                throw new HbxServer.Refusal("00000004", "订单已支付");
            }
            return BASE_URL + SH + "/pay/cashier.html?out_trade_no=" + o.no + "&total_fee=" + o.payMoney;
        });
        on(SH + "/api/shPay/HPF10003", c -> {
            Order o = latest(c.user());
            if (o.codes.isEmpty()) {
                throw new HbxServer.Refusal("00000005", "订单未支付");
            }
            JSONArray gifts = new JSONArray();
            if (o.activity.gift != null) {
                gifts.put(json("id", o.no + "-1", "ticketType", "1", "ticketVal", o.activity.gift, "expiryDate", expiry()));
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

    /** The activity that the order pages sell: the first with stock left. */
    private static Activity onSale() throws HbxServer.Refusal {
        for (Activity a : ACTIVITIES) {
            if (a.sold < a.stock) {
                return a;
            }
        }
        throw new HbxServer.Refusal("00000003", "活动已售罄");
    }

    private static Order latest(HbxServer.User u) throws HbxServer.Refusal {
        List<Order> list = ORDERS.get(u.phone);
        if (list == null || list.isEmpty()) {
            throw new HbxServer.Refusal("00000006", "订单不存在");
        }
        return list.get(list.size() - 1);
    }

    private static String expiry() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 3);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The user's coupons, first a 5 yuan one from 20 yuan up and a 10% one of at most 3 yuan. */
    public static synchronized List<String[]> coupons(String phone) {
        return COUPONS.computeIfAbsent(phone, p -> {
            List<String[]> list = new ArrayList<>();
            list.add(new String[]{"Q" + p + "1", "满20减5元券", "2", "5", "20", ""});
            list.add(new String[]{"Q" + p + "2", "9折券", "1", "0.9", "", "3"});
            return list;
        });
    }

    /**
     * The payment service's notice that the order in this order string (the cashier page's
     * address) is paid: the order gets its codes, its coupon is used, the activity sells, the
     * user has the codes and the ticket that comes with it.
     */
    public static void paid(String orderInfo) {
        synchronized (HbxServer.class) {
            paidOrder(orderInfo);
        }
    }

    private static void paidOrder(String orderInfo) {
        for (Map.Entry<String, List<Order>> e : ORDERS.entrySet()) {
            for (Order o : e.getValue()) {
                if (orderInfo.contains("out_trade_no=" + o.no + "&") && o.codes.isEmpty()) {
                    for (int i = 0; i < o.count; i++) {
                        o.codes.add(o.no.substring(2) + (i + 1));
                    }
                    coupons(e.getKey()).remove(o.coupon);
                    o.activity.sold += o.count;
                    HbxServer.User u = HbxServer.user(e.getKey());
                    u.eCodes += o.count;
                    u.tickets += o.activity.gift == null ? 0 : 1;
                }
            }
        }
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
    public static synchronized List<String[]> purchases(String phone) {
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
}
