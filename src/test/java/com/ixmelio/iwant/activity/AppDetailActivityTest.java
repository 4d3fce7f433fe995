/*
 * Walks the store from login to one app's detail screen and checks the facts it shows, then
 * downloads that app, waits until it is installed and launches it. The launch check reads
 * IwantServer.RECORDS, the list of requests the app has sent to the server, so it proves the
 * launch was reported with the app's id and version. A second app's detail screen is then opened
 * to check a free price.
 */
package com.ixmelio.iwant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;
import android.widget.RatingBar;

import com.ixmelio.iwant.AppStart;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.IwantServer;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

    @Test
    public void anAppsDetailShowsItsFactsDownloadsInstallsAndLaunchesIt() {
        AppStart.logIn("13812345678");
        AppStart.step("click menu_app_btn");
        // The app's name as it appears in the store list is the click target, and this opens its
        // detail screen.
        AppStart.step("click 口袋词典");

        String screen = AppStart.screen();
        assertEquals("AppDetailActivity", AppStart.top().getClass().getSimpleName());
        assertTrue(screen.contains("[app_title] 口袋词典"));
        assertTrue(screen.contains("[app_price_text] 3"));
        // Each fact must match the screen text exactly, including the space after the colon in the
        // update line.
        assertTrue(screen.contains("大小：256K") && screen.contains("版本：3.0.2") && screen.contains("更新： 2026-09-15"));
        assertTrue(screen.contains("离线查词、例句发音和生词本。"));
        // The rating is a float, so it is compared within 0.01.
        assertEquals(4.5f, ((RatingBar) AppStart.find("rating_bar")).getRating(), 0.01f);
        assertEquals(2, ((Gallery) AppStart.find("app_screenshot_gallery")).getAdapter().getCount());

        AppStart.step("click 立即下载");
        // Going back to the list lets waitFor see the list row's launch label once the install
        // finishes.
        AppStart.step("back");
        AppManageActivityTest.waitFor("立即启动");
        assertEquals("3.0.2", AppManageActivityTest.installedVersion("com.example.dictionary"));

        // The count taken before the click lets the check below prove that the launch added a
        // record, so the last record read next belongs to this launch.
        int records = IwantServer.RECORDS.size();
        AppStart.step("click 立即启动");
        Map<String, String> launch = IwantServer.RECORDS.get(IwantServer.RECORDS.size() - 1);
        assertTrue(IwantServer.RECORDS.size() > records);
        assertEquals("app_start_log", launch.get("method"));
        assertEquals("1003", launch.get("appid"));
        assertEquals("3.0.2", launch.get("v_c"));

        AppStart.step("back");
        AppStart.step("click 晴雨天气");
        assertTrue(AppStart.screen().contains("[app_price_text] 免费"));
    }
}
