/*
 * Runs DeepcleanManager's scan and clean on files laid out under HostApps.STORAGE, then checks
 * what the scan reports and which files the clean leaves. setUp gives the manager a dynamic-proxy
 * listener that stores the scan's result holder and releases one latch per finished phase. scan()
 * and clean() start a phase and block on its latch. systemRubbish() and details() turn the
 * holder's models into comparable strings, marking any model whose status is not 1 with "!".
 */
package pelmelix.fg.module.deepclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ixmelio.iwant.HostApps;

import pelmelix.fg.creator.ManagerCreatorF;
import pelmelix.fg.module.deepclean.rubbish.SdcardScanResultHolder;
import pelmelix.fg.module.deepclean.rubbish.SoftwareCacheDetailModel;
import pelmelix.fg.module.deepclean.rubbish.SystemRubbishTypeModel;

/** The deep clean's rules (assets deepclean_*_rules.cfg) on files placed on the emulated storage. */
@RunWith(RobolectricTestRunner.class)
public class DeepCleanRulesTest {

    private DeepcleanManager manager;
    private SdcardScanResultHolder result;
    /**
     * Each latch starts at 1 and is new for each test instance. Once counted down, a later await
     * returns at once, so a test can wait on only one scan and one clean.
     */
    private CountDownLatch scanned = new CountDownLatch(1);
    private CountDownLatch cleaned = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        HostApps.emptyStorage();
        manager = ManagerCreatorF.getManager(DeepcleanManager.class);
        // The proxy answers every listener method, and those not handled return null. That works
        // for void or object results but would throw NullPointerException for a primitive return
        // type.
        manager.init((TaskProcessListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {TaskProcessListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onScanFinish")) {
                        // The result is stored before countDown, so the latch makes this write
                        // visible to the test thread after await, whichever thread calls back.
                        result = (SdcardScanResultHolder) args[0];
                        scanned.countDown();
                    } else if (method.getName().equals("onCleanFinish") && args == null) {
                        cleaned.countDown();
                    }
                    return null;
                }));
    }

    private void scan() throws Exception {
        manager.startScan();
        assertTrue(scanned.await(20, TimeUnit.SECONDS));
    }

    private void clean() throws Exception {
        manager.startClean();
        assertTrue(cleaned.await(20, TimeUnit.SECONDS));
    }

    /** system rubbish type name -> its files, with "!" before a careful (unselected) type */
    private Map<String, List<String>> systemRubbish() {
        Map<String, List<String>> types = new TreeMap<>();
        for (Object o : result.mSystemRubbishList) {
            SystemRubbishTypeModel type = (SystemRubbishTypeModel) o;
            List<String> names = new ArrayList<>();
            for (Object path : type.mPaths) {
                // Paths come back absolute; relativizing turns STORAGE/logs/big.log into
                // logs/big.log. The list keeps the model's path order and is not sorted.
                names.add(HostApps.STORAGE.relativize(new File((String) path).toPath()).toString());
            }
            // Two types with the same name collapse into one entry, with the later type
            // overwriting the earlier.
            types.put((type.mStatus == 1 ? "" : "!") + type.mName, names);
        }
        return types;
    }

    /** app cache or residue descriptions, with "!" before a careful (unselected) one */
    private static List<String> details(List models) {
        List<String> names = new ArrayList<>();
        for (Object o : models) {
            SoftwareCacheDetailModel detail = (SoftwareCacheDetailModel) o;
            // For an installed app mApp is null, so an entry reads, for example, null:图片缓存.
            names.add((detail.mStatus == 1 ? "" : "!") + detail.mApp + ":" + detail.mName);
        }
        // Natural order puts "!" (U+0021) before letters and CJK, so careful entries sort first.
        names.sort(null);
        return names;
    }

    @Test
    public void systemRubbishIsMatchedByExtensionPathAndSize() throws Exception {
        HostApps.file("a.tmp", 10);
        // Only the 2000-byte log is expected, not the 10-byte one, so the log rule depends on
        // size. notes.txt, the camera photo and .hidden/x.tmp are expected to match nothing.
        HostApps.file("logs/big.log", 2000);
        HostApps.file("logs/small.log", 10);
        HostApps.file("notes.txt", 3000);
        HostApps.file("DCIM/.thumbnails/t1.jpg", 500);
        HostApps.file("DCIM/camera/photo.jpg", 500);
        HostApps.file(".hidden/x.tmp", 10);
        // Only the leaf old/empty is expected, not its parent old.
        HostApps.STORAGE.resolve("old/empty").toFile().mkdirs();
        HostApps.file("broken.apk", 100);

        scan();

        Map<String, List<String>> expected = new TreeMap<>();
        expected.put("临时文件", List.of("a.tmp"));
        expected.put("日志文件", List.of("logs/big.log"));
        expected.put("!系统相机缓存", List.of("DCIM/.thumbnails/t1.jpg"));
        expected.put("空文件夹", List.of("old/empty"));
        expected.put("损坏的安装包", List.of("broken.apk"));
        assertEquals(expected, systemRubbish());
        // broken.apk is reported as system rubbish, not as an APK model.
        assertEquals(0, result.mApkModelList.size());
    }

    @Test
    public void carefulItemsWaitForTheUserAndAnInstalledAppKeepsItsOwnData() throws Exception {
        HostApps.install("com.tencent.mm", "微信", false, false);
        HostApps.install("com.tencent.mobileqq", "QQ", false, false);
        File moments = HostApps.file("tencent/MicroMsg/u1/sns/p1", 6000);
        File chat = HostApps.file("tencent/MicroMsg/u1/image2/c1.jpg", 7000);
        File images = HostApps.file("tencent/MobileQQ/diskcache/i1", 5000);
        File voice = HostApps.file("tencent/MobileQQ/12345/ptt/v1.amr", 6000);
        File other = HostApps.file("tencent/MobileQQ/readme.dat", 300);
        File thumbnail = HostApps.file("DCIM/.thumbnails/t1.jpg", 500);
        File temp = HostApps.file("a.tmp", 10);

        scan();
        assertEquals(List.of("!null:聊天图片和视频", "null:图片缓存", "null:朋友圈缓存"),
                details(result.mDetailCacheSoftRubbishList));
        assertEquals(List.of(), details(result.mDetailUnistallSoftRubbishList));
        assertTrue(systemRubbish().containsKey("!系统相机缓存"));

        // Nothing is reselected, so only entries scanned with status 1 should go.
        clean();
        assertFalse(moments.exists());
        // The file is removed but its folder stays.
        assertTrue(moments.getParentFile().exists());
        assertFalse(images.exists());
        assertFalse(temp.exists());
        assertTrue(chat.exists());
        assertTrue(voice.exists());
        assertTrue(other.exists());
        assertTrue(thumbnail.exists());
    }

    @Test
    public void residueOfARemovedAppIsCleanedButCarefulPartsAndMediaStay() throws Exception {
        File images = HostApps.file("tencent/MobileQQ/diskcache/i1", 5000);
        File voice = HostApps.file("tencent/MobileQQ/12345/ptt/v1.amr", 6000);
        File other = HostApps.file("tencent/MobileQQ/readme.dat", 300);
        File song = HostApps.file("tencent/MobileQQ/song.mp3", 300);

        scan();
        assertEquals(List.of(), details(result.mDetailCacheSoftRubbishList));
        // With no app installed, mApp carries the app's name and the leftovers move to the residue
        // list, where readme.dat counts as 其他垃圾.
        assertEquals(List.of("!QQ:语音消息", "QQ:其他垃圾", "QQ:图片缓存"), details(result.mDetailUnistallSoftRubbishList));

        clean();
        assertFalse(images.exists());
        assertFalse(other.exists());
        assertTrue(voice.exists());
        // song.mp3 sits beside the removed readme.dat yet survives.
        assertTrue(song.exists());
    }
}
