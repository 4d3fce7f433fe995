/*
 * Builds a CacheConfig from the soft-scan rule file that ConfigLoader loads, reading each entry by
 * its numeric type. Type 1 adds each common prefix joined with the entry path to scanDirs. Type 2
 * groups package and app-name pairs under a root, and type 3 adds a named category to a root.
 * Entry order matters: the root from the last type-2 entry is kept as oldRoot and reused by later
 * entries whose path matches it.
 */
package pelmelix.clean;

import android.content.Context;
import android.os.Environment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import pelmelix.common.PELMELIXContext;
import pelmelix.common.module.update.UpdateConfig;

public class SoftScanRuleLoader {

	/**
	 * Read once when the class loads; normalizePath prepends it to every rule path.
	 */
	private static String sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static String normalizePath(String path) {
		if (path == null) {
			return null;
		}
		
		// Example: with root /storage/emulated/0 and path /Cache/, this gives
		// /storage/emulated/0/cache once the trailing slash is dropped.
		String absPath = (sdcardRoot + path).toLowerCase();
		if (absPath.length() > 1 && absPath.endsWith("/")) {
			//去掉结尾处的斜杠
			absPath = absPath.substring(0, absPath.length() - 1);
		}
		return absPath;
	}
	
	/**
	 * Type-2 rule. packages and appNames grow in step, so the same index belongs to the same
	 * rule. Returns null if any field is missing, and the caller then clears oldRoot.
	 */
	private static CacheRoot addSoftGroupRule(CacheConfig cacheConfig, RuleEntry info, CacheRoot oldRoot) {
		if (info.path == null || info.subPath == null || info.subValue == null) {
			return null;
		}
		
		String rootName = normalizePath(info.path);
		CacheRoot root = null;
		// An entry with the same normalized path as the previous type-2 root adds to that root
		// without touching the map. A different path fetches or creates the root, stores it in the
		// map and appends its key to rootKeys.
		if (oldRoot != null && oldRoot.rootPath != null && rootName.equals(oldRoot.rootPath)) {
			root = oldRoot;
			if (root.packages == null) {
				root.packages = new ArrayList<String>();
			}
			root.packages.add(info.subPath);
			if (root.appNames == null) {
				root.appNames = new ArrayList<String>();
			}
			root.appNames.add(info.subValue);
		} else {
			root = cacheConfig.cacheRoots.get(rootName);
			if (root == null) {
				root = new CacheRoot();
			}
			root.rootPath = rootName;
			if (root.packages == null) {
				root.packages = new ArrayList<String>();
			}
			root.packages.add(info.subPath);
			if (root.appNames == null) {
				root.appNames = new ArrayList<String>();
			}
			root.appNames.add(info.subValue);
			cacheConfig.cacheRoots.put(root.rootPath, root);
			cacheConfig.rootKeys.add(root.rootPath);
		}
		return root;
	}
	
	/**
	 * Static initializer that runs after sdcardRoot and loads the overlap-free prefix list once,
	 * when the class loads.
	 */
	private static List<String> commonPrefixes = PathUtil.loadPaths();
	
	private static void addPrefixedRule(CacheConfig cacheConfig, RuleEntry info) {
		if (info.path == null) {
			return;
		}
		for (String prefix : commonPrefixes) {
			// Example: prefixes /a and /b with path /Cache give /a/cache and /b/cache; scanDirs is
			// a set, so repeats collapse.
			String p = (prefix + info.path).toLowerCase();
			cacheConfig.scanDirs.add(p);
		}
	}
	
	private static CacheCategory addSoftItem(CacheConfig cacheConfig, RuleEntry info, CacheRoot oldRoot) {
		if (info.path == null || info.subPath == null || info.subValue == null || info.level == null) {
			return null;
		}
		CacheCategory category = new CacheCategory();
		category.patterns = new ArrayList<String>();
		// Several '#'-joined patterns can share one category, and each is normalized like a root
		// path.
		String[] subPathArray = info.path.split("#");
		if (subPathArray == null) {
			return null;
		}
		for (String subPath :subPathArray) {
			category.patterns.add(normalizePath(subPath));
		}
		category.path = normalizePath(info.subPath);
		category.name = info.subValue;
		try {
			category.type = Integer.valueOf(info.level).intValue();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		}
		CacheRoot root;
		// The category's subPath names its root. A root first created here goes into cacheRoots
		// but not into rootKeys.
		if (oldRoot != null && category.path.equals(oldRoot.rootPath)) {
			root = oldRoot;
		} else {
			root = cacheConfig.cacheRoots.get(category.path);
		}
		if (root == null) {
			root = new CacheRoot();
			root.rootPath = category.path;
			cacheConfig.cacheRoots.put(root.rootPath, root);
		}
		if (root.categories == null) {
			root.categories = new ArrayList<CacheCategory>();
		}
		root.categories.add(category);
		
		return category;
	}
	
	private static CacheConfig buildSoftScanRules(Context context) {
		CacheConfig config = null;
		CacheRoot oldRoot = null;
		ScanRuleConfig c = (ScanRuleConfig)ConfigLoader.load(PELMELIXContext.getApplicaionContext(), UpdateConfig.DEEPCLEAN_SOFT_SCAN_RULE_NAME, UpdateConfig.intToString(40003), new ScanRuleConfig(), "UTF-8");
		if (c != null && c.rules != null) {
			config = new CacheConfig();
			config.cacheRoots = new HashMap<String, CacheRoot>();
			config.scanDirs = new HashSet<String>();
			config.rootKeys = new ArrayList<String>();
			for (RuleEntry info : c.rules) {
				if (info.type == null) {
					continue;
				}
				try {
				switch (Integer.valueOf(info.type).intValue()) {
				case 1:
					//路径前缀
					addPrefixedRule(config, info);
					break;
				case 2:
					//扫描路径的分组
					CacheRoot newRoot;
					// A type-2 entry with a missing field returns null, so later entries no longer
					// attach to the earlier root.
					newRoot = addSoftGroupRule(config, info, oldRoot);
					oldRoot = newRoot;
					break;
				case 3:
					//扫描条目
					addSoftItem(config, info, oldRoot);
					break;
				}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return config;
	}

	public static CacheConfig loadSoftScanRules(Context context) {
		return buildSoftScanRules(context);
	}
}
