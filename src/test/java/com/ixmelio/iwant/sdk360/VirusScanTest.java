/*
 * Tests the virus-scanning screens by building their activities and services directly with
 * Robolectric, apart from one home-tile check through AppStart. Scan progress follows the main
 * looper's clock, so tests advance virtual time with idle and then read the finish panels and list
 * rows; the files to scan are written to disk and registered with the shadow package manager. A
 * finished quick scan leads to a lottery reply that the app saves in MailDbStore, so setUp swaps
 * in a known prize list on IwantServer, and tearDown restores it and trims the records the test
 * added. Static preference state and the real-service binding property are reset around each test.
 */
package com.ixmelio.iwant.sdk360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.R;
import com.ixmelio.iwant.dialog.LoadingDialog;
import com.ixmelio.iwant.mail.MailDbStore;
import com.ixmelio.iwant.sdk360.activitys.ScanVirusActivity;
import com.ixmelio.iwant.sdk360.activitys.SettingActivity;
import com.ixmelio.iwant.sdk360.service.UpdateVirusService;
import com.ixmelio.iwant.sdk360.util.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.IwantServer;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VirusScanTest {
    // the EICAR test string, whose MD5 the stand-in engine's risk list holds
    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    // the stand-in server's lottery (act 48) as this class found it, put back after each test
    private List<String[]> prizes;
    /**
     * How many records IwantServer held before the test, so that tearDown removes exactly those
     * added since.
     */
    private int records;

    @Before
    public void setUp() {
        // PreferenceStore keeps the first context's preferences in statics
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceStore.class, "prefs", null);
        ReflectionHelpers.setStaticField(PreferenceStore.class, "editor", null);
        // the host's part: bindService creates the service and hands over its binder
        System.setProperty("robolectric.bindRealServices", "true");
        StandIn.start();
        prizes = IwantServer.PRIZES.get("48");
        records = IwantServer.RECORDS.size();
        // Two prizes, with the 1G package first; the quick-scan test expects that first entry's
        // name as the saved prize.
        List<String[]> mine = new ArrayList<>();
        mine.add(new String[] {"1G流量包", "http://wap.example/prize/flow1g", "杀毒送流量"});
        mine.add(new String[] {"5元话费", "http://wap.example/prize/fee5", "杀毒送话费"});
        IwantServer.PRIZES.put("48", mine);
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.bindRealServices");
        IwantServer.PRIZES.put("48", prizes);
        // Clearing the tail sublist removes the added records in place and keeps the earlier ones.
        IwantServer.RECORDS.subList(records, IwantServer.RECORDS.size()).clear();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // setup runs the activity through create, start, resume and visible, so its views and
        // start-up work are in place before the test reads them.
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static Intent nextStarted() {
        // Consumes a started-activity intent from the shadow's record, so a later call sees a
        // different one.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The services started since the last call, by class name. */
    private static List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Draining until null both collects the names and empties the record, so a call whose
        // result is ignored resets it before the step being measured.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms, running every task that falls due in that span,
        // delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the stand-in server's lottery reply and returns the prize that the app saved. */
    private static String awaitPrize() throws InterruptedException {
        MailDbStore store = new MailDbStore(app());
        // Up to 50 rounds of 50 ms real sleep, for the reply coming off the main thread, plus 50
        // ms of idle, for the handlers that store it: about 2.5 s in all before get(0) throws on
        // an empty store.
        for (int i = 0; i < 50 && store.queryAll().isEmpty(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        return String.valueOf(((Map<?, ?>) store.queryAll().get(0)).get("info1"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a scan row of the hub and opens the scan screen that it asks for. */
    private static ActivityController<ScanVirusActivity> scanFromHub(int row) {
        MainActivity hub = open(MainActivity.class);
        hub.findViewById(row).performClick();
        // The hub only starts an intent; the scan activity is then built with that same intent, so
        // its contents decide quick or full scan.
        Intent scan = nextStarted();
        assertEquals(ScanVirusActivity.class.getName(), scan.getComponent().getClassName());
        return Robolectric.buildActivity(ScanVirusActivity.class, scan).setup();
    }

    private static void install(String packageName, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The scan reads the package through sourceDir, so the bytes written to this file stand
        // for the app.
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static File write(File file, String content) throws IOException {
        // Creates missing parent directories, such as Download on external storage.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // US-ASCII writes the test string byte for byte.
            out.write(content.getBytes(StandardCharsets.US_ASCII));
        }
        return file;
    }

    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        // Reads the laid-out child views, so only rows the list has created views for are
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_virus_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void theHomeTileOpensTheVirusPage() {
        AppStart.logIn("13812345678");
        AppStart.step("click 病毒查杀");
        Activity hub = AppStart.top();
        assertTrue(hub instanceof MainActivity);
        assertEquals("病毒查杀", text(hub, R.id.tv_title));
        // Before any scan has run, the hub's last-scan line says none has been done.
        assertEquals("尚未扫描过，建议立即扫描", text(hub, R.id.tv_last_scan));
    }

    @Test
    public void quickScanWalksTheInstalledAppsAndEndsSafe() throws Exception {
        install("com.example.notes", write(new File(app().getCacheDir(), "notes.apk"), "notes"));
        ScanVirusActivity scan = scanFromHub(R.id.sfv_quick_scan).get();
        assertEquals("快速查杀", text(scan, R.id.tv_title));
        // At 150 ms the scan is under way and names what it is scanning, and 5000 ms more lets it
        // finish.
        idle(150);
        assertTrue(text(scan, R.id.tv_scan_curr_virus).startsWith("正在扫描："));
        idle(5000);

        assertEquals(View.VISIBLE, scan.findViewById(R.id.rl_scan_spalish_finish).getVisibility());
        assertEquals("未发现安全风险", text(scan, R.id.tv_scan_desc_finish));
        assertEquals(List.of("扫描方式：", "扫描用时：", "扫描关键位置：", "扫描速度："),
                rows((ListView) scan.findViewById(R.id.lv_scan_virus)));
        // The key-locations row, index 2, counts every installed package including the one added
        // above, so the expected text is that count followed by 个.
        int installed = app().getPackageManager().getInstalledPackages(0).size();
        View keyItems = ((ListView) scan.findViewById(R.id.lv_scan_virus)).getChildAt(2);
        assertEquals(installed + "个", ((TextView) keyItems.findViewById(R.id.tv_scan_virus_ok)).getText().toString());

        // The first prize of the list is saved, a LoadingDialog is the latest dialog, and the card
        // preference counter reads 1.
        assertEquals("1G流量包", awaitPrize());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertEquals(1, app().getSharedPreferences("card", 0).getInt("num", 0));

        MainActivity hub = open(MainActivity.class);
        assertTrue(text(hub, R.id.tv_last_scan).endsWith("，未发现安全风险"));
    }

    @Test
    public void anAppOnTheRiskListIsUninstalledAndStruckThrough() throws IOException {
        // A package whose file holds the test string is listed as one trojan among the high risks.
        install("com.example.bad", write(new File(app().getCacheDir(), "bad.apk"), EICAR));
        ScanVirusActivity scan = scanFromHub(R.id.sfv_quick_scan).get();
        idle(5000);

        assertEquals(View.VISIBLE, scan.findViewById(R.id.rl_scan_has_muma_finish).getVisibility());
        assertEquals("1个", text(scan, R.id.tv_gaowei_num_finish));
        assertEquals("1", text(scan, R.id.tv_muma_num));
        ListView risks = (ListView) scan.findViewById(R.id.lv_scan_gaowe_ivirus_finish);
        assertEquals(List.of("com.example.bad"), rows(risks));
        View row = risks.getChildAt(0);
        assertEquals("[木马]", ((TextView) row.findViewById(R.id.tv_riskclass_gaowei)).getText().toString());
        Button uninstall = (Button) row.findViewById(R.id.btn_uninstall);
        assertEquals("卸载", uninstall.getText().toString());
        // Tapping uninstall only asks the system with an ACTION_DELETE intent for the package's
        // URI.
        uninstall.performClick();

        // the host's part: the system uninstaller removes the package and says so
        Intent delete = nextStarted();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.bad", delete.getDataString());
        shadowOf(app().getPackageManager()).removePackage("com.example.bad");
        // Broadcasting with the same package URI lets the screen match the removal to its row; the
        // 100 ms idle delivers the broadcast.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, delete.getData()));
        idle(100);

        TextView name = (TextView) row.findViewById(R.id.tv_virus_name);
        // Strike-through is tested as a single bit of the paint flags, which may carry other bits.
        assertTrue((name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("已卸载", uninstall.getText().toString());
        assertFalse(uninstall.isEnabled());
        assertEquals("危险软件清除完成", text(scan, R.id.tv_faxian_finish));
        assertTrue(text(open(MainActivity.class), R.id.tv_last_scan).endsWith("，发现风险"));
    }

    @Test
    public void fullScanFindsAnApkFileOnStorageAndDeletesIt() throws IOException {
        // A full scan also reads external storage and lists a found file by its file name.
        File apk = write(new File(Environment.getExternalStorageDirectory(), "Download/game.apk"), EICAR);
        ScanVirusActivity scan = scanFromHub(R.id.sfv_full_scan).get();
        assertEquals("全盘扫描", text(scan, R.id.tv_title));
        idle(5000);

        ListView risks = (ListView) scan.findViewById(R.id.lv_scan_gaowe_ivirus_finish);
        assertEquals(List.of("game.apk"), rows(risks));
        Button delete = (Button) risks.getChildAt(0).findViewById(R.id.btn_uninstall);
        assertEquals("删除", delete.getText().toString());
        // Deleting a file needs no system step: the click removes it, and the button turns to 已删除.
        delete.performClick();
        idle(100);

        assertFalse(apk.exists());
        assertEquals("已删除", delete.getText().toString());
    }

    @Test
    public void aPausedScanWaitsThenContinuesOrIsAbandoned() throws Exception {
        ScanVirusActivity scan = scanFromHub(R.id.sfv_quick_scan).get();
        idle(150);
        // Cancel pauses the scan behind a popup; 5000 ms is long enough for a quick scan to
        // finish, so the finish panel still hidden shows the paused scan waits.
        scan.findViewById(R.id.btn_cancel_scan_virus).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        idle(5000);
        assertEquals(View.GONE, scan.findViewById(R.id.rl_scan_spalish_finish).getVisibility());

        // Confirming resumes the scan, which then finishes, and its lottery reply is awaited
        // before a second scan is opened.
        popup.getContentView().findViewById(R.id.btn_ok_dialog).performClick();
        idle(5000);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.rl_scan_spalish_finish).getVisibility());
        awaitPrize();

        ScanVirusActivity other = scanFromHub(R.id.sfv_quick_scan).get();
        idle(150);
        other.findViewById(R.id.btn_cancel_scan_virus).performClick();
        // Choosing cancel in the popup abandons the scan and finishes the activity.
        shadowOf(app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_cancel_dialog).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void databaseUpdateReadsItsConfigAndSucceeds() {
        // Creating the service starts the update, and no toast after the looper idles means no
        // failure was reported.
        Robolectric.buildService(UpdateVirusService.class).create();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void settingsKeepTheirSwitchesAndTheUpdateFollowsIt() {
        // Empties the started-service record so that only what the hub starts is counted.
        startedServices();
        MainActivity hub = open(MainActivity.class);
        assertEquals(List.of(UpdateVirusService.class.getName()), startedServices());
        hub.findViewById(R.id.btn_title_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());

        SettingActivity settings = open(SettingActivity.class);
        // Tapping the auto-update row turns it off, and idling lets the change be stored.
        settings.findViewById(R.id.sv_auto_update_virus).performClick();
        ShadowLooper.idleMainLooper();

        // A fresh settings screen reads the stored switches: auto update off, cloud scan still on.
        SettingActivity again = open(SettingActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.common_switch_grey_enable_off_360, switchImage(again, R.id.sv_auto_update_virus));
        assertEquals(R.drawable.common_switch_green_enable_on_360, switchImage(again, R.id.sv_auto_scan_yun));

        startedServices();
        // With auto update off, opening the hub starts no update service.
        open(MainActivity.class);
        assertEquals(List.of(), startedServices());
    }

    private static int switchImage(Activity a, int settingId) {
        // The switch state is told by the drawable resource the ImageView was created from.
        ImageView image = (ImageView) a.findViewById(settingId).findViewById(R.id.iv_open);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
