/*
 * Collects deep-clean findings into one SdcardScanResultHolder under four kinds: app cache
 * details, uninstall residue details, system rubbish grouped by type name, and APK models. It
 * keeps running found and selected byte totals plus item counts, and reports each addition through
 * onScanFound. Scanning code feeds it through addDetailModel, addSystemRubbish and addApk, and
 * groupSoftwareCache can then reorder both detail lists by package size. cleanAll deletes every
 * item whose status is 1, removes it from its list, updates the per-run and cumulative cleaned
 * sizes and reports progress as a percentage of that kind's selected size. Except for APKs, the
 * deleted paths go to FileDeleteSaver with a category code, and cleaned cache, residue and APK
 * items get status 2.
 */
package pelmelix.clean;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pelmelix.common.tcc.QFile;
import pelmelix.fg.module.deepclean.APKModel;
import pelmelix.fg.module.deepclean.rubbish.SdcardScanResultHolder;
import pelmelix.fg.module.deepclean.rubbish.SoftwareCacheDetailModel;
import pelmelix.fg.module.deepclean.rubbish.SoftwareCacheParentModel;
import pelmelix.fg.module.deepclean.rubbish.SystemRubbishModel;
import pelmelix.fg.module.deepclean.rubbish.SystemRubbishTypeModel;

public class RubbishCleaner
{
    private SdcardScanResultHolder scanResult;// 整个扫描结果
    /**
     * Maps a detail's mKey to the first detail added with that key, so later details with the same
     * key merge into it instead of being listed again; only clearCache empties it.
     */
    private Map keyToDetailMap;

    /**
     * May stay null; every callback site checks it first.
     */
    private CleanListener listener;

    public long totalUninstallSize;// 卸载残留的总大小
    public long selectedUninstallSize;// 选中的卸载残留大小

    public long totalCacheSize;// 同上
    public long selectedCacheSize;

    public long totalSystemSize;// 同上
    public long selectedSystemSize;

    public long totalApkSize;// 同上
    public long selectedApkSize;

    /**
     * Each clean pass zeroes its own cleaned* counter on entry and adds it to the matching
     * totalCleaned* counter on exit. So cleaned* covers the latest pass and totalCleaned* every
     * pass since construction.
     */
    public long totalCleanedUninstallSize;// 累计删除的垃圾大小
    public long cleanedUninstallSize;// 本次删除的垃圾大小

    public long totalCleanedCacheSize;// 同上
    public long cleanedCacheSize;

    public long totalCleanedSystemSize;// 同上
    public long cleanedSystemSize;

    public long totalCleanedApkSize;// 同上
    public long cleanedApkSize;

    /**
     * For cache and residue details this grows by the caller-supplied fileCount; for system
     * rubbish and APKs it grows by one per file or APK. totalCount follows the same rule for every
     * item, selected or not.
     */
    public long selectedCount;// 选中的总个数

    public long totalCount;// 垃圾的总个数

    /**
     * init runs here, so all four lists and the key map exist before the first add.
     */
    public RubbishCleaner()
    {
        init();
    }

    /**
     * Collects the package groups from the map and bubble-sorts them by totalSize, largest first;
     * a null map gives null. Equal sizes are never swapped, so ties keep the map's iteration
     * order.
     */
    private List sortParentsBySize(Map pkgToParentMap)
    {
        if (pkgToParentMap == null)
        {
            return null;
        }

        List parents = new ArrayList();
        Iterator iterator = pkgToParentMap.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry) iterator.next();
            parents.add(entry.getValue());
        }

        int size = parents.size();
        // Each pass walks back from the end and swaps a larger entry forward. Totals 5, 9, 7
        // become 9, 5, 7 after the first pass and 9, 7, 5 after the second.
        for (int front = 0; front < size; front++)
        {
            for (int rear = size - 1; rear > front; rear--)
            {
                if (((SoftwareCacheParentModel) parents.get(rear)).totalSize > ((SoftwareCacheParentModel) parents.get(rear - 1)).totalSize)
                {
                    SoftwareCacheParentModel tempParent = (SoftwareCacheParentModel) parents.get(rear);
                    parents.set(rear, parents.get(rear - 1));
                    parents.set(rear - 1, tempParent);
                }
            }
        }

        return parents;
    }

    /**
     * Buckets details into SoftwareCacheParentModel groups keyed by mPkg and sums mTotalSize per
     * package. The groups hold the same detail objects, not copies, and details with a null mPkg
     * share one group because HashMap accepts a null key.
     */
    private void groupByPackage(List details, Map pkgToParentMap)
    {
        Iterator iter = details.iterator();
        while (iter.hasNext())
        {
            SoftwareCacheDetailModel detail = (SoftwareCacheDetailModel) iter.next();
            SoftwareCacheParentModel parent = (SoftwareCacheParentModel) pkgToParentMap.get(detail.mPkg);
            // The first detail of a package creates the group with its own size; sizes 30 then 20
            // for one package give a group total of 50.
            if (parent == null)
            {
                parent = new SoftwareCacheParentModel();
                parent.pkg = detail.mPkg;
                parent.totalSize = detail.mTotalSize;
                parent.models = new ArrayList();
                parent.models.add(detail);
                pkgToParentMap.put(detail.mPkg, parent);// 以包名对应每个垃圾
            }
            else
            {
                parent.totalSize += detail.mTotalSize;
                parent.models.add(detail);
            }
        }
    }

    /**
     * Deletes the files of every selected system rubbish type, counts the type's recorded
     * mTotalSize as cleaned, reports progress with type 1 and drops the type from the result list.
     * Types with a null file list or a status other than 1 are left as they are.
     */
    private void cleanSystemRubbish()
    {
        cleanedSystemSize = 0;
        Log.i("clean_test", "mSystemRubbishList is " + this.scanResult.mSystemRubbishList.size());
        List<SystemRubbishTypeModel> removedModels = new ArrayList<>();
        List pathEmptyFolders = new ArrayList();
        List pathTmpPic = new ArrayList();
        List pathTmpFiles = new ArrayList();
        List pathSysCameraCache = new ArrayList();
        for (SystemRubbishTypeModel model : (List<SystemRubbishTypeModel>) scanResult.mSystemRubbishList)
        {
            Log.i("clean_test", "mStatus is " + model.mStatus + " mNameis" + model.mName + "size is " + model.mTotalSize);
            if (model.mFiles != null)
            {
                if (model.mStatus == 1)
                {
                    //清理的代码放在这里
                    while (model.mFiles.size() > 0)
                    {

                        File currentFile = (File) model.mFiles.get(0);
                        if(currentFile != null){
                            currentFile.delete();
                        }
                        model.mFiles.remove(currentFile);
                    }
                    // The amount added is the type's recorded total, whatever each delete call
                    // returned.
                    cleanedSystemSize += model.mTotalSize;
                    if (listener != null)
                    {
                        // Progress is the share of this kind's selected size cleaned so far: with
                        // 400 selected bytes, types of 100 and 300 bytes report 25, then 100.
                        listener.onCleanProcessChange(1, model.mTotalSize, (int) (cleanedSystemSize * 100.0F / selectedSystemSize));

                    }
                    removedModels.add(model);
                    String modelType = model.mName;
                    // Paths are routed by comparing the type name with localized strings from
                    // LanStringLoader. Types matching none of the four names are deleted but their
                    // paths are not recorded.
                    if (modelType != null)
                    {
                        if (modelType.equals(LanStringLoader.getLanString("scan_item_empty_folders")))
                        {
                            pathEmptyFolders.addAll(model.mPaths);
                        }
                        else if (modelType.equals(LanStringLoader.getLanString("scan_item_sys_camera_cache")))
                        {
                            pathSysCameraCache.addAll(model.mPaths);
                        }
                        else if (modelType.equals(LanStringLoader.getLanString("scan_item_temp_files")))
                        {
                            pathTmpFiles.addAll(model.mPaths);
                        }
                        else if (modelType.equals(LanStringLoader.getLanString("scan_item_temp_piture")))
                        {
                            pathTmpPic.addAll(model.mPaths);
                        }

                    }
                }
            }
        }
        // Removal waits until iteration ends, because removing from mSystemRubbishList inside the
        // for-each loop would break its iterator with ConcurrentModificationException.
        for (SystemRubbishTypeModel model : removedModels)
        {
            scanResult.mSystemRubbishList.remove(model);
        }
        totalCleanedSystemSize = totalCleanedSystemSize + cleanedSystemSize;
        // All four lists are handed over, even when empty: code 6 for temporary files, 3 for empty
        // folders, 4 for temporary pictures and 5 for camera cache.
        FileDeleteSaver.getInstance().saveAsync(pathTmpFiles, 6);
        FileDeleteSaver.getInstance().saveAsync(pathEmptyFolders, 3);
        FileDeleteSaver.getInstance().saveAsync(pathTmpPic, 4);
        FileDeleteSaver.getInstance().saveAsync(pathSysCameraCache, 5);
    }

    /**
     * For every selected cache detail, clears each folder's contents through
     * QFile.deleteAllChildren, counts the detail's mTotalSize, reports progress with type 0, marks
     * it status 2 and drops it from the list. Selected details with a null mFiles list are skipped
     * and stay selected.
     */
    private void cleanCacheRubbish()
    {
        cleanedCacheSize = 0;
        List<SoftwareCacheDetailModel> removedModels = new ArrayList<>();
        List paths = new ArrayList();
        for (SoftwareCacheDetailModel model : (List<SoftwareCacheDetailModel>) scanResult.mDetailCacheSoftRubbishList)
        {
            if (model.mStatus == 1)
            {
                if (model.mFiles != null)
                {
                    for (File folder : (List<File>) model.mFiles)
                    {
                        if(folder != null){
                            QFile qFile = new QFile(folder.getAbsolutePath());
                            qFile.deleteAllChildren();
                        }
                    }
                    cleanedCacheSize += model.mTotalSize;
                    if (listener != null)
                    {
                        listener.onCleanProcessChange(0, model.mTotalSize, (int) (cleanedCacheSize * 100.0F / selectedCacheSize));
                    }
                    model.mStatus = 2;
                    removedModels.add(model);
                }
            }
        }
        // Paths are gathered from the removed details after the loop and saved in one batch under
        // code 1.
        for (SoftwareCacheDetailModel model : removedModels)
        {

            scanResult.mDetailCacheSoftRubbishList.remove(model);
            paths.addAll(model.mPaths);
        }

        totalCleanedCacheSize = totalCleanedCacheSize + cleanedCacheSize;

        FileDeleteSaver.getInstance().saveAsync(paths, 1);
    }

    /**
     * 清理卸载过的应用
     */
    private void cleanUninstalledRubbish()
    {
        // Works like the cache pass but for uninstall residue. Progress uses type 4 and
        // selectedUninstallSize, and the paths are gathered inside the loop and saved under code
        // 2.
        cleanedUninstallSize = 0;
        List<SoftwareCacheDetailModel> removedModels = new ArrayList<>();
        List paths = new ArrayList();
        for (SoftwareCacheDetailModel model : (List<SoftwareCacheDetailModel>) scanResult.mDetailUnistallSoftRubbishList)
        {
            if (model.mStatus == 1)
            {
                if (model.mFiles != null)
                {

                    for (File folder : (List<File>) model.mFiles)
                    {
                        if(folder != null){
                            QFile qFile = new QFile(folder.getAbsolutePath());
                            qFile.deleteAllChildren();
                        }
                    }
                    cleanedUninstallSize += model.mTotalSize;
                    if (listener != null)
                    {
                        listener.onCleanProcessChange(4, model.mTotalSize, (int) (cleanedUninstallSize * 100.0F / selectedUninstallSize));
                    }
                    model.mStatus = 2;
                    removedModels.add(model);
                    paths.addAll(model.mPaths);
                }
            }
        }
        for (SoftwareCacheDetailModel model : removedModels)
        {
            scanResult.mDetailUnistallSoftRubbishList.remove(model);
        }
        totalCleanedUninstallSize = totalCleanedUninstallSize + cleanedUninstallSize;
        FileDeleteSaver.getInstance().saveAsync(paths, 2);
    }

    /**
     * Deletes each selected APK file and counts the size stored in its AppInfo, the same value
     * addApk added to the totals. It reports progress with type 2, sets status 2 and removes the
     * model; APK paths do not go to FileDeleteSaver.
     */
    private void cleanApks()
    {
        cleanedApkSize = 0;
        List<APKModel> removedModels = new ArrayList<>();
        for (APKModel model : (List<APKModel>) scanResult.mApkModelList)
        {
            if (model.getStatus() == 1)
            {
                File f = new File(model.getApkPath());
                long size = model.getAppInfo().getSize();
                f.delete();
                cleanedApkSize += size;
                if (listener != null)
                {
                    listener.onCleanProcessChange(2, size, (int) (cleanedApkSize * 100.0F / selectedApkSize));
                }
                model.setStatus(2);
                removedModels.add(model);
            }
        }
        for (APKModel model : removedModels)
        {
            scanResult.mApkModelList.remove(model);
        }
        totalCleanedApkSize = totalCleanedApkSize + cleanedApkSize;
    }

    /**
     * Turns the size-ordered package groups back into one flat list. Each group's details are
     * bubble-sorted in place by mTotalSize, largest first, and appended in group order. Groups A
     * (details 2 and 7) and B (detail 5) give A7, A2, B5; a null list gives null.
     */
    private List flattenSortedDetails(List parents)
    {
        if (parents == null)
        {
            return null;
        }
        List details = new ArrayList();
        Iterator iterator = parents.iterator();
        while (iterator.hasNext())
        {
            SoftwareCacheParentModel parent = (SoftwareCacheParentModel) iterator.next();
            if (parent.models != null)
            {
                int size = parent.models.size();
                for (int front = 0; front < size; front++)
                {
                    for (int rear = size - 1; rear > front; rear--)
                    {
                        if (((SoftwareCacheDetailModel) parent.models.get(rear)).mTotalSize > ((SoftwareCacheDetailModel) parent.models.get(rear - 1)).mTotalSize)
                        {
                            SoftwareCacheDetailModel tempParent = (SoftwareCacheDetailModel) parent.models.get(rear);
                            parent.models.set(rear, parent.models.get(rear - 1));
                            parent.models.set(rear - 1, tempParent);
                        }
                    }
                }
            }
            details.addAll(parent.models);
        }
        return details;
    }

    /**
     * Starts from an empty result holder with four empty lists, a fresh key map and every size and
     * count at zero; in this class only the constructor calls it.
     */
    private void init()
    {
        scanResult = new SdcardScanResultHolder();
        scanResult.mDetailUnistallSoftRubbishList = new ArrayList();
        scanResult.mSystemRubbishList = new ArrayList();
        scanResult.mDetailCacheSoftRubbishList = new ArrayList();
        scanResult.mApkModelList = new ArrayList();
        keyToDetailMap = new HashMap();

        totalUninstallSize = 0;
        selectedUninstallSize = 0;
        totalCacheSize = 0;
        selectedCacheSize = 0;
        totalSystemSize = 0;
        selectedSystemSize = 0;
        totalApkSize = 0;
        selectedApkSize = 0;

        totalCleanedSystemSize = 0L;
        cleanedSystemSize = 0L;
        totalCleanedCacheSize = 0L;
        cleanedCacheSize = 0L;
        totalCleanedUninstallSize = 0L;
        cleanedUninstallSize = 0L;
        totalCleanedApkSize = 0L;
        cleanedApkSize = 0L;

        selectedCount = 0;
        totalCount = 0;
    }

    /**
     * Adds a cache or residue detail, merging it into an earlier detail with the same mKey if
     * there is one. Its size then goes into the found total, and into the selected total when its
     * own mStatus is 1. onScanFound is reported with type 4 or 0 and -1 for progress and time; a
     * null detail is ignored.
     */
    public void addDetailModel(SoftwareCacheDetailModel detailModel, int fileCount)
    {
        if (detailModel == null)
        {
            return;
        }

        // 如果detail的key已存在，则合并文件信息
        if (keyToDetailMap != null)
        {
            // A null mKey never matches, because null is never stored as a key below, so details
            // without a key always become new entries.
            SoftwareCacheDetailModel existModel = (SoftwareCacheDetailModel) keyToDetailMap.get(detailModel.mKey);
            // A merge folds the newcomer's files, paths and size into the existing model and adds
            // no list entry. An existing 100 bytes plus a newcomer of 50 leaves one entry of 150,
            // and the totals below still grow by 50.
            if (existModel != null)
            {
                if (detailModel.mFiles != null)
                {
                    existModel.mFiles.addAll(detailModel.mFiles);
                }
                existModel.mPaths.addAll(detailModel.mPaths);
                existModel.mTotalSize += detailModel.mTotalSize;
            }
            else
            {
                if (detailModel.mKey != null)
                {
                    keyToDetailMap.put(detailModel.mKey, detailModel);
                }

                // isAppDeleted picks the list: true goes to uninstall residue, false to app cache.
                if (detailModel.isAppDeleted)
                {
                    scanResult.mDetailUnistallSoftRubbishList.add(detailModel);
                }
                else
                {
                    scanResult.mDetailCacheSoftRubbishList.add(detailModel);
                }
            }
        }

        if (detailModel.isAppDeleted)
        {
            if (detailModel.mStatus == 1)
            {
                this.selectedUninstallSize += detailModel.mTotalSize;
                selectedCount += fileCount;
            }
            this.totalUninstallSize += detailModel.mTotalSize;
            if (listener != null)
            {
                listener.onScanFound(4, this.totalUninstallSize, this.selectedUninstallSize, -1, -1);
            }
        }
        else
        {
            // Selection follows the incoming detail's own status, even when it was merged into an
            // existing model.
            if (detailModel.mStatus == 1)
            {
                this.selectedCacheSize += detailModel.mTotalSize;
                selectedCount += fileCount;
            }

            this.totalCacheSize += detailModel.mTotalSize;
            if (listener != null)
            {
                listener.onScanFound(0, this.totalCacheSize, this.selectedCacheSize, -1, -1);
            }

        }
        totalCount += fileCount;


    }

    /**
     * Adds one file to the system rubbish type named by model.mType, creating the type the first
     * time the name appears. The total size grows by the file's length and the count by one, the
     * selected figures grow too when the type's status is 1, and onScanFound is reported with type
     * 1. A null model is ignored.
     */
    public void addSystemRubbish(SystemRubbishModel model)
    {
        if (model == null)
        {
            return;
        }
        SystemRubbishTypeModel sysModel = null;
        // A linear search by mName means each type name appears once in the list.
        for (SystemRubbishTypeModel m : (List<SystemRubbishTypeModel>) scanResult.mSystemRubbishList)
        {
            if (m.mName.equals(model.mType))
            {
                sysModel = m;
                break;
            }
        }
        if (sysModel == null)
        {
            sysModel = new SystemRubbishTypeModel();
            sysModel.mName = model.mType;
            sysModel.mFiles = new ArrayList();
            sysModel.mFiles.add(model.mFile);
            sysModel.mPaths = new ArrayList();
            sysModel.mPaths.add(model.mFile.getAbsolutePath());
            // File.length returns 0 for a file that does not exist, so such a file adds nothing to
            // the sizes.
            sysModel.mTotalSize = model.mFile.length();
            sysModel.mType = model.mSubType;
            // Only the first file decides the type's status: careful-delete types start unselected
            // (0), the others selected (1).
            if (model.isCarefulDel)
            {
                sysModel.isCarefulDelete = true;
                sysModel.mStatus = 0;
            }
            else
            {
                sysModel.isCarefulDelete = false;
                sysModel.mStatus = 1;
            }
            scanResult.mSystemRubbishList.add(sysModel);
            if (1 == sysModel.mStatus)
            {
                selectedSystemSize += model.mFile.length();
                selectedCount++;
            }
            totalSystemSize += model.mFile.length();
            totalCount++;
            if (listener != null)
            {
                listener.onScanFound(1, this.totalSystemSize, this.selectedSystemSize, -1, -1);
            }
        }
        else
        {
            // Later files join the existing type and follow its status, whatever their own
            // isCarefulDel says. A selected type holding a 10-byte file that gains a careful
            // 5-byte file reaches a selected size of 15.
            sysModel.mFiles.add(model.mFile);
            sysModel.mPaths.add(model.mFile.getAbsolutePath());
            sysModel.mTotalSize += model.mFile.length();
            if (1 == sysModel.mStatus)
            {
                selectedSystemSize += model.mFile.length();
                selectedCount++;
            }
            totalSystemSize += model.mFile.length();
            totalCount++;
            if (listener != null)
            {
                listener.onScanFound(1, this.totalSystemSize, this.selectedSystemSize, -1, -1);
            }
        }
    }

    public void setListener(CleanListener listener)
    {
        this.listener = listener;
    }

    /**
     * Getters return the live lists, not copies. Cleaning removes items from them and
     * groupSoftwareCache replaces the two detail lists, so references taken earlier go stale.
     */
    public List getUninstallDetails()
    {
        return scanResult.mDetailUnistallSoftRubbishList;
    }

    public List getSystemRubbishList()
    {
        return scanResult.mSystemRubbishList;
    }

    public List getCacheDetails()
    {
        return scanResult.mDetailCacheSoftRubbishList;
    }

    public List getApkModels()
    {
        return scanResult.mApkModelList;
    }

    public SdcardScanResultHolder getScanResult()
    {
        return this.scanResult;
    }

    /**
     * Cleans the kinds in the fixed order system, cache, residue, APK; each pass resets only its
     * own per-run counter.
     */
    public void cleanAll()
    {
        cleanSystemRubbish();
        cleanCacheRubbish();
        cleanUninstalledRubbish();
        cleanApks();
    }

    /**
     * Regroups each detail list by package and replaces it with the flattened, size-ordered
     * result. keyToDetailMap still refers to the same detail objects, so later merges still reach
     * them.
     */
    public void groupSoftwareCache()
    {
        if (scanResult == null)
        {
            return;
        }
        if (scanResult.mDetailCacheSoftRubbishList != null)
        {
            HashMap parentHashMap = new HashMap();
            groupByPackage(scanResult.mDetailCacheSoftRubbishList, parentHashMap);// 实现对 scanResult.mDetailCacheSoftRubbishList进行包名分组
            List parents = sortParentsBySize(parentHashMap);
            scanResult.mDetailCacheSoftRubbishList = flattenSortedDetails(parents);// 再把每个里面的对象按total_size排好序
        }
        if (scanResult.mDetailUnistallSoftRubbishList != null)
        {
            HashMap parentHashMap = new HashMap();
            groupByPackage(scanResult.mDetailUnistallSoftRubbishList, parentHashMap);
            List parents = sortParentsBySize(parentHashMap);
            scanResult.mDetailUnistallSoftRubbishList = flattenSortedDetails(parents);
        }
    }

    /**
     * Appends the APK with no duplicate check, so adding the same model twice counts its size
     * twice.
     */
    public void addApk(APKModel apkModel)
    {
        if (apkModel == null)
        {
            return;
        }
        scanResult.mApkModelList.add(apkModel);
        if (apkModel.getStatus() == 1)
        {
            this.selectedApkSize += apkModel.getAppInfo().getSize();
            selectedCount++;
        }
        this.totalApkSize += apkModel.getAppInfo().getSize();
        totalCount++;
        if (listener != null)
        {
            listener.onScanFound(2, this.totalApkSize, this.selectedApkSize, -1, -1);
        }
    }

    /**
     * Empties only the key map. Lists and totals stay, but later details with a key seen before
     * start new entries instead of merging.
     */
    public void clearCache()
    {
        keyToDetailMap.clear();
    }
}
