/*
 * Holds the clean rules and the cache-root config that load reads, and turns scanned files and
 * folders into result models. matchRubbish tries each CleanRule in order: a rule matches either
 * through a size-only keyword, or through a path keyword together with its extension and size
 * limits. parseApk reads APK info and marks repeated versions of a package. findCacheRoot,
 * buildSummary, createDetailModel and createDefaultDetail serve per-app cache folders, and the
 * getters export roots, keywords, extensions and directories for configuring a scan. Until load
 * has run, the config lookups and getters return null.
 */
package pelmelix.clean;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pelmelix.fg.module.deepclean.APKModel;
import pelmelix.fg.module.deepclean.AppInfo;
import pelmelix.fg.module.deepclean.rubbish.SoftwareCacheDetailModel;
import pelmelix.fg.module.deepclean.rubbish.SystemRubbishModel;

public class RubbishMatcher {
    public static final String[] mediaExtensions = new String[]{"apk", "avi", "wmv", "flv", "mov",
            "3gp", "mp4", "mpg", "rmvb", "mp3", "wav", "wma", "mid", "flac", "lrc", "m4a", "krc", "txt", "aac"};
    private NameResolver nameResolver;
    private List rules;
    private CacheConfig config;
    /**
     * Maps a package name to the list of version codes seen so far by this matcher; it is filled
     * by recordApkVersion.
     */
    private Map apkVersionMap = new HashMap();
    private boolean loaded = false;

    /**
     * A bound of -1024 leaves that side open, and both bounds are inclusive. Example: minSize 100
     * and maxSize -1024 reject a 50-byte file and accept one of 100 bytes.
     */
    private boolean matchesSize(File file, CleanRule curRule) {
        return file != null && curRule != null && (curRule.minSize == -1024 || file.length() >= curRule.minSize) &&
                (curRule.maxSize == -1024 || file.length() <= curRule.maxSize);
    }

    /**
     * Compares the extension exactly and case-sensitively. A non-empty include list wins: the
     * extension must appear in it. Otherwise a non-empty exclude list matches anything not in it.
     * With both lists null or empty, nothing matches. Example: no includes and excludes ["log"]
     * give true for "tmp" and false for "log".
     */
    private boolean matchesPath(String str, CleanRule curRule) {
        if (str == null || curRule == null) {
            return false;
        }
        Iterator it;
        if (curRule.includeExtensions != null && curRule.includeExtensions.size() > 0) {
            it = curRule.includeExtensions.iterator();
            while (it.hasNext()) {
                if (((String) it.next()).equals(str)) {
                    return true;
                }
            }
            return false;
        } else if (curRule.excludeExtensions == null || curRule.excludeExtensions.size() <= 0) {
            return false;
        } else {
            it = curRule.excludeExtensions.iterator();
            while (it.hasNext()) {
                if (((String) it.next()).equals(str)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Returns true only for a repeat. The first version of a package starts its list, and a new
     * version code is appended. A version code already in the list sets version type 12 on the
     * model. Example: two APK files of one package, both with version code 5, leave the second one
     * at type 12.
     */
    private boolean recordApkVersion(APKModel apkModel) {
        boolean duplicate = false;
        if (apkModel == null || this.apkVersionMap == null) {
            return false;
        }
        List list = (List) this.apkVersionMap.get(apkModel.getAppInfo().getPackageName());
        if (list == null) {
            list = new ArrayList();
            list.add(Integer.valueOf(apkModel.getAppInfo().getVersionCode()));
            this.apkVersionMap.put(apkModel.getAppInfo().getPackageName(), list);
        } else if (list.indexOf(Integer.valueOf(apkModel.getAppInfo().getVersionCode())) == -1) {
            list.add(Integer.valueOf(apkModel.getAppInfo().getVersionCode()));
        } else {
            duplicate = true;
            apkModel.setVersionType(12);
        }
        return duplicate;
    }

    /**
     * The path is lower-cased before keywords are compared, so only lower-case keywords can match.
     * The first size-only keyword found in the path decides the result by size alone, with no
     * extension check, and a size miss then returns false without trying the path keywords.
     */
    private boolean matchesRule(CleanRule rule, File file) {
        if (rule == null || file == null) {
            return false;
        }
        String lowerPath = file.getAbsolutePath().toLowerCase();
        if (rule.sizeOnlyKeywords != null) {
            Iterator it = rule.sizeOnlyKeywords.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (str != null && lowerPath.contains(str)) {
                    return matchesSize(file, rule);
                }
            }
        }
        // without path keywords every path is a candidate
        boolean keywordMatched = true;
        if (rule.pathKeywords != null) {
            // A non-null but empty keyword list leaves this false, so such a rule never matches
            // here.
            keywordMatched = false;
            Iterator keywordIt = rule.pathKeywords.iterator();
            while (keywordIt.hasNext()) {
                String keyword = (String) keywordIt.next();
                if (keyword != null && lowerPath.contains(keyword)) {
                    keywordMatched = true;
                    break;
                }
            }
        }
        if (keywordMatched) {
            String fileExtension = FileMatchUtil.getFileExtension(lowerPath);
            // All three must hold: the path has an extension, the extension passes the
            // include/exclude lists, and the size is within bounds.
            if (fileExtension != null && matchesPath(fileExtension.toLowerCase(), rule) && matchesSize(file, rule)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null on a null category, package or path, and also when buildCacheDetail rejects the
     * entry.
     */
    public SoftwareCacheDetailModel createDetailModel(String appName, String pkgName, String path,
                                                      CacheCategory category, boolean isUninstalled, long size) {
        if (category == null || pkgName == null || path == null) {
            return null;
        }
        return buildCacheDetail(appName, pkgName, path, category, isUninstalled, size);
    }

    /**
     * For an installed app, type 1 gives a normal item, type 2 a careful-delete item, and types 3
     * and 4 give null. Any other type gives a normal item. For an uninstalled app, only type 3 is
     * careful-delete and no type is rejected. The entry is then dropped unless size is greater
     * than the File.length of category.path.
     */
    private SoftwareCacheDetailModel buildCacheDetail(String appName, String pkgName,
                                                      String path, CacheCategory category, boolean isUninstalled, long size) {
        boolean carefulDelete = false;
        if (isUninstalled) {
            if (category.type == 1 || category.type == 2) {
                carefulDelete = false;
            } else if (category.type == 4) {
                carefulDelete = false;
            } else if (category.type == 3) {
                carefulDelete = true;
            }
        } else if (category.type == 1) {
            carefulDelete = false;
        } else if (category.type == 2) {
            carefulDelete = true;
        } else if (category.type == 3) {
            return null;
        } else {
            if (category.type == 4) {
                return null;
            }
        }
        SoftwareCacheDetailModel detail = new SoftwareCacheDetailModel();
        detail.isCarefulDelete = carefulDelete;
        detail.mFiles = new ArrayList();
        detail.mFiles.add(new File(path));
        detail.mPaths = new ArrayList();
        detail.mPaths.add(path);
        detail.mName = category.name;
        detail.mPkg = pkgName;
        detail.mApp = appName;
        detail.mTotalSize = size;
        for (String p : (List<String>) category.patterns) {
            // The key is the model's starting mKey with every category pattern appended in order.
            detail.mKey += p;
        }
        long rootFolderSize = new File(category.path).length();
        // Example: size 4096 and a root length of 4096 give null, because the size must be
        // strictly greater.
        if (detail.mTotalSize <= rootFolderSize) {
            return null;
        }
        detail.isAppDeleted = isUninstalled;
        // Careful-delete items start with status 0, and all others start with status 1.
        if (carefulDelete) {
            detail.mStatus = 0;
        } else {
            detail.mStatus = 1;
        }
        return detail;
    }

    /**
     * The lookup key is the lower-cased path, so cacheRoots must be keyed in lower case. A root
     * that lacks any of its app names, root path, packages or categories is treated as unknown.
     */
    public CacheRoot findCacheRoot(String rootPath) {
        if (rootPath == null || this.config == null || this.config.cacheRoots == null) {
            return null;
        }
        CacheRoot root = this.config.cacheRoots.get(rootPath.toLowerCase());
        if (root == null || root.appNames == null || root.rootPath == null
                || root.packages == null || root.categories == null) {
            return null;
        }
        return root;
    }

    /**
     * Requires root.appNames and root.packages to be non-empty, since the first entry of each is
     * read. The files, paths and total size start empty, and the caller fills them in. Status 1
     * and the non-careful flag match the normal items made by buildCacheDetail.
     */
    public SoftwareCacheDetailModel createDefaultDetail(CacheRoot root) {
        SoftwareCacheDetailModel detail = new SoftwareCacheDetailModel();
        detail.isCarefulDelete = false;
        detail.isAppDeleted = true;
        detail.mName = LanStringLoader.getLanString("deep_clean_other_rubbish");
        detail.mApp = root.appNames.get(0);
        detail.mPkg = root.packages.get(0);
        detail.mFiles = new ArrayList();
        detail.mPaths = new ArrayList();
        detail.mTotalSize = 0;
        detail.mStatus = 1;
        detail.mKey = null;
        return detail;
    }

    public void setNameResolver(NameResolver resolver) {
        this.nameResolver = resolver;
    }

    public String[] getCacheRootPaths() {
        if (this.config != null && this.config.cacheRoots != null) {
            return this.config.cacheRoots.keySet().toArray(new String[0]);
        }
        return null;
    }

    /**
     * Flattens the path keywords and then the size-only keywords of every rule, in rule order;
     * duplicates are kept.
     */
    public String[] getRulePaths() {
        if (this.rules != null) {
            List paths = new ArrayList();
            for (CleanRule rule : (List<CleanRule>) this.rules) {
                if (rule.pathKeywords != null) {
                    for (String keyword : rule.pathKeywords) {
                        paths.add(keyword);
                    }
                }
                if (rule.sizeOnlyKeywords != null) {
                    for (String keyword2 : rule.sizeOnlyKeywords) {
                        paths.add(keyword2);
                    }
                }
            }
            return (String[]) paths.toArray(new String[0]);
        }
        return null;
    }

    /**
     * Only rules without path keywords contribute their include extensions. "apk" is appended
     * whatever the rules hold, so once rules are loaded the array has at least one entry.
     */
    public String[] getExtensionFilters() {
        if (this.rules != null) {
            List filters = new ArrayList();
            for (CleanRule rule : (List<CleanRule>) this.rules) {
                if (rule.pathKeywords == null && rule.includeExtensions != null) {
                    filters.addAll(rule.includeExtensions);
                }
            }
            filters.add("apk");
            return (String[]) filters.toArray(new String[0]);
        }
        return null;
    }

    public String[] getScanDirs() {
        if (this.config != null && this.config.scanDirs != null) {
            return this.config.scanDirs.toArray(new String[0]);
        }
        return null;
    }

    /**
     * The output is "true;" or "false;" followed by each entry and a ";". The flag is true when
     * nameResolver finds no name for the root's packages, so nameResolver must be set first.
     * Unresolved with the resolver disabled gives a single "0" plus the root path. Unresolved
     * otherwise gives "1" plus every pattern. Resolved gives "1" for patterns of types 1 and 2 and
     * "0" for types 3 and 4, and skips other types. Example: resolved, a type 1 category ["a"] and
     * a type 3 category ["b"] give "false;1a;0b;".
     */
    public String buildSummary(CacheRoot cacheRoot) {
        if (cacheRoot == null) {
            return null;
        }
        boolean unresolved;
        if (this.nameResolver.resolveName(cacheRoot.packages) == null) {
            unresolved = true;
        } else {
            unresolved = false;
        }
        ArrayList resultSummaries = new ArrayList();
        if (unresolved && !this.nameResolver.isEnabled()) {
            resultSummaries.add("0" + cacheRoot.rootPath);
        } else {
            for (CacheCategory cat : (List<CacheCategory>) cacheRoot.categories) {
                String deep;
                Iterator it;
                if (unresolved) {
                    it = cat.patterns.iterator();
                    while (it.hasNext()) {
                        deep = (String) it.next();
                        resultSummaries.add("1" + deep);
                    }
                } else if (cat.type == 1 || cat.type == 2) {
                    it = cat.patterns.iterator();
                    while (it.hasNext()) {
                        deep = (String) it.next();
                        resultSummaries.add("1" + deep);
                    }
                } else if (cat.type == 3 || cat.type == 4) {
                    Iterator patternIt = cat.patterns.iterator();
                    while (patternIt.hasNext()) {
                        deep = (String) patternIt.next();
                        resultSummaries.add("0" + deep);
                    }
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        if (unresolved) {
            sb.append("true;");
        } else {
            sb.append("false;");
        }
        Iterator summaryIt = resultSummaries.iterator();
        while (summaryIt.hasNext()) {
            sb.append((String) summaryIt.next());
            sb.append(";");
        }
        return sb.toString();
    }

    /**
     * The first rule that matches wins, so the order of rules decides which type label and careful
     * flag the file receives.
     */
    public SystemRubbishModel matchRubbish(File file) {
        if (file != null && this.rules != null && this.rules.size() != 0) {
            for (CleanRule rule : (List<CleanRule>) this.rules) {
                if (matchesRule(rule, file)) {
                    SystemRubbishModel item = new SystemRubbishModel();
                    item.mFile = file;
                    item.mType = rule.mType;
                    item.isCarefulDel = rule.isCarefulDel;
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the parser yields no info. The version type is read again after recording,
     * so a duplicate already marked 12 also gets status 1, as types 2 and 9 do. Other types keep
     * the model's default status.
     */
    public APKModel parseApk(File file) {
        if (file == null) {
            return null;
        }
        AppInfo info = ApkInfoParser.parse(file.getAbsolutePath(), false);
        if (info != null) {
            APKModel apk = new APKModel();
            apk.setApkPath(info.getApkPath());
            apk.setAppInfo(info);
            apk.setVersionType(info.getVersionType());
            apk.setSize(info.getSize());
            // broken packages (type 6) are not recorded
            if (info.getVersionType() != 6) {
                recordApkVersion(apk);
            }
            switch (apk.getVersionType()) {
                case 2:
                case 9:
                case 12:
                    apk.setStatus(1);
                    break;
            }
            return apk;
        }
        return null;
    }

    /**
     * Each call replaces both the config and the rules.
     */
    public void load(Context context) {
        this.config = SoftScanRuleLoader.loadSoftScanRules(context);
        this.rules = CleanRuleLoader.loadCleanRules(context);
        this.loaded = true;
    }
}
