/*
 * Fills empty storage with known rubbish files, scans them, checks the size shown for each kind,
 * then cleans and checks which files went. Sizes are shown in K rounded to one decimal. Cleaning
 * also leads to one lottery request to the server and a prize in the mail store.
 */
package com.ixmelio.iwant.activity;

import static com.ixmelio.iwant.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.ixmelio.iwant.AppStart;
import com.ixmelio.iwant.HostApps;
import com.ixmelio.iwant.mail.MailDbStore;
import com.ixmelio.iwant.stats.CommonUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.IwantServer;

@RunWith(RobolectricTestRunner.class)
public class CleanGarbageActivityTest {


    @Test
    public void scanListsTheRubbishAndCleanDeletesWhatIsSelected() throws Exception {
        // Emptying storage first means only the files made below are counted.
        HostApps.emptyStorage();
        HostApps.install("com.tencent.mm", "微信", false, false);
        File temp = HostApps.file("a.tmp", 100);
        // 3000 bytes is 2.93K, which shows as "2.9K". 2000 bytes is 1.95K, which rounds to 2.0 and
        // shows as "2K".
        File log = HostApps.file("logs/run.log", 3000);
        File thumbnail = HostApps.file("DCIM/.thumbnails/t1.jpg", 2000);
        File moments = HostApps.file("tencent/MicroMsg/u1/sns/p1", 6000);
        // what QQ, which is not installed, left behind
        File residue = HostApps.file("tencent/MobileQQ/diskcache/c1", 1024);
        File apk = HostApps.file("old.apk", 0);
        // The build's resource package is copied over the file so old.apk holds a real package.
        // Its size is therefore taken from the file rather than fixed.
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);

        AppStart.logIn("13812345678");
        AppStart.step("click 垃圾清理");
        AppStart.step("click scan_btn");
        // Polls until the total starts with "发现", at most 20 rounds of 500 ms.
        for (int i = 0; i < 20 && !text("total_garbage").startsWith("发现"); i++) {
            AppStart.settle(500);
        }
        AppStart.step("click 垃圾文件");
        assertEquals("0.1K", text("size@临时文件"));
        assertEquals("2.9K", text("size@日志文件"));
        assertEquals("2K", text("size@系统相机缓存"));
        assertEquals(CommonUtils.formatSize(apk.length()), text("size@多余安装包"));
        assertEquals("5.9K", text("size@微信"));
        assertEquals("1K", text("size@QQ"));
        assertEquals("已选3K", text("selected_size@垃圾文件"));

        AppStart.step("click radio_btn@系统相机缓存");
        assertTrue(text("message").contains("系统相机缓存"));
        // Cancelling the prompt leaves the selected total unchanged.
        AppStart.step("click 取消");
        assertEquals("已选3K", text("selected_size@垃圾文件"));

        AppStart.step("click clear_btn");
        assertEquals("清理完成", text("total_garbage"));
        assertFalse(temp.exists() || log.exists() || moments.exists() || residue.exists() || apk.exists());
        // The camera cache is not among what the clean removes, so its thumbnail stays.
        assertTrue(thumbnail.exists());

        MailDbStore prizes = new MailDbStore(RuntimeEnvironment.getApplication());
        // The prize arrives in the background, so the test polls the mail store until it has a
        // row.
        for (int i = 0; i < 20 && prizes.queryAll().isEmpty(); i++) {
            AppStart.settle(500);
        }
        assertEquals("10元话费", ((Map) prizes.queryAll().get(0)).get("info1"));
        assertEquals(1, IwantServer.RECORDS.stream().filter(r -> "do_lottery".equals(r.get("method"))).count());
    }
}
