/*
 * Checks the shop tab's two activity pages and the WebHxbActivity screen that hosts the same
 * pages. It checks which page each tab loads, the detail opened from the right-hand icon, and when
 * the tab bar hides. Loaded pages are read through TrafficTest.url from the first WebView in
 * wvTbs.
 */
package com.melrerex.hbx;

import static com.melrerex.hbx.TrafficTest.url;
import static com.ixmelio.iwant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.R;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.activity.shop.WebHxbActivity;

import org.junit.Test;

/** The shop: the tab's two activity pages, and the web shop screen that does the same. */
public class ShopTest extends HbxTest {

    @Test
    public void shopTabSwitchesItsTwoPagesAndOpensTheirDetail() {
        loggedIn("13900001211", "secret11");
        step("click shop");
        // The nearby page loads first, and the featured tab replaces it.
        assertTrue(url().startsWith("http://shop.example:93/hxb/activityLBS/"));
        step("click 精选活动");
        assertTrue(url().startsWith("http://shop.example:93/hxb/Activity/"));
        step("click ivRight");
        assertTrue(top() instanceof WebActivity);
        assertEquals("详情", text("tvCenter"));
        // The right icon opens a detail image for the current page, a different one for each tab.
        assertTrue(url().endsWith("201607151839054848.png"));
        step("back", "click 附近优惠", "click ivRight");
        assertTrue(url().endsWith("201607011724380137.png"));
        step("back", "click 肯德基50元代金券");
        // Tapping an item shows its current and original price.
        assertTrue(AppStart.screen().contains("现价39.90元，原价50.00元"));
    }

    @Test
    public void webShopSwitchesItsPagesAndHidesItsTabsOnOthers() {
        loggedIn("13900001212", "secret12");
        step("open com.melrerex.hbx.activity.shop.WebHxbActivity");
        assertTrue(top() instanceof WebHxbActivity);
        // nothing loads yet, and the loading dialog waits for a page: back closes it
        step("back", "click 精选活动");
        assertTrue(url().startsWith("http://activity.example:93/hxb/Activity/"));
        // The tab bar is looked up inside flData, apart from the screen's own title bar that has
        // the same id.
        View tabs = top().findViewById(R.id.flData).findViewById(R.id.llTitle);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        step("click ivRight");
        assertTrue(top() instanceof WebActivity);
        assertTrue(url().endsWith("201607151839054848.png"));
        step("back", "open com.melrerex.hbx.activity.shop.WebHxbActivity url=http://hbx.example/page/act/1.html");
        // Given a url extra, the screen loads that page as given.
        assertEquals("http://hbx.example/page/act/1.html", url());
        // another page: the tabs go, the screen's title bar stays
        assertEquals(View.GONE, top().findViewById(R.id.flData).findViewById(R.id.llTitle).getVisibility());
        assertEquals(View.VISIBLE, AppStart.find("llTitle").getVisibility());
    }
}
