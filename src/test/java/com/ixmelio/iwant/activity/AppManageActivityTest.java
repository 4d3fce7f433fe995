/*
 * Tests the store's app-management screens: a server app downloads to its full size and installs,
 * the updates tab offers a newer version of an installed app, and a paused download continues from
 * its partial file. openTheStore runs before each test and installs version 1.0 of the notes app,
 * so the server's newer version counts as an update. Waiting goes through waitFor, which lets the
 * app's clock run in steps until the text appears.
 */
package com.ixmelio.iwant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.HostApps;
import com.ixmelio.iwant.stats.StorageUtil;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DownloadHost;

@RunWith(RobolectricTestRunner.class)
public class AppManageActivityTest {

    @Before
    public void openTheStore() {
        // Version 1.0 is older than the server's 1.2, which makes this app the one entry in the
        // updates tab.
        HostApps.install("com.example.notes", "便签", "1.0", false, false);
        AppStart.logIn("13812345678");
        AppStart.step("click menu_app_btn");
    }

    /** Lets the app's time pass until the screen shows the text. */
    static String waitFor(String text) {
        // The loop runs at most 40 rounds of 500 ms, so 20 s of app time. When the text never
        // appears, the screen is still returned and the caller's assertion fails.
        for (int i = 0; i < 40 && !AppStart.screen().contains(text); i++) {
            AppStart.settle(500);
        }
        return AppStart.screen();
    }

    static String installedVersion(String pkg) {
        try {
            // A package that is not installed gives null.
            return RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Test
    public void theServersAppsDownloadToTheirEndAndInstallAndTheUpdatesTabUpdatesAnOlderApp() {
        String screen = AppStart.screen();
        assertTrue(screen.contains("全部应用（4）"));
        assertTrue(screen.contains("天天记账") && screen.contains("晴雨天气") && screen.contains("口袋词典"));
        assertTrue(screen.contains("[app_install_btn] {app_down_load_btn_selector}"));

        // The text after "@" picks the install button in the row of that app.
        AppStart.step("click app_install_btn@晴雨天气");
        AppStart.step("back");
        waitFor("已安装");
        assertEquals("5.1", installedVersion("com.example.weather"));
        // The saved apk must be the whole 409600 bytes, not a partial file.
        assertEquals(409600, new File(StorageUtil.appPathDir + "com.example.weather.apk").length());
        assertEquals("已安装", ((TextView) AppStart.find("app_install_text@晴雨天气")).getText().toString());

        AppStart.step("click right_layout");
        assertTrue(AppStart.screen().contains("可升级应用(1)"));
        AppStart.step("click 更新@便签");
        waitFor("暂无可更新或正在下载的应用");
        assertEquals("1.2", installedVersion("com.example.notes"));
    }

    @Test
    public void anOlderAppWhoseNameHasAnAmpersandIsOfferedItsUpdate() {
        // Installing the same package again replaces the notes app from openTheStore with one
        // whose name holds "&".
        HostApps.install("com.example.notes", "便签 & 日记", "1.0", false, false);
        AppStart.step("click right_layout");
        assertTrue(waitFor("可升级应用(1)").contains("可升级应用(1)"));
    }

    @Test
    public void aPausedDownloadContinuesWhereItStoppedAndDownloadAllResumesIt() {
        DownloadHost.pace = 8 * 1024; // the user has time to pause
        AppStart.step("click right_layout");
        AppStart.find("更新@便签").performClick();
        AppStart.settle(50); // the row redrawn as a download
        AppStart.find("app_pause_btn@便签").performClick();
        assertTrue(waitFor("暂停中...").contains("正在下载应用(1)"));
        long partial = new File(StorageUtil.tempDir + "com.example.notes.apk").length();
        // The partial file is smaller than the full 131072 bytes, so the pause stopped the
        // download before its end.
        assertTrue(partial < 131072);

        AppStart.find("app_continue_btn@便签").performClick();
        AppStart.settle(50);
        AppStart.find("app_pause_btn@便签").performClick();
        waitFor("暂停中...");
        // After resuming, the file is not shorter than before, so the download was not restarted
        // from zero.
        assertTrue(new File(StorageUtil.tempDir + "com.example.notes.apk").length() >= partial);

        // A faster pace lets the rest of the download finish within waitFor's limit.
        DownloadHost.pace = 256 * 1024;
        AppStart.step("click app_down_load_btn");
        waitFor("暂无可更新或正在下载的应用");
        assertEquals("1.2", installedVersion("com.example.notes"));
        // The finished apk has its full size.
        assertEquals(131072, new File(StorageUtil.appPathDir + "com.example.notes.apk").length());
    }
}
