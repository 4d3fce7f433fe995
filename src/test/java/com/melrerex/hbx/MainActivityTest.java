/*
 * Exercises the main screen after login. It covers the gauge and grids of each tab, which read the
 * server's per-user state, and the daily gift, the one-time guide and the double-back exit. It
 * also covers the developer page behind repeated taps on the phone, a push opened while logged
 * out, and a session ended by a login elsewhere. HbxServer.user is changed before loggedIn so the
 * screens show the new values. The texts and toast helpers collect what is shown.
 */
package com.melrerex.hbx;

import static com.ixmelio.iwant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.R;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.activity.TestActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.activity.login.LoginActivity;
import com.melrerex.hbx.net.ApiClient;
import com.melrerex.hbx.net.ResponseListener;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import standin.HbxServer;
import standin.Passport;
import standin.StandIn;

public class MainActivityTest extends HbxTest {


    /**
     * Joins the text of the view with this id in each grid child, separated by spaces; only
     * children already laid out count, and an empty grid gives an empty string.
     */
    private static String texts(GridView grid, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            sb.append(((TextView) grid.getChildAt(i).findViewById(id)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void eachTabShowsTheServersDataForThePhone() {
        // 1024 MB used shows on the gauge as 1.0 with unit G.
        HbxServer.user("13900000031").flowUsedMb = 1024;
        loggedIn("13900000031", "secret31");
        assertEquals("1.0", text("tvMValue"));
        assertEquals("G", text("tvMUnit"));
        assertEquals("流量超市 金币 流量 卡券", texts((GridView) AppStart.find("gvCategory"), R.id.txt));
        step("click life");
        assertEquals("话费充值 电影票 美食", texts((GridView) AppStart.find("gv"), R.id.txt));
        step("click shop");
        WebView page = (WebView) ((ViewGroup) AppStart.find("wvTbs")).getChildAt(0);
        // The shop tab loads its page into the first child of the wvTbs container, and the
        // Robolectric shadow gives the last URL loaded there.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://shop.example:93/"));
        step("click my");
        // The my tab masks the middle four digits of the phone.
        assertEquals("139****0031", text("phone"));
        assertEquals("(3)", text("notRead"));
        GridView boxes = (GridView) AppStart.find("gv");
        // These are the values of the four boxes on the my tab, in grid order; the second matches
        // the 1.0G gauge above.
        assertEquals("58.20 1.0G 130 2", texts(boxes, R.id.tvValue));
    }

    @Test
    public void loginGiftThenTheGuideOnceThenBackTwiceExits() {
        loggedIn("13900000032", "secret32");
        assertEquals(View.VISIBLE, AppStart.find("flGift").getVisibility());
        step("click ivGift");
        assertEquals(View.VISIBLE, AppStart.find("ivGuide").getVisibility());
        step("click ivGuide");
        assertEquals(View.GONE, AppStart.find("ivGuide").getVisibility());
        step("restart");
        // one gift a day, and the guide only once
        assertEquals(View.GONE, AppStart.find("flGift").getVisibility());
        assertEquals(View.GONE, AppStart.find("ivGuide").getVisibility());
        step("back");
        // The first back only shows the "press again to exit" toast and keeps MainActivity; the
        // second back leaves no activity on top.
        assertEquals("再按一次退出程序", toast());
        assertTrue(top() instanceof MainActivity);
        step("back");
        assertNull(top());
    }

    @Test
    public void aGiftCheckWithoutNetworkLeavesTheTabsShowingAndSaysSo() throws Exception {
        loggedIn("13900000036", "secret36");
        // networkDown returns a value that the finally block writes back to http.proxyPort, so
        // later tests reach the server again.
        String port = networkDown();
        try {
            step("open com.melrerex.hbx.activity.MainActivity");
            // Without network the gift check fails, but the data area and the tab group stay
            // visible and the network error string is toasted.
            assertEquals(View.VISIBLE, AppStart.find("flData").getVisibility());
            assertEquals(View.VISIBLE, AppStart.find("rg").getVisibility());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_err), toast());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void tenTapsOnThePhoneOpenTheDeveloperPage() {
        loggedIn("13900000033", "secret33");
        step("click my");
        // Nine direct taps followed by a settle leave the main screen in place; the tenth tap,
        // done through step, opens TestActivity.
        for (int i = 0; i < 9; i++) {
            AppStart.find("phone").performClick();
        }
        AppStart.settle(100);
        assertTrue(top() instanceof MainActivity);
        step("click phone");
        assertTrue(top() instanceof TestActivity);
        step("type etTestUrl http://hbx.example/page/test.html", "click btnTestUrl");
        assertTrue(top() instanceof WebActivity);
        // After leaving both pages, reopening the developer page shows the URL typed before.
        step("back", "back");
        step("click phone");
        assertEquals("http://hbx.example/page/test.html", text("etTestUrl"));
    }

    @Test
    public void pushOpenedWhileLoggedOutShowsItsPageAfterLogIn() {
        registered("13900000034", "secret34");
        AppStart.launch("hbx");
        step("back");
        // The notification extra is JSON with openType 2, a page and a title, and the broadcast is
        // aimed at the app's own package and category.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"openType\":\"2\",\"url\":\"http://hbx.example/page/act/9.html\",\"title\":\"活动\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        AppStart.settle(5000);
        // While logged out the push lands on LoginActivity. After login the pushed page opens in
        // WebActivity with the title taken from the extra.
        assertTrue(top() instanceof LoginActivity);
        step("type etPhone 13900000034", "type etPwd secret34", "click btnOk");
        assertTrue(top() instanceof WebActivity);
        assertEquals("活动", text("tvCenter"));
    }

    @Test
    public void aLogInElsewhereEndsThisSession() throws Exception {
        loggedIn("13900000035", "secret35");
        // the same account logs in on another phone
        String token = Passport.signInByPassword("13900000035", "secret35").getString("token");
        // A one-element array lets the anonymous listener hand the response code back to the test;
        // it stays null if the request fails.
        final String[] code = new String[1];
        ApiClient.getInstance().post("http://hbx.example/har-hbx-front/tokenValidate",
                "{\"token\":\"" + token + "\",\"mobile\":\"13900000035\"}", new ResponseListener() {
                    public void onStart() {
                    }

                    public void onResponse(String data, String respCode, String respDesc) {
                        code[0] = respCode;
                    }

                    public void onFailure(IOException e) {
                    }
                });
        AppStart.settle(2000);
        assertEquals(HbxServer.OK, code[0]);
        step("click my");
        assertTrue(top() instanceof LoginActivity);
        step("restart");
        assertTrue(top() instanceof LoginActivity);
    }
}
