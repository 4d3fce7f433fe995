/*
 * Receives deep-clean scan and clean callbacks, copies them into shared fields of
 * CleanGarbageActivity, then posts numbered messages to its handler. A scan start resets the
 * activity's maps and sends 108; each size report creates or updates that type's GarbageItemInfo,
 * recomputes the combined total and sends 100; a finished type marks its item selected; scan
 * finish stops scanTimer and hands over the result with 101. Of the clean callbacks, only the
 * whole-clean finish posts a message (104).
 */
package com.ixmelio.iwant.activity;

import android.os.Message;
import android.util.Log;

import java.util.List;
import java.util.Set;

import pelmelix.fg.module.deepclean.TaskProcessListener;
import pelmelix.fg.module.deepclean.rubbish.SdcardScanResultHolder;

/**
 * 垃圾扫描与清理进度监听
 * 
 */
final class CleanTaskListener implements TaskProcessListener {
	   /*
	    * 软件缓存
	    * rubbishType = 0
	    * 
	    * 多余安装包 
	    * rubbishType = 2
	    * 
	    * 系统垃圾 
	    * rubbishType = 1
	    * 
	    * 软件残余
	    * rubbishType = 4
	    */

		final  CleanGarbageActivity activity;

		CleanTaskListener(CleanGarbageActivity cleangarbageactivity) {
			this.activity = cleangarbageactivity;
		}

		/**
		 * 扫描发现垃圾
		 */
		public void onScanFound(int rubbishType, long totalSize, long selectedSize, int subType, long subSize) {
			Log.i("CleanGarbageActivity", "------------【扫描发现垃圾】, rubbishType = " + rubbishType
					+ ", totalSize ="+ totalSize + ", selectedSize ="
					+ selectedSize + ", subType=" + subType + " ,subSize=" + subSize);	
			// Each handled type keeps its total in its own field and one GarbageItemInfo under a
			// fixed key; a type with no branch, such as 3, changes no item but still refreshes the
			// sum and sends 100.
			if (0 == rubbishType) {//软件缓存
				activity.cacheTotalSize = totalSize;
				GarbageItemInfo cacheItem = (GarbageItemInfo) activity.rubbishItemMap.get("软件缓存大小");
				// The first report creates the item unselected; later reports only overwrite size,
				// keeping the same object and its selected flag.
				if (cacheItem == null) {	
					cacheItem = new GarbageItemInfo(activity, (byte) 0);
					cacheItem.size = totalSize;
					cacheItem.selected = false;
					activity.rubbishItemMap.put("软件缓存大小", cacheItem);
				} else {
					cacheItem.size =totalSize;
				}
				Log.i("CleanGarbageActivity", "发现已安装软件缓存    已安装软件缓存总大小 "+ totalSize+"  已经选择的大小"+selectedSize);
			} else if (1 == rubbishType) {//系统垃圾
				activity.systemRubbishTotalSize = totalSize;
				GarbageItemInfo systemItem = (GarbageItemInfo) activity.rubbishItemMap.get("系统垃圾");
				if (systemItem == null) {
					systemItem = new GarbageItemInfo(activity, (byte) 0);
					systemItem.size = totalSize;
					systemItem.selected = false;
					activity.rubbishItemMap.put("系统垃圾", systemItem);
				} else {
					systemItem.size = totalSize;
				}
				Log.i("CleanGarbageActivity", "发现系统垃圾    系统垃圾总大小 "+ totalSize+"  已经选择的大小"+selectedSize);
			} else if (2 == rubbishType) {//多余安装包
				activity.uninstallTotalSize = totalSize;
				GarbageItemInfo apkItem = (GarbageItemInfo) activity.rubbishItemMap.get("多余安装包大小");
				if (apkItem == null) {
					apkItem = new GarbageItemInfo(activity, (byte) 0);
					apkItem.size = totalSize;
					apkItem.selected = false;
					activity.rubbishItemMap.put("多余安装包大小", apkItem);
				} else {
					apkItem.size = totalSize;
				}

				Log.i("CleanGarbageActivity", "发现多余安装包    已发现的多余安装包总大小 "+ totalSize+"  已经选择的大小"+selectedSize);
			} else if (4 == rubbishType) {//软件残余大小
				activity.residueTotalSize = totalSize;
				GarbageItemInfo residueItem = (GarbageItemInfo) activity.rubbishItemMap.get("软件残余大小");
				if (residueItem == null) {
					residueItem = new GarbageItemInfo(activity, (byte) 0);
					residueItem.size = totalSize;
					residueItem.selected = false;
					activity.rubbishItemMap.put("软件残余大小", residueItem);
				} else {	
					residueItem.size = totalSize;
				}
				Log.i("CleanGarbageActivity", "发现已卸载软件残余卸载    软件残余卸载总大小 "+ totalSize+"  已经选择的大小"+selectedSize);
			}
			// The sum is rebuilt from the latest per-type totals each time, e.g. cache 10, residue
			// 2, packages 5, system 0 gives 17; a repeated report for one type replaces its total
			// instead of adding to it.
			activity.scanStartTime = (long) (activity.cacheTotalSize + activity.residueTotalSize + activity.uninstallTotalSize + activity.systemRubbishTotalSize);
			activity.handler.sendEmptyMessage(100);
		}
		
	    /**
	     * 监听清理进度变化
	     */
		public void onCleanProcessChange(int rubbishType, long selectedSize, int cleanCount) {
			Log.i("CleanGarbageActivity", "-------------------【垃圾清理进度】");
		}
		
		/**
		 * 扫描进度变化
		 */
		public void onScanProcessChange(int rubbishType, int nowPercent, String detail) {
			Log.i("CleanGarbageActivity", "-------------------【扫描进度变化】, nowPercent = " + nowPercent);
			// Only type 1 progress reaches the handler, as message 106 with the percent in arg1.
			if (rubbishType == 1) {
				Message msg = Message.obtain();
				msg.what = 106;
				msg.arg1 = nowPercent;
				activity.handler.sendMessage(msg);
			}
		}
		
		/**
		 * 扫描开始
		 */
		public void onScanStart(int rubbishType) {
			Log.i("CleanGarbageActivity", "-------------------【扫描开始】");
			// Clearing this flag lets the coming onScanFinish hand over its result; the sum
			// restarts from 0 before any size report.
			activity.isScanning = false;
			activity.scanStartTime = 0;
				// Each list is emptied before the map is cleared, so other holders of those same
				// list objects also see them empty.
				for (String choiceKey : (Set<String>) activity.softwareCacheMap.keySet()) {   
				    List choiceValue = (List) activity.softwareCacheMap.get(choiceKey);
					   if(choiceValue!=null){
						   choiceValue.clear();
					   }
					 }
				activity.softwareCacheMap.clear();
				activity.softwareNames.clear();
				activity.selectedSizeMap.clear();
				activity.detailLayoutMap.clear();
			activity.handler.sendEmptyMessage(108);
		}
		
		/**
		 * 某类垃圾扫描任务完成，标记对应条目
		 */
		public void onScanTaskFinish(int rubbishType, long selectedSize, long taskcount, Object mAppCacheInfo) {
			Log.i("CleanGarbageActivity", "--rubbishType :"+rubbishType+"--【onScanTaskFinish】");
			GarbageItemInfo item = null;
			// Keys match those written by onScanFound; an unknown type, or one that never reported
			// a size, leaves item null and no message is sent.
			switch (rubbishType) {
			case 0:
				item = (GarbageItemInfo) activity.rubbishItemMap.get("软件缓存大小");
				break;
			case 1:
				item = (GarbageItemInfo) activity.rubbishItemMap.get("系统垃圾");
				break;
			case 2:
				item = (GarbageItemInfo) activity.rubbishItemMap.get("多余安装包大小");
				break;
			case 4:
				item = (GarbageItemInfo) activity.rubbishItemMap.get("软件残余大小");
				break;
			default:
				break;
			}
			if (item!=null) {
				item.selected = true;
				activity.handler.sendEmptyMessage(100);
			}
		}
		
		/**
		 * 清理开始
		 */
		public void onCleanStart(int rubbishType) {
			Log.i("CleanGarbageActivity", "-------------------【开始清理垃圾】");
		}
		
		public void onCleanFinish(int rubbishType, long cleanSize, long garbageLeft, long sdTotal, Object cleanResult) {
			Log.i("CleanGarbageActivity", "-------------------【清理垃圾完毕】");
			// One type is done; 104 (clean done, lottery report) waits for the whole clean, onCleanFinish().
		}
		
		/**
		 * 清理任务完毕
		 */
		public void onCleanFinish() {
			Log.i("CleanGarbageActivity", "-------------------【清理垃圾完毕】");
			activity.handler.sendEmptyMessage(104);
		}
		
		/**
		 * 扫描取消
		 */
		public void onScanCancel(int rubbishType) {
			Log.i("CleanGarbageActivity", "-------------------【扫描取消】");
			// Nulling the field after cancel makes a later onScanFinish skip the timer.
			if (activity.scanTimer != null){
				activity.scanTimer.cancel();
				activity.scanTimer = null;
			}
		}
		
		/**
		 * 取消清理垃圾
		 */
		public void onCleanCancel(int rubbishType) {
			Log.i("CleanGarbageActivity", "-------------------【取消清理垃圾】");
	
		}
		
		/**
		 * 分析完毕
		 */
		public void onScanFinish(SdcardScanResultHolder sdcardScanResultHolder) {
			Log.i("CleanGarbageActivity", "-------------------【扫描完毕】");
			if (activity.scanTimer != null) {
				activity.scanTimer.cancel();
				activity.scanTimer = null;
			}
			// The flag limits the result hand-off and message 101 to once per scan, even if
			// onScanFinish repeats; the timer is stopped either way.
			if (!activity.isScanning) {
				activity.isScanning = true;
				activity.scanResultHolder = sdcardScanResultHolder;
				activity.handler.sendEmptyMessage(101);
			}
		}
		

	}
