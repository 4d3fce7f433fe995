/*
 * Walks the screens under the my tab: purchase records and their detail, the e-code list with its
 * QR image, the coupon balance, feedback, settings and logout. Most tests log in and move between
 * screens by visible labels through step. The coupon balance screen is instead built directly with
 * Robolectric and a data extra.
 */
package com.melrerex.hbx;

import static com.ixmelio.iwant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelio.iwant.AppStart;
import com.melrerex.hbx.activity.WebActivity;
import com.melrerex.hbx.activity.login.LoginActivity;
import com.melrerex.hbx.activity.my.AboutActivity;
import com.melrerex.hbx.activity.my.ConsumptionRecordDetailActivity;
import com.melrerex.hbx.activity.my.ElectronicCodeDetailActivity;
import com.melrerex.hbx.activity.my.ElectronicCouponActivity;
import com.melrerex.hbx.activity.my.SafeSetupActivity;
import com.melrerex.hbx.prefs.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyScreensTest extends HbxTest {


    @Test
    public void purchaseRecordsListTheOrderAndItsCodes() {
        loggedIn("13900001411", "secret11");
        step("click my", "click 消费记录");
        assertEquals("支付：￥79.80", text("price"));
        step("click 肯德基50元代金券");
        assertTrue(top() instanceof ConsumptionRecordDetailActivity);
        String screen = AppStart.screen();
        // The order detail lists both a used and an unused code; the whole screen text is passed
        // as the assertion message, so it shows on failure.
        assertTrue(screen, screen.contains("已使用") && screen.contains("未使用"));
        assertEquals("有效期至：2027-03-31", text("deadline"));
        step("click pllLink");
        assertTrue(top() instanceof WebActivity);
    }

    @Test
    public void eCodesListTheCodesToUseWithTheirQr() {
        loggedIn("13900001412", "secret12");
        step("open com.melrerex.hbx.activity.my.ElectronicCodeListActivity");
        assertEquals("1", text("quantity"));
        step("click 肯德基50元代金券");
        assertTrue(top() instanceof ElectronicCodeDetailActivity);
        // Each e-code is labelled with its index and twelve digits, and its QR drawable must hold
        // a bitmap.
        assertTrue(text("code"), text("code").matches("电子码01 : \\d{12}"));
        assertNotNull(((BitmapDrawable) ((ImageView) AppStart.find("qr")).getDrawable()).getBitmap());
    }

    @Test
    public void couponBalanceShowsTheAmountItIsGiven() {
        ElectronicCouponActivity a = Robolectric.buildActivity(ElectronicCouponActivity.class,
                new Intent().putExtra("data", "12.50")).setup().get();
        assertEquals("￥12.50", ((TextView) a.findViewById(com.ixmelio.iwant.R.id.txt)).getText().toString());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        loggedIn("13900001413", "secret13");
        // A message of only spaces counts as empty and is refused; a real one is thanked and the
        // field is cleared.
        step("click my", "click 意见反馈", "type msg   ", "click ok");
        assertEquals("请先输入您的意见！", toast());
        step("type msg 希望增加夜间模式", "click ok");
        assertEquals("感谢您的宝贵意见！", toast());
        assertEquals("", text("msg"));
    }

    @Test
    public void settingsShowAboutAndLogOutToTheLoginPage() {
        loggedIn("13900001414", "secret14");
        step("click my", "click 设置", "click 安全设置");
        assertTrue(top() instanceof SafeSetupActivity);
        step("back", "click 关于");
        assertTrue(top() instanceof AboutActivity);
        assertEquals("iwant V1.0", text("tvVersion"));
        // Confirming logout clears the stored phone and returns to LoginActivity, and a restart
        // stays there.
        step("back", "click 退出登录", "click tvYes");
        assertTrue(top() instanceof LoginActivity);
        assertEquals("", PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).readPre("phone5.3.0"));
        step("restart");
        assertTrue(top() instanceof LoginActivity);
    }
}
