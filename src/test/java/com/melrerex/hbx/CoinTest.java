/*
 * Drives the coin page from the home grid. An exchange and a gift each lower the balance and
 * appear in the use records. The gift form refuses an amount above the balance, zero, and a number
 * with no account, leaving the balance untouched. inCoins is the shared entry, and a new account
 * starts at 130 coins.
 */
package com.melrerex.hbx;

import static com.melrerex.hbx.GameTest.rows;
import static com.ixmelio.iwant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixmelio.iwant.AppStart;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.activity.game.CoinExchangeResultActivity;
import com.melrerex.hbx.activity.game.CoinSendResultActivity;

import org.junit.Test;

/** Coins: the balance, exchanges, gifts to friends and the records. */
public class CoinTest extends HbxTest {

    /** Logged in, the gift and the guide closed, then the coins of the home grid. */
    static void inCoins(String phone) {
        // The password follows the registered pattern of "secret" plus the number's last two
        // digits, so a number ending 61 logs in with secret61.
        loggedIn(phone, "secret" + phone.substring(9));
        step("click ivGift", "click ivGuide", "click 金币");
    }

    @Test
    public void anExchangeAndAGiftLowerTheBalanceAndTheRecordsListBoth() {
        // The recipient must have an account before the gift, or the gift ends in the not-a-user
        // error shown in the next test.
        registered("13900000062", "secret62");
        inCoins("13900000061");
        assertEquals("130", text("totalCoin"));

        step("click coinExchange#0");
        assertEquals("确定使用50金币兑换30M流量吗？\n(兑换流量为省内流量，即时到账，仅限兑换当月使用。)", text("tvContent"));
        step("click 确定");
        assertTrue(top() instanceof CoinExchangeResultActivity);
        assertEquals("成功兑换30M流量，已即时到账", text("detail"));
        step("back");
        // 130 minus the 50-coin price of the first exchange leaves 80.
        assertEquals("80", text("totalCoin"));

        step("click sendCoin");
        assertEquals("80", text("totalCoin"));
        step("type phone 13900000062", "type inputCoin 30", "click ok", "click 确定赠送");
        assertTrue(top() instanceof CoinSendResultActivity);
        assertEquals("已成功向手机尾号为0062的好友赠送", text("friend"));
        assertEquals("30金币", text("count"));
        step("click btnOk");
        assertTrue(top() instanceof MainActivity);

        step("click 金币");
        // 80 minus the 30-coin gift leaves 50.
        assertEquals("50", text("totalCoin"));
        step("click tvCoinUseRecord");
        // Two rows, the exchange and the gift; rows already subtracts the list's header and
        // footer.
        assertEquals(2, rows("recordList"));
        assertEquals("向好友139****0062赠送30金币", text("detail"));
        step("back", "click tvCoinGetRecord");
        assertEquals("没有领取记录", text("tvNoData"));
    }

    @Test
    public void aGiftIsCheckedAgainstTheBalanceAndAnExchangeAgainstItsPrice() {
        inCoins("13900000063");
        // 200 coins for 10 yuan, with 130
        step("click coinExchange#3");
        // Row 3 costs 200 coins against a balance of 130, so the page shows the not-enough notice
        // instead of a confirmation.
        assertNotNull(AppStart.find("金币不足或已达兑换上限，快去旅行赚金币吧~"));
        step("back", "click sendCoin", "type phone 13900000064", "type inputCoin 131", "click ok");
        // 131 is one coin over the balance.
        assertEquals("您没有这么多金币可以送给好友哦！", toast());
        step("type inputCoin 0", "click ok");
        assertEquals("输入金币数量应该大于0", toast());
        // a number that has no account here
        step("type inputCoin 10", "click ok", "click 确定赠送");
        assertEquals("该号码还不是和生活用户", text("error"));
        step("back", "back");
        // None of the refused attempts spent coins.
        assertEquals("130", text("totalCoin"));
    }
}
