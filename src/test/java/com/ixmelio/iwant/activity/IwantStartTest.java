/*
 * Runs the app's start against the local server: SMS-code login, automatic login on the next
 * start, push intents, optional and mandatory upgrades, home tile deletion, the no-network exit,
 * crash reports and queued statistics. Helpers read the server's RECORDS, count content-provider
 * rows and read views of the top activity. The server's version fields are static, so they are
 * reset after every test and the server is started again.
 */
package com.ixmelio.iwant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixmelio.iwant.activity.PersonalCenterTest.until;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.HostApps;
import com.ixmelio.iwant.R;
import com.ixmelio.iwant.crash.CrashHandler;
import com.ixmelio.iwant.db.DataProvider;
import com.ixmelio.iwant.device.DeviceConfig;
import com.ixmelio.iwant.stats.StatsRecorder;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.IwantServer;
import standin.StandIn;

/** The iwant start: LoadingActivity, the SMS-code login, the home screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class IwantStartTest {

    /**
     * version and upgradeType are static on the server; without resetting them an upgrade test
     * would leave every later start showing an upgrade dialog.
     */
    @After
    public void serverBackToItsVersion() {
        IwantServer.version = "1.0";
        IwantServer.upgradeType = "0";
        StandIn.start();
    }

    /**
     * True when any server record has the given method and key equal to value, e.g.
     * recorded("push_msg_dc", "is", "7") for the reported push; value.equals tolerates records
     * that lack the key.
     */
    private static boolean recorded(String method, String key, String value) {
        for (Map<String, String> r : IwantServer.RECORDS) {
            if (method.equals(r.get("method")) && value.equals(r.get(key))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the rows matching where (null counts all) and closes the cursor before returning.
     */
    private static int rows(Uri table, String where) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, where, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * The delete badge is a child of the tile's parent and is expected to be VISIBLE, so a
     * long-click must come first.
     */
    private static View deleteButtonOf(String tile) {
        View delete = ((View) AppStart.find(tile).getParent()).findViewById(R.id.delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        return delete;
    }

    private static String text(int id) {
        return ((TextView) AppStart.top().findViewById(id)).getText().toString();
    }

    /**
     * Returns only once MainActivity is on top, so callers start from the home screen.
     */
    private static void logIn(String phone) {
        AppStart.logIn(phone);
        until(() -> AppStart.top() instanceof MainActivity);
    }

    @Test
    public void firstStartLogsInByAnSmsCodeAndShowsTheNumbersFlow() {
        // With 300M used the home shows 724M left; 300 + 724 = 1024 and 300/1024 ≈ 29.3%, matching
        // the 29% shown.
        IwantServer.user("13800000001").flowUsed = 300;
        AppStart.launch("iwant");
        assertTrue(AppStart.top() instanceof LoginSystem);

        AppStart.step("type phone_num 13800000001");
        AppStart.step("click btn_send");
        // Fills sms_check_code with the code sent to this number.
        AppStart.step("sms sms_check_code 13800000001");
        AppStart.step("click btn_login");

        until(() -> AppStart.top() instanceof MainActivity && text(R.id.expiredflow).length() > 0);
        assertEquals("13800000001, 您好！", text(R.id.phone_num));
        assertEquals("已用流量 300M", text(R.id.expiredflow));
        assertEquals("剩余流量 724M", text(R.id.remainedflow));
        assertEquals("29%", text(R.id.score_percent));
    }

    @Test
    public void aShortNumberGetsNoCodeAndAWrongCodeIsRefused() {
        AppStart.launch("iwant");
        // A seven-digit number is refused with a toast before any request, so no code is recorded
        // for it.
        AppStart.step("type phone_num 1380000");
        AppStart.step("click btn_send");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(StandIn.lastSmsCode("1380000"));

        AppStart.step("type phone_num 13800000002");
        AppStart.step("click btn_send");
        String code = StandIn.lastSmsCode("13800000002");
        // Changes only the sixth character, wrapping 9 to 0, e.g. 123456 becomes 123457 and 123459
        // becomes 123450; this needs a code at least six characters long.
        String wrong = code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1));
        AppStart.step("type sms_check_code " + wrong);
        AppStart.step("click btn_login");

        assertTrue(AppStart.top() instanceof LoginSystem);
        assertEquals("登录失败：验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNextStartLogsInByItself() {
        logIn("13800000003");
        // a new process: nothing but what the app saved
        DeviceConfig.imei = "";
        AppStart.step("restart");

        until(() -> AppStart.top() instanceof MainActivity);
        assertEquals("13800000003, 您好！", text(R.id.phone_num));
    }

    @Test
    public void aPushOpensItsPageAndIsReported() {
        logIn("13800000004");
        // A push with page type "2" opens AdvWebActivity at its URI and reports its
        // NOTIFICATION_ID under "is".
        AppStart.open(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .putExtra("intent_from_push_msg", true).putExtra("NOTIFICATION_PAGE_TYPE", "2")
                .putExtra("NOTIFICATION_URI", "http://wap.example/news/7").putExtra("NOTIFICATION_ID", "7"));
        until(() -> AppStart.top() instanceof AdvWebActivity);
        assertEquals("http://wap.example/news/7", AppStart.top().getIntent().getStringExtra("NOTIFICATION_URI"));
        until(() -> recorded("push_msg_dc", "is", "7"));
    }

    @Test
    public void aPushOfAnotherPageTypeEntersTheHome() {
        logIn("13800000006");
        // Page type "1" does not open a web page; the start goes on to the home screen.
        AppStart.open(new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .putExtra("intent_from_push_msg", true).putExtra("NOTIFICATION_PAGE_TYPE", "1")
                .putExtra("NOTIFICATION_URI", "http://wap.example/news/8").putExtra("NOTIFICATION_ID", "8"));
        until(() -> AppStart.top() instanceof MainActivity);
    }

    @Test
    public void anOptionalUpgradeIsDownloadedAndInstalledAMandatoryOneCanOnlyExit() {
        // A server version above the app's 1.0 makes the start show the upgrade dialog.
        IwantServer.version = "2.0";
        AppStart.launch("iwant");
        until(() -> AppStart.dialog() != null);
        assertEquals("发现新版本，是否现在升级？", ((TextView) AppStart.dialog().findViewById(android.R.id.message)).getText());
        AppStart.step("click 立即升级");
        until(() -> !AppStart.asked.isEmpty());

        // The last asked intent is the install request for the downloaded apk.
        Intent install = AppStart.asked.get(AppStart.asked.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("iwant-2.0.apk"));
        until(() -> recorded("version_uprade", "new_ver", "2.0"));

        // upgradeType "1" makes the upgrade mandatory: the dialog offers only 退出, which closes the
        // app.
        IwantServer.upgradeType = "1";
        AppStart.step("restart");
        until(() -> AppStart.dialog() != null);
        AppStart.step("click 退出");
        assertNull(AppStart.top());
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void homeTilesBadgeAddedAppsAndDoubleBack() {
        logIn("13800000005");
        assertEquals(View.VISIBLE, AppStart.top().findViewById(R.id.tv_news_count).getVisibility());

        AppStart.step("longclick 垃圾清理");
        // A built-in tile refuses deletion with a toast; only tiles added later can be removed.
        deleteButtonOf("垃圾清理").performClick();
        assertEquals("只能删除后添加的应用！", ShadowToast.getTextOfLatestToast());

        // an app the user installed and added to the home screen
        HostApps.install("com.example.notes", "便签", false, false);
        AppStart.step("click gridview_layout#-1");
        AppStart.step("click radio@便签");
        AppStart.step("click add_btn");
        GridView grid = AppStart.top().findViewById(R.id.gridview_layout);

        AppStart.step("longclick 便签");
        deleteButtonOf("便签").performClick();
        // Lets the deletion finish, after which the app list table is empty and the grid is back
        // to 10 cells.
        AppStart.settle(500);
        assertEquals(0, rows(DataProvider.APP_LIST_URI, null));
        assertEquals(10, grid.getAdapter().getCount());

        // The first Back keeps MainActivity on top; the second one closes it.
        AppStart.step("back");
        assertTrue(AppStart.top() instanceof MainActivity);
        AppStart.step("back");
        assertNull(AppStart.top());
    }

    @Test
    public void withoutTheServerTheStartSaysSoAndCloses() {
        AppStart.launch("iwant");
        // the proxy now leads nowhere
        System.setProperty("http.proxyPort", "1");
        AppStart.step("restart");
        until(() -> "网络连接失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast the app closes itself.
        until(() -> AppStart.top() == null);
    }

    @Test
    public void aCrashIsReportedWithTheAppsFrameOfItsCause() throws InterruptedException {
        StandIn.start();
        // a fresh process: the crash handler follows the platform's, not an earlier test's
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        // The throw happens on a separate thread so it reaches the default uncaught-exception
        // handler that init installed.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom", new ArithmeticException("divide by zero"));
        });
        worker.start();
        worker.join();

        // The report's error_info must start with the outer message and contain this class's
        // frame, where the lambda throws.
        until(() -> {
            for (Map<String, String> r : IwantServer.RECORDS) {
                String info = r.get("error_info");
                if ("crash_report".equals(r.get("method")) && info.startsWith("boom")
                        && info.contains("IwantStartTest")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void statisticsThatFailAreKeptAndSentAgain() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        StandIn.start();
        // the server can't be reached
        System.setProperty("http.proxyPort", "1");
        // With the server unreachable the action is kept as a type=0 row in LOG_INFO_URI.
        StatsRecorder.recordAction(app);
        until(() -> rows(DataProvider.LOG_INFO_URI, "type=0") == 1);

        // The first record the flush sends lands at this index.
        int before = IwantServer.RECORDS.size();
        StandIn.start();
        StatsRecorder.flushPending(app);
        // A successful flush deletes every pending row, and the first new record is app_launched.
        until(() -> rows(DataProvider.LOG_INFO_URI, null) == 0);
        assertEquals("app_launched", IwantServer.RECORDS.get(before).get("method"));
    }
}
