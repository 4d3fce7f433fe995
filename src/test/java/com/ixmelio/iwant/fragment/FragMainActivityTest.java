/*
 * Walks the tabbed home activity: after login, opening FragMainActivity shows a greeting with the
 * subscriber's number, a grid tile opens the garbage cleaner, and the tabs switch to the events,
 * apps and personal-centre pages, whose entries open their own activities.
 */
package com.ixmelio.iwant.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixmelio.iwant.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragMainActivityTest {

    @Test
    public void theTabbedHomeShowsTheHomeTheEventsAndOpensTheAppsAndThePersonalCenter() {
        AppStart.logIn("13812345678");
        AppStart.step("open com.ixmelio.iwant.fragment.FragMainActivity");
        assertTrue(AppStart.screen().contains("13812345678, 您好！"));
        AppStart.step("click gridview_layout#3"); // the tile 垃圾清理
        assertEquals("CleanGarbageActivity", AppStart.top().getClass().getSimpleName());
        AppStart.step("back");

        // The @tabs_rg suffix restricts the click to the label inside the tab group, because the
        // same label also appears on the page it opens and is clicked there next.
        AppStart.step("click 精彩活动@tabs_rg");
        assertTrue(AppStart.screen().contains("[link] 流量红包"));
        AppStart.step("click 我的应用@tabs_rg");
        AppStart.step("click 我的应用");
        assertEquals("AppManageActivity", AppStart.top().getClass().getSimpleName());
        AppStart.step("back");
        AppStart.step("click 个人中心@tabs_rg");
        AppStart.step("click 个人中心");
        assertEquals("PersonalCenterActivity", AppStart.top().getClass().getSimpleName());
    }
}
