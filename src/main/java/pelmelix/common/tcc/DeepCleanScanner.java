package pelmelix.common.tcc;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pelmelix.clean.FileMatchUtil;

/**
 * The deep-clean walk over storage. iN sets it up, nS queues folders, rN walks them and returns when
 * done, nC stops it. Paths are compared in lower case and reported as they are.
 * <ul>
 * <li>A folder that is a cache root is asked for its summary (gRPDP): "true;" or "false;" (whether
 * the owning app is gone), then entries "1pattern;" (report) or "0pattern;" (keep), where '*' stands
 * for one path segment. Each path matching a reported pattern comes back through oFSoR with its size
 * and file count; when the app is gone, the root's other files, media aside, come back through
 * oFOR.</li>
 * <li>Elsewhere, files whose path contains a keyword or whose extension is a filter come back
 * through oFSR, and so do empty folders. Hidden folders are entered only when they are scan dirs or
 * cache roots.</li>
 * </ul>
 */
public class DeepCleanScanner {
	public interface IDeepCleanScannerCallback {
		String gRPDP(String rootPath);

		String getDetailPaths(String rootPath);

		void oFBD(String[] paths);

		void oFOR(String[] paths, String rootPath);

		void oFSR(String[] rubbishPaths, String[] emptyDirs);

		void oFSoR(long size, String path, String rootPath, int fileCount);

		void oSND(String dir);
	}

	private IDeepCleanScannerCallback callback;
	private final Set<String> cacheRoots = new HashSet<String>();
	private final Set<String> scanDirs = new HashSet<String>();
	private final Set<String> mediaExtensions = new HashSet<String>();
	private final List<String> keywords = new ArrayList<String>();
	private final Set<String> extensions = new HashSet<String>();
	private final List<String> queued = new ArrayList<String>();
	private volatile boolean cancelled;

	public void setCallback(IDeepCleanScannerCallback callback) {
		this.callback = callback;
	}

	private static void addLower(java.util.Collection<String> to, String[] values) {
		if (values != null) {
			for (String value : values) {
				if (value != null) {
					to.add(value.toLowerCase());
				}
			}
		}
	}

	public void iN(String[] cacheRootPaths, String[] scanDirPaths, String[] mediaExts, String[] keywordArray,
			String[] extensionFilters) {
		addLower(cacheRoots, cacheRootPaths);
		addLower(scanDirs, scanDirPaths);
		addLower(mediaExtensions, mediaExts);
		addLower(keywords, keywordArray);
		addLower(extensions, extensionFilters);
		cancelled = false;
	}

	public void nS(String dir) {
		queued.add(dir);
	}

	public void rN() {
		for (String dir : queued) {
			if (cancelled) {
				break;
			}
			walk(new File(dir));
		}
		queued.clear();
	}

	public void nC() {
		cancelled = true;
	}

	private boolean isRubbish(String lowerPath) {
		for (String keyword : keywords) {
			if (lowerPath.contains(keyword)) {
				return true;
			}
		}
		return extensions.contains(FileMatchUtil.getFileExtension(lowerPath));
	}

	private void walk(File dir) {
		String path = dir.getAbsolutePath();
		callback.oSND(path);
		if (cacheRoots.contains(path.toLowerCase())) {
			scanRoot(dir);
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		if (children.length == 0) {
			callback.oFSR(null, new String[] { path });
			return;
		}
		List<String> found = new ArrayList<String>();
		for (File child : children) {
			if (cancelled) {
				return;
			}
			String lower = child.getAbsolutePath().toLowerCase();
			if (child.isDirectory()) {
				if (!child.getName().startsWith(".") || scanDirs.contains(lower) || cacheRoots.contains(lower)) {
					walk(child);
				}
			} else if (isRubbish(lower)) {
				found.add(child.getAbsolutePath());
			}
		}
		if (!found.isEmpty()) {
			callback.oFSR(found.toArray(new String[0]), null);
		}
	}

	private void scanRoot(File root) {
		String summary = callback.gRPDP(root.getAbsolutePath());
		if (summary == null) {
			return;
		}
		List<String> entries = new ArrayList<String>(Arrays.asList(summary.split(";")));
		boolean appGone = "true".equals(entries.remove(0));
		List<String> report = new ArrayList<String>();
		List<String> keep = new ArrayList<String>();
		for (String entry : entries) {
			if (entry.length() > 1) {
				(entry.charAt(0) == '1' ? report : keep).add(entry.substring(1).toLowerCase());
			}
		}
		List<String> others = new ArrayList<String>();
		scanRootNode(root, root.getAbsolutePath(), report, keep, appGone, others);
		if (!others.isEmpty() && !cancelled) {
			callback.oFOR(others.toArray(new String[0]), root.getAbsolutePath());
		}
	}

	private void scanRootNode(File node, String rootPath, List<String> report, List<String> keep, boolean appGone,
			List<String> others) {
		if (cancelled) {
			return;
		}
		String lower = node.getAbsolutePath().toLowerCase();
		if (FileMatchUtil.matchesAnyPattern(lower, keep)) {
			return;
		}
		if (FileMatchUtil.matchesAnyPattern(lower, report)) {
			long[] sizeAndCount = new long[2];
			measure(node, sizeAndCount);
			if (sizeAndCount[0] > 0) {
				callback.oFSoR(sizeAndCount[0], node.getAbsolutePath(), rootPath, (int) sizeAndCount[1]);
			}
			return;
		}
		File[] children = node.listFiles();
		if (children != null) {
			for (File child : children) {
				scanRootNode(child, rootPath, report, keep, appGone, others);
			}
		} else if (appGone && !mediaExtensions.contains(FileMatchUtil.getFileExtension(lower))) {
			others.add(node.getAbsolutePath());
		}
	}

	private static void measure(File file, long[] sizeAndCount) {
		File[] children = file.listFiles();
		if (children == null) {
			sizeAndCount[0] += file.length();
			sizeAndCount[1]++;
			return;
		}
		for (File child : children) {
			measure(child, sizeAndCount);
		}
	}
}
