package com.melrerex.hbx;

import static com.melrerex.hbx.TrafficTest.rows;
import static com.melrerex.hbx.TrafficTest.text;
import static com.melrerex.hbx.TrafficTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.R;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.activity.NumKeyboardActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.activity.shop.PayResultOfflineActivity;
import com.melrerex.hbx.fragment.ShopFragment;

import org.junit.Test;

/** Paying: the offline pay code and the merchant home that leads there. */
public class PayTest extends HbxTest {

    /** The six boxes of the pay password. */
    static String boxes() {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6}) {
            sb.append(((TextView) top().findViewById(R.id.fl).findViewById(id)).getText());
        }
        return sb.toString();
    }

    @Test
    public void payCodeTakesASixDigitPasswordToItsResult() {
        loggedIn("13900001221", "secret21");
        step("open com.melrerex.hbx.activity.shop.PayCodeActivity");
        // the pad comes up over the code by itself
        assertTrue(top() instanceof NumKeyboardActivity);
        step("click 1", "click 2", "click 3", "click del", "click 3", "click 4", "click 5");
        assertEquals("●●●●●", boxes());
        step("click 6");
        assertTrue(top() instanceof PayResultOfflineActivity);
        step("click ok");
        assertTrue(top() instanceof MainActivity);
    }

    @Test
    public void merchantHomeShowsBannersAndActivitiesAndItsMenuLeadsToThePayCode() {
        loggedIn("13900001222", "secret22");
        // the page that MainActivity doesn't install, in the place of its tabs
        ((MainActivity) top()).getSupportFragmentManager().beginTransaction().replace(R.id.fl, new ShopFragment()).commitNow();
        AppStart.settle(2000);
        assertEquals("双人火锅套餐 ￥29.9 电影票通兑券 ￥19.9", rows("list", R.id.hotName, R.id.hotNewPrice));
        assertEquals("赠100M流量券", text("send1@双人火锅套餐"));
        assertEquals("咖啡买一送一 精洗轿车一次 生日蛋糕8折", rows("gv", R.id.name));
        ViewPager banners = (ViewPager) AppStart.find("vpBanner");
        assertEquals(2, banners.getAdapter().getCount());
        click(banners.getChildAt(0));
        assertTrue(top() instanceof WebActivity);
        assertEquals("火锅节", text("tvCenter"));
        step("back", "click 电影票通兑券");
        assertEquals("电影票通兑券", text("tvCenter"));
        assertTrue(url().contains("/page/activity.html?activityCode=A1002&"));
        step("back", "click menu", "click 付款码", "wait 1000");
        assertTrue(top() instanceof NumKeyboardActivity);
    }
}
