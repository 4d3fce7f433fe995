/*
 * Checks the data gauge's detail page with its packages, the monthly bill and the flow store,
 * using the server's used-flow figure set before login. rows and url also serve the pay and shop
 * tests for reading lists and the loaded web page.
 */
package com.melrerex.hbx;

import static com.ixmelio.iwant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.R;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.activity.home.BillActivity;
import com.melrerex.hbx.activity.home.MDetailActivity;
import com.melrerex.hbx.activity.home.MStoreActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

import standin.HbxServer;

/** The data traffic: its detail and bill, the flow store. */
public class TrafficTest extends HbxTest {


    /** The texts of the views with these ids, row by row, as the list shows them. */
    static String rows(String list, int... ids) {
        // For each laid-out row, appends the text of every listed id the row has and skips ids it
        // lacks, so rows with only one of the fields still count; the result is space-separated
        // and trimmed.
        AdapterView<?> v = (AdapterView<?>) AppStart.find(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.getChildCount(); i++) {
            for (int id : ids) {
                View t = v.getChildAt(i).findViewById(id);
                if (t != null) {
                    sb.append(((TextView) t).getText()).append(' ');
                }
            }
        }
        return sb.toString().trim();
    }

    static String url() {
        // The web page is the first child of wvTbs, and its shadow gives the last URL loaded into
        // it.
        return shadowOf((WebView) ((ViewGroup) AppStart.find("wvTbs")).getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void gaugeOpensTheDetailWithThePackagesThenTheBillByMonth() {
        // 2 G this month: the plan's 1 G is used up, then 256 M of the 4G package
        HbxServer.user("13900001201").flowUsedMb = 1280;
        loggedIn("13900001201", "secret01");
        step("click ivMBg");
        assertTrue(top() instanceof MDetailActivity);
        // Total is 2.0 G, the 1280 MB used shows as 1.3 G, and 768 MB remain: the package's 1024
        // MB less the 256 MB taken from it.
        assertEquals("2.0 1.3 768", text("totalM") + " " + text("usedM") + " " + text("remainM"));
        assertEquals("剩余流量（M）", text("remainMUnit"));
        assertEquals("套餐内通用流量 剩余：0.0% 剩余流量：0.0M 4G流量包 剩余：75.0% 剩余流量：768.0M",
                rows("list", R.id.name, R.id.percent, R.id.remain));
        step("click 4G流量包");
        assertTrue(top() instanceof WebActivity);
        assertEquals("4G流量包", text("tvCenter"));
        assertTrue(url().endsWith("/page/flow/4g.html"));
        step("back", "click 账单");
        assertTrue(top() instanceof BillActivity);
        // Bill headers use the same year-month format as the screen: this month first, then the
        // previous one. Calendar.add with minus one month rolls January back to December of the
        // year before.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat month = new SimpleDateFormat("yyyy年MM月");
        String now = month.format(c.getTime());
        c.add(Calendar.MONTH, -1);
        // bought packages count against the balance, free ones show as they are
        assertEquals(now + " 购买4G流量包 -20 " + month.format(c.getTime()) + " 购买夜间流量包 0 购买4G流量包 -20",
                rows("list", R.id.tv, R.id.detail, R.id.value));
    }

    @Test
    public void flowStoreOpensItsEntriesInTheWebPage() {
        loggedIn("13900001202", "secret02");
        step("click 流量超市");
        assertTrue(top() instanceof MStoreActivity);
        // The store grid lists four packages, and the night package opens its own page titled with
        // its name.
        assertEquals("4G流量包 超级包 夜间流量包 流量加油包", rows("gvStore", R.id.txt));
        step("click 夜间流量包");
        assertTrue(top() instanceof WebActivity);
        assertEquals("夜间流量包", text("tvCenter"));
        assertTrue(url().endsWith("/page/flow/night.html"));
    }
}
