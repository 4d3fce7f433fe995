/*
 * Covers payment. It tests the offline pay code with its six-digit pad, and the merchant home
 * fragment that leads to it. It also tests an order confirmed, then paid by Alipay, on the HB
 * cashier page or by WeChat. Orders open through the ORDER step, and screens are read with text,
 * rows and url shared from TrafficTest. Without the PaidAlipay shadow an Alipay payment ends in
 * failure; the one test that installs it through Config sees the paid result.
 */
package com.melrerex.hbx;

import static com.melrerex.hbx.TrafficTest.rows;
import static com.ixmelio.iwant.AppStart.text;
import static com.melrerex.hbx.TrafficTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.R;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.activity.NumKeyboardActivity;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.activity.my.TicketActivity;
import com.melrerex.hbx.activity.shop.PayOrderActivity;
import com.melrerex.hbx.activity.shop.PayResultOfflineActivity;
import com.melrerex.hbx.activity.shop.PayResultOnlineActivity;
import com.melrerex.hbx.fragment.ShopFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.HbxShop;

/** Paying: the offline pay code and the merchant home that leads there; an order and its payment. */
public class PayTest extends HbxTest {

    /** Alipay, paid in the tests alone: it tells the shop, as its notice does, and answers paid. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        /**
         * Records the order as paid with the shop, then returns a result string whose status is
         * 9000.
         */
        @Implementation
        protected String pay(String orderInfo, boolean isShowPayLoading) {
            HbxShop.paid(orderInfo);
            return "resultStatus={9000};memo={};result={}";
        }
    }

    /**
     * A step command that opens ConfirmOrderActivity with a JSON extra choosing activity A1001.
     */
    static final String ORDER = "open com.melrerex.hbx.activity.shop.ConfirmOrderActivity json={\"activitycode\":\"A1001\"}";

    /** The six boxes of the pay password. */
    static String boxes() {
        // Concatenates the six password boxes under the fl view of the top activity, in order;
        // empty boxes add nothing, so five digits give five dots.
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
        // del removes the 3 just typed, leaving 1, 2, 3, 4, 5 in five boxes; the sixth digit
        // submits at once, with no OK press.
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
        assertEquals("肯德基50元代金券 ￥39.90 电影票通兑券 ￥19.90", rows("list", R.id.hotName, R.id.hotNewPrice));
        assertEquals("赠100M流量券", text("send1@肯德基50元代金券"));
        assertEquals("咖啡买一送一 精洗轿车一次 生日蛋糕8折", rows("gv", R.id.name));
        ViewPager banners = (ViewPager) AppStart.find("vpBanner");
        // Two banners are shown; clicking the first opens its page in WebActivity with its title.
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

    @Test
    public void confirmedOrderShowsItsTotalAndEndsUnpaid() {
        loggedIn("13900001223", "secret23");
        step(ORDER);
        assertEquals("肯德基50元代金券 39.90", text("name") + " " + text("price"));
        // the best coupon: 5 yuan off from 20 up, rather than 10% of at most 3 yuan
        assertEquals("5.0 34.9", text("preferential") + " " + text("totalPrice"));
        step("click increase");
        // Two at 39.90 make 79.80, and the same 5 yuan coupon brings that to 74.8.
        assertEquals("2 74.8", text("quantity") + " " + text("totalPrice"));
        step("click ok");
        assertTrue(top() instanceof PayOrderActivity);
        assertEquals("肯德基50元代金券 39.90 2 74.80", text("name") + " " + text("price") + " " + text("count") + " " + text("balance"));
        // Without the PaidAlipay shadow the payment is reported as failed, so a toast shows and
        // PayOrderActivity stays.
        step("click 支付宝支付", "click ok");
        assertEquals("支付失败", toast());
        assertTrue(top() instanceof PayOrderActivity);
    }

    @Test
    public void hbPaysOnItsCashierPageAndWeChatStartsNothing() {
        loggedIn("13900001224", "secret24");
        // WeChat pay leaves the order screen in place. HB opens its cashier page with the order
        // number and the total for one item after the coupon, 34.90.
        step(ORDER, "click ok", "click 微信支付", "click ok");
        assertTrue(top() instanceof PayOrderActivity);
        step("click 和包支付", "click ok");
        assertTrue(top() instanceof WebActivity);
        assertTrue(url().startsWith("http://hbx.example/har-sh-front-V1/pay/hb.html?out_trade_no=SH"));
        assertTrue(url().contains("&total_fee=34.90&"));
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
    public void paidOrderShowsItsCodesAndTheCardThatComesWithIt() {
        loggedIn("13900001225", "secret25");
        step(ORDER, "click ok", "click 支付宝支付", "click ok");
        // With the shadow the order is paid, and the online result screen lists one e-code and
        // links to the cards.
        assertTrue(top() instanceof PayResultOnlineActivity);
        assertEquals("肯德基50元代金券 电子码(1)个", text("name") + " " + text("code"));
        step("click 去看看");
        assertTrue(top() instanceof TicketActivity);
    }
}
