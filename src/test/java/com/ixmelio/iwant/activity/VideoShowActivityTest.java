/*
 * Covers the video entry added to the home grid from "more": the list and detail pages, playback
 * with seek and volume, and the download of the video client. Setup logs in, adds the entry and
 * opens it. Playback checks the player's state number, the stream volume and the volume saved in
 * the session preferences. The download test polls the activity's downloading flag, then reads the
 * last progress broadcast and the download button's text.
 */
package com.ixmelio.iwant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.ixmelio.iwant.AppStart;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoShowActivityTest {

    /** Logs in, adds the video entry to the home grid in "more" and opens it. */
    @Before
    public void openTheVideos() {
        AppStart.logIn("13812345678");
        AppStart.step("click gridview_layout#-1");
        AppStart.step("click radio@咪咕视频");
        AppStart.step("click add_btn");
        AppStart.step("click 咪咕视频");
    }

    @Test
    public void theVideoListsDetailPlaysAfterThePlatformsLoginWithSeekAndVolume() {
        String screen = AppStart.screen();
        assertEquals("VideoShowActivity", AppStart.top().getClass().getSimpleName());
        assertTrue(screen.contains("[tv_title] 山河远行") && screen.contains("[tv_detail] 一个海边小镇四季的故事。"));

        AppStart.step("click 城市的早晨");
        screen = AppStart.screen();
        // Clicking a list item fills the detail fields with its rating and duration.
        assertTrue(screen.contains("[tv_rate_value] 8.6") && screen.contains("[tv_duration_value] 25:20"));
        assertTrue(screen.contains("[tv_introduce] 清晨六点的城市里，每个人都在赶路。"));
        AppStart.step("click tab_recommend");
        assertTrue(AppStart.screen().contains("山河远行"));
        // The recommend tab hides the introduction.
        assertEquals(View.GONE, AppStart.find("tv_introduce").getVisibility());

        AppStart.step("click btn_play");
        VideoPlayActivity play = (VideoPlayActivity) AppStart.top();
        // The play URL is passed under the "vido_url" extra key as spelled.
        assertEquals("http://mv.example/play/6002_5.m3u8", play.getIntent().getStringExtra("vido_url"));
        // The player's state reads 4 after btn_play and 5 after btn_controller is clicked.
        assertEquals(4, play.player.PEPlayer_GetState());
        assertTrue(AppStart.screen().contains("[tv_duration] 25:20"));

        AppStart.step("seek play_progress 50");
        // 25:20 is 1520 s; seeking to 50 leaves 760 s, shown as 12:40.
        assertTrue(AppStart.screen().contains("[tv_expired_time] 12:40"));
        AppStart.step("click btn_volume");
        // The chosen volume goes both to STREAM_MUSIC and to "music_volume_value" in the session
        // preferences.
        AppStart.step("seek vertical_seek_bar 3");
        AudioManager audio = (AudioManager) play.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(3, play.getSharedPreferences("session", 0).getInt("music_volume_value", -1));
        AppStart.step("click btn_controller");
        assertEquals(5, play.player.PEPlayer_GetState());
    }

    @Test
    public void theVideoAppDownloadsWithItsProgressThenInstallsAndLaunches() {
        AppStart.step("click btn_download");
        // Waits until the progress text is on screen.
        AppManageActivityTest.waitFor("视频客户端下载中…");
        // At most 40 rounds of settle(500) while the activity reports it is downloading.
        for (int i = 0; i < 40 && ((VideoShowActivity) AppStart.top()).downloading; i++) {
            AppStart.settle(500);
        }
        // Keeps the last progress broadcast sent, which carries the final sizes.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = null;
        for (Intent intent : sent) {
            if ("com.ixmelio.iwant.DownloadProgressAction".equals(intent.getAction())) {
                last = intent;
            }
        }
        // Downloaded and total size are both 524288, so the download completed.
        assertEquals(524288, last.getLongExtra("apk_downloaded_size", 0));
        assertEquals(524288, last.getLongExtra("apk_file_size", 0));
        assertTrue(AppStart.find("iv_download_progress").getLayoutParams().width > 0);

        AppStart.step("click btn_download");
        // Once the client is installed the button offers to open it, and the next click launches
        // it with a toast.
        assertTrue(AppStart.screen().contains("[btn_download] 打开视频客户端，观看更多视频"));
        AppStart.step("click btn_download");
        assertEquals("正在启动应用，请稍等...", ShadowToast.getTextOfLatestToast());
    }
}
