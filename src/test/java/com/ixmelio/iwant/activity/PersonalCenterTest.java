/*
 * Exercises the personal centre after logging in and opening it: greeting and counts, version
 * check and upgrade download, SMS sharing, messages, service-password reset and change, release
 * notes, the QR code and a card won in the virus scan. The polling helper until, which other test
 * classes import, drives the host until the app's background answers arrive. One test runs its own
 * HTTP server on loopback and routes the apk download through it by switching http.proxyPort, then
 * restores the port. The prize list for activity 48 and the server version are put back after each
 * test.
 */
package com.ixmelio.iwant.activity;

import static com.ixmelio.iwant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.R;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import standin.IwantServer;
import standin.StandIn;

/** The personal centre and what it opens: messages, service password, release notes, QR code, cards. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    /**
     * Activity 48's prize list from before the test, restored in serverAsItWas.
     */
    private List<String[]> prizes;

    @Before
    public void logIn() {
        StandIn.start();
        prizes = IwantServer.PRIZES.get("48");
        AppStart.logIn("13812345678");
        AppStart.step("click menu_personal_btn");
    }

    @After
    public void serverAsItWas() {
        IwantServer.version = "1.0";
        IwantServer.PRIZES.put("48", prizes);
    }

    /** Plays the host until the condition holds (the server answers on other threads). */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            AppStart.settle(100);
        }
        assertTrue(condition.getAsBoolean());
    }


    /**
     * Reads android.R.id.message of the current dialog, so a dialog must be showing.
     */
    private static String dialogMessage() {
        return ((TextView) AppStart.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theCentreGreetsCountsAndUpgradesToTheServersVersion() {
        assertEquals("13812345678，欢迎您！", text("tv_welcome_msg"));
        // The server holds one unread message for this user.
        assertEquals("最新消息（1条未读）", text("latest_msg_tx"));
        assertEquals("检查新版本(当前版本 V1.0)", text("tv_check_ver"));

        AppStart.step("click check_version_lay");
        until(() -> AppStart.dialog() != null && AppStart.dialog().isShowing());
        assertEquals("当前已是最新版本", dialogMessage());
        AppStart.step("click 确定");

        IwantServer.version = "2.0";
        // The dialog shows the server's upgrade note as its message.
        IwantServer.upgradeNote = "新增刮刮乐";
        AppStart.step("click check_version_lay");
        until(() -> AppStart.dialog() != null && AppStart.dialog().isShowing());
        assertEquals("新增刮刮乐", dialogMessage());
        AppStart.step("click 立即升级");
        until(() -> !AppStart.asked.isEmpty());
        Intent install = AppStart.asked.get(AppStart.asked.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("iwant-2.0.apk"));
    }

    @Test
    public void anUpgradeCutShortIsResumedOrFetchedWholeAgainAndOneThatNeverArrivesFails() throws Exception {
        IwantServer.version = "2.0";
        // Nine bytes that the download must reassemble exactly.
        byte[] apk = "iwant 2.0".getBytes(StandardCharsets.UTF_8);
        List<String> ranges = new CopyOnWriteArrayList<>();
        // the bytes that each answer carries before the connection drops; past the list, the
        // whole file, whatever the Range asks
        List<Integer> cuts = new CopyOnWriteArrayList<>(Arrays.asList(4, 3));
        // Port 0 lets the system pick a free loopback port, read back below as through.
        HttpServer net = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        net.createContext("/", exchange -> {
            // Only .apk paths are served; anything else gets an empty 404.
            if (!exchange.getRequestURI().getPath().endsWith(".apk")) {
                StandIn.reply(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            // Every Range header is kept in order for the assertion on the requests.
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            // With no cuts left the whole file goes out as 200, ignoring the Range.
            if (cuts.isEmpty()) {
                StandIn.reply(exchange, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            // Takes the digits of the header, e.g. "bytes=4-" gives 4 and "bytes=0-" gives 0.
            int from = Integer.parseInt(range.replaceAll("\\D", ""));
            // Declares 206 for a resumed range (200 from zero) and a length of the remaining
            // bytes, e.g. 9 - 4 = 5.
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
            // Sends only the next cut's count of bytes, e.g. bytes 4 to 6 for a cut of 3.
            exchange.getResponseBody().write(apk, from, cuts.remove(0));
            exchange.close(); // short of the length that the answer gave: the connection drops
        });
        net.start();
        String port = System.getProperty("http.proxyPort");
        String through = String.valueOf(net.getAddress().getPort());
        try {
            AppStart.step("click check_version_lay");
            until(() -> AppStart.dialog() != null && AppStart.dialog().isShowing());
            // The proxy is switched only after the dialog shows, so the version check goes to the
            // usual server and only the download goes through net.
            System.setProperty("http.proxyPort", through);
            AppStart.step("click 立即升级");
            until(() -> !AppStart.asked.isEmpty());
            Intent install = AppStart.asked.get(AppStart.asked.size() - 1);
            assertEquals("iwant 2.0", new String(Files.readAllBytes(Paths.get(install.getData().getPath())), StandardCharsets.UTF_8));
            // Trace: 4 bytes arrive, resume at 4 gets 3 more, resume at 7 gets a full 200; the
            // file is still "iwant 2.0", so a 200 must replace the partial file rather than be
            // appended.
            assertEquals(Arrays.asList("bytes=0-", "bytes=4-", "bytes=7-"), ranges);
            assertEquals("已下载完毕", ShadowToast.getTextOfLatestToast());
            // Waits for every DownloadThread to end so the second download does not overlap the
            // first.
            until(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getClass().getSimpleName().equals("DownloadThread")));

            // now every answer drops before its first byte
            System.setProperty("http.proxyPort", port);
            // Five answers that each declare a length but drop before any byte; the download is
            // then expected to give up with upgrad_fail.
            cuts.addAll(Collections.nCopies(5, 0));
            AppStart.step("click check_version_lay");
            until(() -> AppStart.dialog() != null && AppStart.dialog().isShowing());
            System.setProperty("http.proxyPort", through);
            AppStart.step("click 立即升级");
            until(() -> RuntimeEnvironment.getApplication().getString(R.string.upgrad_fail)
                    .equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
            net.stop(0);
        }
    }

    @Test
    public void theAppIsSharedBySmsInTheServersWords() {
        AppStart.step("click share_lay");
        until(() -> !AppStart.asked.isEmpty());
        // The first asked intent is the share; it goes to smsto: with no number.
        Intent sms = AppStart.asked.get(0);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        // The body ends with the download address the server supplies.
        assertTrue(sms.getStringExtra("sms_body").endsWith("http://wap.example/sc_ai_service/download/iwant-1.0.apk"));
    }

    @Test
    public void messagesAreReadOpenTheirPageAndAreCleared() {
        AppStart.step("click latest_msg_lay");
        assertEquals("欢迎使用", text("tv_msg_title"));
        AppStart.step("click 欢迎使用");
        assertEquals("AdvWebActivity", AppStart.top().getClass().getSimpleName());
        assertTrue(AppStart.screen().contains("[link] 流量红包"));
        AppStart.step("back"); // a message's page is a pushed one: Back goes home
        AppStart.step("click menu_personal_btn");
        // Opening the message made it read, so the count drops to zero.
        assertEquals("最新消息（0条未读）", text("latest_msg_tx"));

        AppStart.step("click latest_msg_lay");
        AppStart.step("click ll_delete");
        AppStart.step("click 清空");
        assertEquals(0, ((ListView) AppStart.find("lv_msg")).getCount());
    }

    @Test
    public void theServicePasswordIsResetWithTheIdNumberThenChanged() {
        AppStart.step("click change_password");
        AppStart.step("click iv_agree_id");
        // The server refuses this id number with the reset-failed dialog and accepts the variant
        // ending in x below.
        AppStart.step("type et_id_num 110101199003071230");
        AppStart.step("click btn_confirm");
        until(() -> AppStart.dialog() != null && AppStart.dialog().isShowing());
        assertEquals("服务密码重置失败", dialogMessage());
        AppStart.step("click 确定");

        AppStart.step("type et_id_num 11010119900307123x");
        AppStart.step("click btn_confirm");
        until(() -> AppStart.dialog() != null && AppStart.dialog().isShowing());
        assertEquals("服务密码已重置，新密码将以短信发送到您的手机", dialogMessage());
        AppStart.step("click 确定");

        AppStart.step("click modify_pwd_type");
        // The old service password is filled from the SMS the reset sent.
        AppStart.step("sms et_old_service_code 13812345678");
        AppStart.step("type et_new_service_code 654321");
        // Mismatched new passwords are caught on the screen in tv_result, with no server round
        // trip.
        AppStart.step("type et_new2_service_code 654320");
        AppStart.step("click btn_confirm");
        assertEquals("两次输入的新服务密码不一致", text("tv_result"));
        AppStart.step("type et_new2_service_code 654321");
        AppStart.step("click btn_confirm");
        until(() -> AppStart.dialog() != null && AppStart.dialog().isShowing());
        assertEquals("服务密码修改成功", dialogMessage());
        // The server now holds the new password.
        assertEquals("654321", IwantServer.user("13812345678").servicePassword);

        AppStart.step("click 确定");
        // Sending the same form again fails, since its old password no longer matches.
        AppStart.step("click btn_confirm");
        until(() -> AppStart.dialog() != null && AppStart.dialog().isShowing());
        assertEquals("原服务密码不正确", dialogMessage());
    }

    @Test
    public void releaseNotesOpenAndClose() {
        AppStart.step("click update_info");
        View notes = AppStart.find("update_item_ll");
        // The notes start hidden; each click on the title toggles them.
        assertFalse(notes.isShown());
        AppStart.step("click 移动卫士3.5主要更新");
        assertTrue(AppStart.find("update_item_ll").isShown());
        AppStart.step("click 移动卫士3.5主要更新");
        assertFalse(AppStart.find("update_item_ll").isShown());
    }

    @Test
    public void theQrCodeCarriesTheDownloadAddress() throws Exception {
        AppStart.step("click two_dimention_code_lay");
        assertEquals("http://wap.carrier.example/sjcl", AppStart.decodeQr((ImageView) AppStart.find("two_dimention_code_img")));
    }

    @Test
    public void aCardWonInTheVirusScanIsListedAndTheCountStartsAgain() {
        // One card prize for activity 48, so the quick scan wins it.
        List<String[]> mine = new ArrayList<>();
        mine.add(new String[] {"视频券", "咪咕视频7天会员", "杀毒送视频券"});
        IwantServer.PRIZES.put("48", mine);
        AppStart.step("click menu_home_btn");
        AppStart.step("click 病毒查杀");
        AppStart.step("click sfv_quick_scan");
        // Gives the quick scan time to finish and show the prize.
        AppStart.step("wait 6000");
        AppStart.step("back"); // the prize's dialog, the scan, the virus page
        AppStart.step("back");
        AppStart.step("back");
        AppStart.step("click menu_personal_btn");
        assertEquals("1", text("latest_card_num"));

        AppStart.step("click latest_card_lay");
        assertEquals("咪咕视频7天会员", text("item_tv2"));
        assertEquals("杀毒送视频券", text("item_tv3"));
        AppStart.step("back");
        // Viewing the card list resets the new-card count to zero.
        assertEquals("0", text("latest_card_num"));
    }
}
