/*
 * Stand-in for the hbx server's traffic and shop side (not the app's code), a part of HbxServer:
 * the user's data packages and bill (the operator's self-service, "boss"), the flow store's menu.
 * It answers from its own store: the packages are the user's plan (HbxServer.User), the bill is
 * a list of purchases per user.
 */
package standin;

import static standin.HbxServer.BASE_URL;
import static standin.HbxServer.HBX;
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
    /** Each user's purchases: {date yyyy-MM-dd, name, price in yuan}. */
    private static final Map<String, List<String[]>> BILLS = new HashMap<>();

    static {
        FLOW_MENUS.add(new String[]{BASE_URL + "/img/flow_4g.png", BASE_URL + HBX + "/page/flow/4g.html", "4G流量包"});
        FLOW_MENUS.add(new String[]{BASE_URL + "/img/flow_super.png", BASE_URL + HBX + "/page/flow/super.html", "超级包"});
        FLOW_MENUS.add(new String[]{BASE_URL + "/img/flow_night.png", BASE_URL + HBX + "/page/flow/night.html", "夜间流量包"});
        FLOW_MENUS.add(new String[]{BASE_URL + "/img/flow_refuel.png", BASE_URL + HBX + "/page/flow/refuel.html", "流量加油包"});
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
            return json("menu", HbxServer.items(FLOW_MENUS, "iconUrl", "menuUrl", "name"), "lineCount", 4);
        });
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
