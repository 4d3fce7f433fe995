/*
 * Drives one deep-clean scan. startScan configures the DeepCleanScanner with roots, keywords and
 * extensions from the RubbishMatcher, walks the top level of each storage root itself, and then
 * starts the scanner. Top-level files go through processFile, and directories go to the scanner,
 * which reports back through the callbacks: gRPDP asks for a cache-root summary, oFSoR and oFOR
 * deliver app cache folders, and oFSR delivers loose files and empty folders. All findings go to
 * the RubbishCleaner sink. The matcher, sink and name resolver must be set before startScan.
 */
package pelmelix.clean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import pelmelix.common.tcc.DeepCleanScanner;
import pelmelix.common.tcc.SdcardScannerFactory;
import pelmelix.fg.module.deepclean.APKModel;
import pelmelix.fg.module.deepclean.rubbish.SoftwareCacheDetailModel;
import pelmelix.fg.module.deepclean.rubbish.SystemRubbishModel;

public class RubbishScanTask implements DeepCleanScanner.IDeepCleanScannerCallback {
    private final String TAG = "Deepclean";
    private DeepCleanScanner scanner;
    /**
     * Maps a cache root path to its resolved package state, so name resolution runs once per root;
     * startScan clears it at the end.
     */
    private HashMap scanStates;
    private RubbishCleaner resultSink;
    private NameResolver nameResolver;
    private RubbishMatcher ruleMatcher;
    /**
     * Volatile because cancel may be called from another thread while the scan loop and the
     * callbacks read the flag.
     */
    private volatile boolean cancelled = false;
    private ScanProgressListener progressListener;
    /**
     * The root most recently returned by gRPDP; oFSoR reuses it when the reported root path equals
     * its rootPath, which saves a lookup.
     */
    private CacheRoot currentRoot;
    /**
     * Stays between 0 and 99 while scanFiles runs, and oSND reports it again for each scanner
     * path.
     */
    private int scanProgress;

    class CachedScanState {
        final RubbishScanTask owner;
        String pkgName;
        String appName;
        boolean appDeleted;

        CachedScanState(RubbishScanTask task) {
            this.owner = task;
        }
    }

    public interface ScanProgressListener {
        void onScanProcessChange(int i, int scanProgress, String scanPath);
    }

    /**
     * The factory may return null; the callback is registered only for a real scanner, and
     * startScan returns early when there is none.
     */
    public RubbishScanTask() {
        this.scanStates = new HashMap();
        this.scanner = SdcardScannerFactory.getDeepCleanScanner();
        if (this.scanner != null) {
            this.scanner.setCallback(this);
        }
    }

    private void scanDirectory(String scanPath) {
        this.scanner.nS(scanPath);
    }

    private void addEmptyFolder(File file) {
        if (file != null) {
            SystemRubbishModel emptyFolder = new SystemRubbishModel();
            emptyFolder.mFile = file;
            emptyFolder.mType = LanStringLoader.getLanString("scan_item_empty_folders");
            emptyFolder.mSubType = 3;
            this.resultSink.addSystemRubbish(emptyFolder);
        }
    }

    /**
     * Argument order passed to the scanner: cache root paths, scan directories, media extensions,
     * rule keywords, then extension filters.
     */
    private void configureScan(String[] scanPathArray, String[] scanDirArray, String[] scanmediaArray,
                               String[] keywordArray, String[] excludeExtensionArray) {
        this.scanner.iN(scanPathArray, scanDirArray, scanmediaArray, keywordArray, excludeExtensionArray);
    }

    /**
     * Lists the direct children of each root from PathUtil.loadPaths and skips roots that cannot
     * be listed. Progress is i*100/size, truncated. Example: three entries give 33, 66, then 100,
     * which is lowered to 99. On cancel, the method groups the software cache and returns without
     * calling clearCache.
     */
    private void scanFiles() {
        if (scanner != null) {
            List rootPaths = PathUtil.loadPaths();
            List rootFiles = new ArrayList();
            if (rootPaths != null) {
                Iterator it = rootPaths.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    File[] children = new File(str).listFiles();
                    if (children != null) {
                        rootFiles.addAll(Arrays.asList(children));
                    }
                }
            }
            int i = 0;
            int size = rootFiles.size();
            this.scanProgress = 0;
            Iterator fileIt = rootFiles.iterator();
            while (fileIt.hasNext()) {
                boolean isFile;
                File file = (File) fileIt.next();
                if (this.cancelled) {
                    this.resultSink.groupSoftwareCache();
                    return;
                } else {
                    i++;
                    // size is at least 1 whenever the loop body runs, so the division never has a
                    // zero divisor.
                    this.scanProgress = (int) ((((float) i) * 100.0f) / ((float) size));
                    // 100 is left for the end of the native scan
                    if (this.scanProgress == 100) {
                        this.scanProgress--;
                    }
                    if (this.progressListener != null) {
                        this.progressListener.onScanProcessChange(1, this.scanProgress, file.getAbsolutePath());
                    }
                    if (file.isDirectory()) {
                        isFile = false;
                    } else {
                        isFile = true;
                    }
                    if (isFile) {
                        processFile(file);
                    } else if (!FileMatchUtil.isInExcludedDir(rootPaths, file) || this.ruleMatcher.findCacheRoot(file.getAbsolutePath()) != null) {
                        scanDirectory(file.getAbsolutePath());
                    }
                }
            }
            this.resultSink.clearCache();
        }
    }

    private void startScanner() {
        this.scanner.rN();
    }

    private void stopScanner() {
        this.scanner.nC();
    }

    /**
     * A rule match takes priority. Otherwise a .apk file is parsed: type 6 becomes broken-APK
     * rubbish, and any other type is handed to the sink as an APK. Once cancelled, nothing is
     * added, though an .apk file may still be parsed. Returns true only for rule matches and
     * broken APKs.
     */
    private boolean processFile(File file) {
        SystemRubbishModel rubbish = this.ruleMatcher.matchRubbish(file);
        if (rubbish != null && !this.cancelled) {
            this.resultSink.addSystemRubbish(rubbish);
            return true;
        } else if (file.getAbsolutePath().toLowerCase().endsWith(".apk")) {
            APKModel apk = this.ruleMatcher.parseApk(file);
            if (apk == null) {
                return false;
            }
            if (apk.getVersionType() == 6) {
                SystemRubbishModel brokenApk = new SystemRubbishModel();
                brokenApk.mType = LanStringLoader.getLanString("broken_apk");
                brokenApk.mSubType = 4;
                brokenApk.mFile = file;
                if (this.cancelled) {
                    return true;
                }
                this.resultSink.addSystemRubbish(brokenApk);
                return true;
            } else if (this.cancelled) {
                return false;
            } else {
                this.resultSink.addApk(apk);
                return false;
            }
        } else {
            return false;
        }
    }

    public void setNameResolver(NameResolver nameResolver) {
        this.nameResolver = nameResolver;
    }

    public void setProgressListener(ScanProgressListener scanProgressListener) {
        this.progressListener = scanProgressListener;
    }

    public void setRuleMatcher(RubbishMatcher ruleMatcher) {
        this.ruleMatcher = ruleMatcher;
    }

    public void setResultSink(RubbishCleaner resultSink) {
        this.resultSink = resultSink;
    }

    /**
     * The flag is set before the scanner is stopped, so callbacks that arrive during the stop
     * already see the cancellation.
     */
    public void cancel() {
        this.cancelled = true;
        if (this.scanner != null) {
            this.scanner.nC();
        }
    }

    public void onFinish() {
    }

    /**
     * The matcher getters run before the scanner check, so ruleMatcher must be set even when there
     * is no scanner. Configuration must come before the directory walk, because scanFiles hands
     * directories to the scanner.
     */
    public void startScan() {
        String[] cacheRootPaths = this.ruleMatcher.getCacheRootPaths();
        String[] rulePaths = this.ruleMatcher.getRulePaths();
        String[] extensionFilters = this.ruleMatcher.getExtensionFilters();
        String[] scanDirs = this.ruleMatcher.getScanDirs();
        if (this.scanner == null) {
            return;
        }
        configureScan(cacheRootPaths, scanDirs, RubbishMatcher.mediaExtensions, rulePaths, extensionFilters);
        scanFiles();
        startScanner();
        this.scanStates.clear();
    }

    /**
     * Returns null for an unknown root; otherwise it records the root for oFSoR and returns the
     * summary string from buildSummary.
     */
    @Override
    public String gRPDP(String scanRoot) {
        CacheRoot root = this.ruleMatcher.findCacheRoot(scanRoot);
        if (root != null) {
            this.currentRoot = root;
            return this.ruleMatcher.buildSummary(root);
        }
        return null;
    }

    @Override
    public String getDetailPaths(String scanRootPath) {
        return null;
    }

    @Override
    public void oFBD(String[] Para) {
    }

    /**
     * Gathers every reported path of one root into a single default "other rubbish" model and sums
     * the file lengths. The model goes to the sink with the path count only when the total is
     * non-zero and the scan is not cancelled.
     */
    @Override
    public void oFOR(String[] detailPath, String pkgRootPath) {
        if (detailPath != null && !this.cancelled) {
            CacheRoot root = this.ruleMatcher.findCacheRoot(pkgRootPath);
            if (root != null) {
                SoftwareCacheDetailModel defaultDetail = this.ruleMatcher.createDefaultDetail(root);
                for (String str : detailPath) {
                    File file = new File(str);
                    defaultDetail.mFiles.add(file);
                    defaultDetail.mPaths.add(str);
                    defaultDetail.mTotalSize += file.length();
                }
                if (defaultDetail != null && defaultDetail.mTotalSize != 0 && !this.cancelled) {
                    this.resultSink.addDetailModel(defaultDetail, detailPath.length);
                }
            }
        }
    }

    /**
     * Rubbish paths are handled before empty folders, and a cancellation stops either loop at the
     * next entry.
     */
    @Override
    public void oFSR(String[] rubbishPathArray, String[] emptyPathArray) {
        if (rubbishPathArray != null) {
            for (String rubbishPath : rubbishPathArray) {
                if (this.cancelled) {
                    return;
                }
                processFile(new File(rubbishPath));
            }
        }
        if (emptyPathArray != null) {
            for (String emptyPath : emptyPathArray) {
                if (this.cancelled) {
                    return;
                }
                addEmptyFolder(new File(emptyPath));
            }
        }
    }

    /**
     * Chooses the root, then the package state, which is computed once per root path and cached.
     * If no installed package resolves, the first package and app name are used and the app is
     * marked deleted; otherwise the resolved package is used with a null app name. Only the first
     * category whose patterns match the lower-cased path is tried, even when it yields no detail.
     * Example: categories [type 1 "cache", type 3 "data"] and path ".../cache" give a type 1
     * detail.
     */
    @Override
    public void oFSoR(long size, String pkgPath, String pkgRootPath, int fileCount) {
        if (pkgPath != null && pkgRootPath != null && !this.cancelled) {
            CacheRoot root;
            // rootPath is compared as stored, so the shortcut applies only when it is lower case.
            if (this.currentRoot == null || !pkgRootPath.toLowerCase().equals(this.currentRoot.rootPath)) {
                root = this.ruleMatcher.findCacheRoot(pkgRootPath);
                if (root == null) {
                    return;
                }
            } else {
                root = this.currentRoot;
            }
            String pkgName;
            String appName;
            boolean appDeleted;
            CachedScanState scanState = (CachedScanState) this.scanStates.get(root.rootPath);
            if (scanState == null) {
                pkgName = this.nameResolver.resolveName(root.packages);
                if (pkgName == null) {
                    pkgName = root.packages.get(0);
                    appName = root.appNames.get(0);
                    appDeleted = true;
                } else {
                    appDeleted = false;
                    appName = null;
                }
                CachedScanState state = new CachedScanState(this);
                state.pkgName = pkgName;
                state.appName = appName;
                state.appDeleted = appDeleted;
                this.scanStates.put(root.rootPath, state);
            } else {
                pkgName = scanState.pkgName;
                appName = scanState.appName;
                appDeleted = scanState.appDeleted;
            }
            String lowerPath = pkgPath.toLowerCase();
            for (CacheCategory cacheCategory : (List<CacheCategory>) root.categories) {
                if (FileMatchUtil.matchesAnyPattern(lowerPath, cacheCategory.patterns)) {
                    SoftwareCacheDetailModel detail = this.ruleMatcher.createDetailModel(appName, pkgName, pkgPath, cacheCategory, appDeleted, size);
                    if (!(detail == null || this.cancelled)) {
                        this.resultSink.addDetailModel(detail, fileCount);
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * Reports the scanner's current path with the progress value that scanFiles left.
     */
    @Override
    public void oSND(String ScanPath) {
        if (ScanPath != null && this.progressListener != null) {
            this.progressListener.onScanProcessChange(1, this.scanProgress, ScanPath);
        }
    }
}
