/*
 * Drives app start. A first start fetches the base URL from HbxServer, login survives restarts
 * while the single sign-on preferences last, updates can be offered or required, storage
 * permission is requested, and an unreachable server ends the app. The version tests change
 * HbxServer's static fields and restore them in finally, because those fields outlive a test.
 */
package com.melrerex.hbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.R;
import com.melrerex.hbx.activity.LaunchActivity;
import com.melrerex.hbx.activity.MainActivity;
import com.melrerex.hbx.activity.login.LoginActivity;
import com.melrerex.hbx.application.AppApplication;
import com.melrerex.hbx.url.BaseUrl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.HbxServer;

public class LaunchTest extends HbxTest {

    @Test
    public void firstStartFetchesTheBaseUrlAndOpensTheLoginPage() {
        AppStart.launch("hbx");
        // BaseUrl.baseUrl is cleared before each test, so equality shows that this start fetched
        // it.
        assertEquals(HbxServer.BASE_URL, BaseUrl.getBaseUrl());
        assertTrue(top() instanceof LoginActivity);
    }

    @Test
    public void nextStartLogsInWithTheSavedPhone() {
        loggedIn("13900000001", "secret01");
        assertTrue(top() instanceof MainActivity);
        // After a restart, the saved phone logs in again without passing through the login page.
        step("restart");
        assertTrue(top() instanceof MainActivity);
        assertEquals("13900000001", AppApplication.getInstance().getLoginUser().getHbx().getMobile());
    }

    @Test
    public void signInSessionGoneMeansTheLoginPage() {
        loggedIn("13900000002", "secret02");
        // Clearing the cmcc_sso preferences drops the sign-on session while the saved phone stays.
        RuntimeEnvironment.getApplication().getSharedPreferences("cmcc_sso", 0).edit().clear().commit();
        step("restart");
        assertEquals("登录已过期，请重新登录", ((TextView) AppStart.find("tvContent")).getText().toString());
        step("click 确定");
        assertTrue(top() instanceof LoginActivity);
    }

    @Test
    public void newVersionIsOfferedDownloadedAndItsSignatureChecked() {
        // The server now reports version 2.0, which the app offers as an update.
        HbxServer.versionName = "2.0";
        HbxServer.verDetails = "修复问题";
        try {
            AppStart.launch("hbx");
            assertEquals("修复问题", ((TextView) AppStart.find("tvContent")).getText().toString());
            assertEquals("以后再说", ((TextView) AppStart.find("tvNo")).getText().toString());
            step("click 立即更新", "wait 2000");
            // the stand-in's file carries no signature of this app, so it is not installed
            assertEquals("下载错误: 安装包签名校验失败", toast());
            // Nothing is started to install the file.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            HbxServer.versionName = "1.0";
            HbxServer.verDetails = "";
        }
    }

    @Test
    public void requiredUpdateRefusedClosesTheApp() {
        HbxServer.versionName = "2.0";
        // verType 1 makes the update required, so the dialog offers quitting instead of later.
        HbxServer.verType = 1;
        try {
            AppStart.launch("hbx");
            step("click 退出程序");
            // Refusing a required update finishes the app, leaving no activity on top.
            assertNull(top());
        } finally {
            HbxServer.versionName = "1.0";
            HbxServer.verType = 0;
        }
    }

    @Test
    public void storageIsAskedForOnTheFirstStart() {
        AppStart.launch("hbx");
        // Storage is denied after the first start, so the next start must ask again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        step("restart");
        LaunchActivity launch = (LaunchActivity) top();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(launch).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by hand with request code 1.
        launch.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppStart.settle(2000);
        assertTrue(top() instanceof LoginActivity);
    }

    @Test
    public void unreachableServerIsToldAndClosesTheApp() throws Exception {
        AppStart.launch("hbx");
        // networkDown points the HTTP proxy at port 1 and drops pooled connections. It returns the
        // old port so finally can restore it.
        String port = networkDown();
        try {
            step("restart");
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_err),
                    ((TextView) AppStart.find("tvContent")).getText().toString());
            step("click 确定");
            // Confirming the network error closes the app.
            assertNull(top());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
