/*
 * Checks phone speed-up against host apps that are installed and set running with given memory.
 * The list shows each running app's memory, puts protected apps in their own group, and kills the
 * selected ones with a summary toast. An app added to the protected list moves to that group and
 * stays there after a restart. Helpers step and poll the screen text, and cut it from the
 * protected group's title on.
 */
package com.ixmelio.iwant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.HostApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpeedupPhoneActivityTest {

    @Before
    public void runApps() {
        HostApps.install("com.example.notes", "便签", false, false);
        HostApps.install("com.example.music", "音乐", false, false);
        // Memory values shown divided by 1024: 3000 gives 2.93, shown as 2.9M, and 5200 gives
        // 5.08, shown as 5.1M.
        HostApps.run("com.example.notes", 3000);
        HostApps.run("com.example.music", 5200);
        AppStart.logIn("13812345678");
    }

    /** Steps, then lets the app's threads finish until the screen shows the text. */
    private static String stepUntil(String step, String text) {
        // Polls at most 20 times with settle(500) and returns the screen whether or not the text
        // appeared.
        AppStart.step(step);
        for (int i = 0; i < 20 && !AppStart.screen().contains(text); i++) {
            AppStart.settle(500);
        }
        return AppStart.screen();
    }

    /** The screen's text from the protected group's title on. */
    private static String protectedGroup() {
        String screen = AppStart.screen();
        // indexOf returns -1 when the title is absent, and substring(-1) then throws, so the group
        // must be on screen.
        return screen.substring(screen.indexOf("受保护的应用"));
    }

    @Test
    public void speedUpListsTheRunningAppsWithTheirMemoryAndKillsTheSelectedOnes() {
        HostApps.install("com.tencent.mm", "微信", false, false);
        // 80000 / 1024 = 78.125, shown as 78.1M; this app is expected in the protected group from
        // the start.
        HostApps.run("com.tencent.mm", 80000);

        stepUntil("click 手机加速", "便签");
        assertEquals("2.9M", ((TextView) AppStart.find("size@便签")).getText().toString());
        assertEquals("5.1M", ((TextView) AppStart.find("size@音乐")).getText().toString());
        assertEquals("78.1M", ((TextView) AppStart.find("size@微信")).getText().toString());
        assertTrue(protectedGroup().contains("微信"));
        assertFalse(protectedGroup().contains("音乐"));

        AppStart.step("click select_btn@便签");
        // After the kill the list no longer shows 便签, and the toast counts one app and its 2.9M.
        assertFalse(stepUntil("click speedup_focus_btn", "已结束").contains("便签"));
        assertEquals("已结束1个应用，释放内存2.9M", ShadowToast.getTextOfLatestToast());
        assertTrue(AppStart.screen().contains("音乐"));
    }

    @Test
    public void anAppAddedToTheProtectedListMovesToItsGroupAndStaysAfterAReload() {
        stepUntil("click 手机加速", "便签");
        AppStart.step("click titlebar_right_btn");
        assertTrue(AppStart.screen().contains("还没有受保护的应用"));
        AppStart.step("click add_btn");
        AppStart.step("click sel_btn@音乐");
        AppStart.step("click confirm_btn");
        assertTrue(AppStart.screen().contains("音乐"));

        assertTrue(stepUntil("back", "受保护的应用").contains("音乐"));
        // Returning reloads the list on other threads; polls until 音乐 shows under the protected
        // title.
        for (int i = 0; i < 20 && !protectedGroup().contains("音乐"); i++) {
            AppStart.settle(500);
        }
        assertTrue(protectedGroup().contains("音乐"));

        // After a restart the protected choice is still there, so it was saved.
        AppStart.step("restart");
        stepUntil("click 手机加速", "便签");
        assertTrue(protectedGroup().contains("音乐"));
        assertFalse(protectedGroup().contains("便签"));
    }
}
