/*
 * Drives the scratch-card lottery for act_id 49 end to end. Setup swaps the server's prize list
 * for that activity for a single prize, logs in, opens the activity and waits for its rule text.
 * The single test then takes three cards, checking the remaining-count digit, the warning on Back
 * with an unclaimed prize, claiming, a losing card and the used-up message. PRIZES is static and
 * shared, so the saved list is put back after each test.
 */
package com.ixmelio.iwant.activity;

import static com.ixmelio.iwant.AppStart.text;
import static com.ixmelio.iwant.activity.PersonalCenterTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.IwantServer;
import standin.StandIn;

/** The scratch-card lottery, started directly with its activity's id. */
@RunWith(RobolectricTestRunner.class)
public class GuaJiangActivityTest {

    /**
     * The server's prize list for activity 49 from before setup, which prizesAsTheyWere puts back.
     */
    private List<String[]> prizes;

    @Before
    public void openTheLottery() {
        StandIn.start();
        prizes = IwantServer.PRIZES.get("49");
        List<String[]> mine = new ArrayList<>();
        mine.add(new String[] {"50M流量包", "", ""});
        // With only this entry the first card shows the 50M prize, while the second card taken
        // below loses.
        IwantServer.PRIZES.put("49", mine);
        AppStart.logIn("13800000049");
        AppStart.step("open com.ixmelio.iwant.activity.GuaJiangActivity act_id=49");
        // Waits for the rule text, which is loaded asynchronously, so the assertions that follow
        // see a filled screen.
        until(() -> !text("tv_rule_content").isEmpty());
    }

    @After
    public void prizesAsTheyWere() {
        IwantServer.PRIZES.put("49", prizes);
    }

    /**
     * Returns the drawable resource a count digit's background was created from, so the
     * remaining-card count can be compared with R.drawable.digit_N.
     */
    private static int digit(int id) {
        return shadowOf(AppStart.top().findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Takes a card and scratches it until the result shows. */
    private static void scratchACard() {
        AppStart.step("click img_btn_lingqu");
        // The start panel going GONE marks that a card was handed out; swiping before that would
        // scratch nothing.
        until(() -> AppStart.find("rl_guajiang_start").getVisibility() == View.GONE);
        AppStart.step("swipe stv_activity");
        until(() -> !text("tv_msg").isEmpty());
    }

    @Test
    public void aCardIsScratchedItsPrizeClaimedUntilNoCardIsLeft() {
        assertEquals("每位用户有3张刮奖卡，刮开涂层即见分晓，刮中的奖品请点“领奖”领取。", text("tv_rule_content"));
        assertEquals(R.drawable.digit_3, digit(R.id.iv_count_mid3));
        assertEquals(View.GONE, AppStart.find("iv_count_mid2").getVisibility());

        scratchACard();
        assertEquals("哇喔~~恭喜您\n刮中了50M流量包!", text("tv_msg"));
        assertEquals(R.drawable.digit_2, digit(R.id.iv_count_mid3));
        // Back with an unclaimed prize raises a warning dialog instead of leaving, and 取消 keeps
        // the activity open for the claim.
        AppStart.step("back");
        assertEquals("您刮中的奖品还没有领取，退出将放弃奖品。",
                ((TextView) AppStart.dialog().findViewById(R.id.tv_msg)).getText().toString());
        AppStart.step("click 取消");
        AppStart.step("click btn_left");
        until(() -> AppStart.dialog() != null);
        assertEquals("奖品领取成功，请在“我的奖品”中查看", text("tv_msg"));
        // After the claim, index 3 of the user's first award record on the server reads "1".
        assertEquals("1", IwantServer.user("13800000049").awards.get(0)[3]);
        AppStart.step("click 确定");
        AppStart.step("click iv_myawards");
        assertTrue(AppStart.screen().contains("50M流量包（已领取）"));
        AppStart.step("click iv_guajiangping");

        AppStart.step("click btn_right");
        scratchACard();
        assertEquals("很遗憾\n这次没有刮中\n再接再厉！\n", text("tv_msg"));
        AppStart.step("click btn_left");
        assertEquals("这张卡没有可以领取的奖品", text("tv_msg"));
        AppStart.step("click 确定");
        AppStart.step("click btn_right");
        scratchACard();
        // Three cards used: the digit reads 0, so taking another only shows the used-up message,
        // and Back then leaves the activity.
        assertEquals(R.drawable.digit_0, digit(R.id.iv_count_mid3));
        AppStart.step("click btn_right");
        AppStart.step("click img_btn_lingqu");
        assertEquals("您的刮奖卡已用完，下次再来吧！", text("tv_msg"));
        AppStart.step("click 确定");
        AppStart.step("back");
        assertFalse(AppStart.top() instanceof GuaJiangActivity);
    }
}
