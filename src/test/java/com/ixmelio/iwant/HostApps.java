package com.ixmelio.iwant;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Debug;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's apps and storage (robolectric.properties registers it): installs apps and runs their
 * processes as Android would, reports each process's memory and ends a package's processes when it
 * is killed, which Robolectric's own ActivityManager doesn't; places files on the storage.
 */
@Implements(ActivityManager.class)
public class HostApps extends ShadowActivityManager {
    /** The tests' emulated storage: one folder for the whole run, as the cleaner reads it once per process. */
    public static final Path STORAGE = tempDir();
    private static final Map<Integer, Integer> memoryKb = new HashMap<>();

    private static Path tempDir() {
        try {
            return Files.createTempDirectory("sdcard");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Makes STORAGE the external storage, empty. */
    public static void emptyStorage() throws IOException {
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        try (Stream<Path> files = Files.walk(STORAGE)) {
            files.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(STORAGE)).forEach(p -> p.toFile().delete());
        }
    }

    /** Places a file of that many bytes on the storage. */
    public static File file(String path, int size) throws IOException {
        File file = STORAGE.resolve(path).toFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }
    private static int nextPid = 20000;

    /** Installs an app; boot: it receives BOOT_COMPLETED; system: it is a system app. */
    public static void install(String pkg, String label, boolean boot, boolean system) {
        install(pkg, label, null, boot, system);
    }

    /** Installs an app of that version (its versionName; null: none), with a launcher screen. */
    public static void install(String pkg, String label, String version, boolean boot, boolean system) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xFF000000 | pkg.hashCode()));
        ComponentName launcher = new ComponentName(pkg, pkg + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher,
                new IntentFilter(android.content.Intent.ACTION_MAIN) {{ addCategory(android.content.Intent.CATEGORY_LAUNCHER); }});
        if (boot) {
            ComponentName receiver = new ComponentName(pkg, pkg + ".BootReceiver");
            shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
            shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver,
                    new IntentFilter("android.intent.action.BOOT_COMPLETED"));
        }
    }

    /** Starts a process of the package that uses kB of memory. */
    public static void run(String pkg, int kB) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        if (am.getRunningAppProcesses() != null) {
            processes.addAll(am.getRunningAppProcesses());
        }
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(pkg, nextPid++, new String[] {pkg});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        processes.add(process);
        memoryKb.put(process.pid, kB);
        shadowOf(am).setProcesses(processes);
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            Integer kB = memoryKb.get(pids[i]);
            infos[i].dalvikPrivateDirty = kB == null ? 0 : kB;
        }
        return infos;
    }

    @Override
    @Implementation
    protected void killBackgroundProcesses(String pkg) {
        super.killBackgroundProcesses(pkg);
        List<ActivityManager.RunningAppProcessInfo> left = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : getRunningAppProcesses() == null
                ? new ArrayList<ActivityManager.RunningAppProcessInfo>() : getRunningAppProcesses()) {
            if (!java.util.Arrays.asList(process.pkgList).contains(pkg)) {
                left.add(process);
            }
        }
        setProcesses(left);
    }
}
