package com.melrerex.hbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixmelio.iwant.AppStart;
import com.melrerex.hbx.activity.my.TicketActivity;
import com.melrerex.hbx.activity.my.TicketGivenActivity;

import org.junit.Test;

import standin.HbxServer;

public class TicketTest extends HbxTest {

    @Test
    public void aCardUsedMovesToTheUsedTab() {
        loggedIn("13900001401", "secret01");
        step("click my", "click gv#3");
        assertTrue(top() instanceof TicketActivity);
        String screen = AppStart.screen();
        assertTrue(screen, screen.contains("100M流量券") && screen.contains("10元话费券"));
        assertTrue(screen, !screen.contains("5元现金券"));
        step("click btnActivity@100M流量券", "click tvYes", "click tvYes");
        assertEquals(2048 + 100, HbxServer.user("13900001401").flowTotalMb);
        assertTrue(!AppStart.screen().contains("100M流量券"));
        step("click 已使用");
        assertTrue(AppStart.screen(), AppStart.screen().contains("100M流量券"));
        step("click 已过期");
        assertTrue(AppStart.screen(), AppStart.screen().contains("5元现金券"));
    }

    @Test
    public void aCardGivenAwayGoesToTheFriendsCards() {
        loggedIn("13900001402", "secret02");
        step("click my", "click gv#3", "click btnSend@100M流量券");
        assertTrue(top() instanceof TicketGivenActivity);
        step("type etPhone 13900001402", "click btnOk");
        assertEquals("不能赠送给自己", toast());
        step("type etPhone 13900001403", "click btnOk");
        assertEquals("赠送成功", toast());
        assertTrue(top() instanceof TicketActivity);
        assertTrue(!AppStart.screen().contains("100M流量券"));
        step("click 已使用");
        assertTrue(AppStart.screen(), AppStart.screen().contains("100M流量券"));
        // the friend has it to use, besides a new user's two
        assertEquals(3, HbxServer.user("13900001403").tickets);
    }
}
