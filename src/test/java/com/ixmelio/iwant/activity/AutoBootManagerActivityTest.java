/*
 * Checks that the boot-start manager lists only installed apps that start at boot, with system
 * apps in a section of their own, and that turning one off first asks for advanced permission.
 */
package com.ixmelio.iwant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.HostApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoBootManagerActivityTest {

    @Test
    public void appsThatStartAtBootAreListedInSectionsAndATogglePromptsForRootFirst() {
        // Going by the checks below, the third argument makes the app start at boot and the fourth
        // makes it a system app.
        HostApps.install("com.example.alarm", "闹钟", true, false);
        HostApps.install("com.example.weather", "天气", true, false);
        HostApps.install("com.android.keyguard", "锁屏", true, true);
        HostApps.install("com.example.notes", "便签", false, false);
        AppStart.logIn("13812345678");
        AppStart.step("click 自启管理");
        // The list loads in the background, so the test waits up to 20 rounds of 500 ms for the
        // system app to appear.
        for (int i = 0; i < 20 && !AppStart.screen().contains("锁屏"); i++) {
            AppStart.settle(500);
        }

        String screen = AppStart.screen();
        // The text between the two section headings holds the enabled apps. The count of 3
        // includes this app itself.
        String enabled = screen.substring(screen.indexOf("建议禁止的软件 : 3个"), screen.indexOf("已禁止的软件 : 0个"));
        assertTrue(enabled.contains("闹钟") && enabled.contains("天气") && enabled.contains("iwant"));
        assertTrue(screen.indexOf("系统自启的软件 : 1个") < screen.indexOf("锁屏"));
        assertFalse(screen.contains("便签"));

        AppStart.step("click switch_btn@天气");
        assertTrue(AppStart.screen().contains("禁止软件自启需要高级权限服务"));
        AppStart.step("click 立即获取");
        assertEquals(AdvancedPermissionActivity.class, AppStart.top().getClass());
        assertTrue(AppStart.screen().contains("开通高级权限后，可以管理系统应用的自启动。"));
    }
}
