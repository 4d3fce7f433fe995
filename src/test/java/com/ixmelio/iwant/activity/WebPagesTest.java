/*
 * Drives the app's web-page screens through AppStart, which logs in, replays text steps such as
 * "click …" or "back", and exposes the screen text, the top activity and every intent the app
 * asked to start in AppStart.asked. Each test follows one path through those pages: loading a page
 * from a home tile, following its links, walking back through the web history, sharing a page to
 * an installed messaging package, and deciding whether a session cookie is set from the network
 * type. Packages are installed through HostApps, and the network and toasts are faked or read
 * through Robolectric shadows.
 */
package com.ixmelio.iwant.activity;

import static com.ixmelio.iwant.activity.PersonalCenterTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.HostApps;
import com.ixmelio.iwant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The web pages: they load from the portal, follow their links, go back through their history, share. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Every test starts logged in as the same subscriber, whose number the red-packet page later
     * echoes in its text.
     */
    @Before
    public void logIn() {
        AppStart.logIn("13812345678");
    }

    @Test
    public void homeTilesLoadTheirPagesWhoseLinksAndBackWork() {
        AppStart.step("click 流量管家");
        assertTrue(AppStart.screen().contains("流量查询、套餐办理、超量提醒。"));
        assertNull(AppStart.dialog());
        // A link inside a loaded page stays in the same activity and adds to its web history, so
        // the first back returns to the previous page text and only the second back leaves for
        // MainActivity.
        AppStart.step("click 添加流量");
        assertTrue(AppStart.screen().contains("流量加油包：10元100M，20元300M。"));
        AppStart.step("click 咨询客服");
        // The newest entry in AppStart.asked is the dial intent raised by the customer-service
        // link.
        assertEquals("tel:10086", AppStart.asked.get(AppStart.asked.size() - 1).getDataString());
        AppStart.step("back");
        assertTrue(AppStart.screen().contains("流量查询、套餐办理、超量提醒。"));
        AppStart.step("back");
        assertEquals("MainActivity", AppStart.top().getClass().getSimpleName());

        // Opened straight from the home tile, the same page lands in its own activity rather than
        // in a web history.
        AppStart.step("click 添加流量");
        assertEquals("AddSpeedActivity", AppStart.top().getClass().getSimpleName());
        assertTrue(AppStart.screen().contains("流量加油包：10元100M，20元300M。"));
        // The count is taken before the click so the check proves that exactly one new intent was
        // raised, and reads that very entry.
        int asked = AppStart.asked.size();
        AppStart.step("click 咨询客服");
        assertEquals(asked + 1, AppStart.asked.size());
        assertEquals("tel:10086", AppStart.asked.get(asked).getDataString());
    }

    @Test
    public void theRedPacketPageKnowsTheSubscriberAndIsSharedToWeChat() {
        AppStart.step("click 流量红包");
        // The page text carries the logged-in number, so the page is built with the subscriber's
        // identity.
        assertTrue(AppStart.screen().contains("13812345678：本月已用流量0M，剩余1024M。"));
        // With no package of that name installed, the friend share only shows a toast and raises
        // no intent.
        AppStart.step("click share_weixin_btn");
        AppStart.step("click weixin_friend_share_btn");
        assertEquals("亲~~您没有安装微信，请安装后分享", ShadowToast.getTextOfLatestToast());

        HostApps.install("com.tencent.mm", "微信", false, false);
        AppStart.step("click share_weixin_btn");
        AppStart.step("click weixin_friend_share_btn");
        // Once the package is installed, the share intent targets it, with the page title and its
        // address joined by a newline as the text.
        Intent share = AppStart.asked.get(AppStart.asked.size() - 1);
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("精彩活动", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("流量红包\nhttp://wap.operator.example/pams2/l/s.do?j=l&p=52&c=44361",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // After a share the share panel is hidden again.
        assertFalse(AppStart.find("rl_weixin_share").isShown());

        AppStart.step("click share_weixin_btn");
        AppStart.step("click weixin_friend_scope_share_btn");
        // The timeline share checks the installed version code, which the freshly installed
        // package does not meet, while the friend share did not check it.
        assertEquals("亲~~您安装的微信版本太低，暂时无法分享到朋友圈！", ShadowToast.getTextOfLatestToast());
        PackageInfo wechat = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.tencent.mm");
        // Raising the version code of the installed package in place lets the same two clicks
        // produce a share intent.
        wechat.versionCode = 553779201;
        AppStart.step("click share_weixin_btn");
        AppStart.step("click weixin_friend_scope_share_btn");
        assertEquals("流量红包", AppStart.asked.get(AppStart.asked.size() - 1).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void otherSitesGetNoSessionCodeAndThePageSharedIsTheOneShown() {
        // off the carrier's gateway (on Wi-Fi) the pages set the session code themselves
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Making Wi-Fi the active network switches the app to the case in the existing comment
        // above.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppStart.step("click menu_personal_btn");
        AppStart.step("click menu_voice_btn");
        assertEquals("ShowWebPageActivity", AppStart.top().getClass().getSimpleName());
        WebView web = AppStart.top().findViewById(R.id.marketingweb);
        // Calls the page's WebViewClient directly, as a tap on a link to another host would, and
        // checks that no cookie was written for that host.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/today");
        assertNull(CookieManager.getInstance().getCookie("http://news.example/today"));
        AppStart.step("click menu_home_btn");

        // The share that follows must carry the address of the red-packet page that is showing,
        // not the other site loaded before.
        HostApps.install("com.tencent.mm", "微信", false, false);
        AppStart.step("click menu_voice_btn");
        AppStart.step("click 流量红包");
        AppStart.step("click share_weixin_btn");
        AppStart.step("click weixin_friend_share_btn");
        assertTrue(AppStart.asked.get(AppStart.asked.size() - 1).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("c=44361"));
    }

    @Test
    public void theFeaturedPagesOpenWithTheAddressTheirCallersSend() {
        AppStart.step("click menu_personal_btn");
        AppStart.step("click menu_voice_btn");
        assertEquals("ShowWebPageActivity", AppStart.top().getClass().getSimpleName());
        // Reached from the personal centre, the web-page activity opens the featured-page address
        // its caller sent.
        assertTrue(AppStart.screen().contains("[link] 特别推荐"));

        // MarketingActivity opened directly shows the events list with the red-packet link.
        AppStart.step("open com.ixmelio.iwant.activity.MarketingActivity");
        assertTrue(AppStart.screen().contains("[link] 流量红包"));
        AppStart.step("click menu_voice_btn");
        // The featured page loads asynchronously, so until polls the screen text before the header
        // line naming the activity is checked.
        until(() -> AppStart.screen().contains("本周推荐：流量加油包八折。"));
        assertTrue(AppStart.screen().contains("== ShowWebPageActivity"));
    }
}
