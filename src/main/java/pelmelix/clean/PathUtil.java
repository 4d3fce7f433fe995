/*
 * Prepares and applies a list of path prefixes. loadPaths drops any prefix whose segments contain
 * another prefix's segments and keeps the shorter one; stripMatchingPrefix removes the first
 * listed prefix found in a path.
 */
package pelmelix.clean;

import java.util.List;

public class PathUtil {

	/**
	 * A prefix can match anywhere in the path, not only at the start, and replaceFirst treats it
	 * as a regular expression. Example: prefix /sdcard turns /sdcard/a into /a.
	 */
	public static String stripMatchingPrefix(String fielPath, List<String> prefixList) {
		if (fielPath != null && prefixList != null && !prefixList.isEmpty()) {
			for (String str : prefixList) {
				if (fielPath.contains(str)) {
					return fielPath.replaceFirst(str, "");
				}
			}
		}
		return fielPath;
	}
	
	public static List<String> loadPaths() {
		List<String> prefixPaths = PathProvider.getPaths();
		prefixPaths = removeOverlaps(prefixPaths);
		return prefixPaths == null ? null : prefixPaths;
	}

	// Returns the longer of the two paths (unchanged) if it contains the other one's segments, else null
	public static String findOverlap(String first, String second) {
		boolean firstFunction = true;

		String trimmedFirst = first;
		while (trimmedFirst.startsWith("/")) {
			trimmedFirst = trimmedFirst.substring(1);
		}
		String trimmedSecond = second;
		while (trimmedSecond.startsWith("/")) {
			trimmedSecond = trimmedSecond.substring(1);
		}
		String[] pathArray1 = trimmedFirst.split("/");
		String[] pathArray2 = trimmedSecond.split("/");
		// Swapping makes pathArray1 the longer side. When the lengths are equal, first stays there
		// and is the one returned.
		if (pathArray1.length < pathArray2.length) {
			String[] tmp = pathArray1;
			pathArray1 = pathArray2;
			pathArray2 = tmp;
			firstFunction = false;
		}
		boolean found = false;

		// Example: /a/b/c and b/c give [a,b,c] and [b,c]. At i=1 both segments match, so /a/b/c is
		// returned with its leading slash.
		loop: for (int i = 0; i < pathArray1.length; i++) {
			if (!pathArray1[i].equals(pathArray2[0])) {
				continue;
			}
			int j = 1;

			while (j < pathArray2.length) {
				if (i + j >= pathArray1.length || !pathArray1[i + j].equals(pathArray2[j])) {
					continue loop;
				}
				j++;
			}
			found = true;
			break;
		}
		String overlap = null;
		if (found) {
			overlap = firstFunction ? first : second;
		}
		return overlap;
	}

	private static List<String> removeOverlaps(List<String> paths) {
		boolean hasRemoved = false;
		for (int i = 0; i < paths.size(); i++) {
			for (int j = i + 1; j < paths.size(); j++) {
				String overlap = findOverlap(paths.get(i), paths.get(j));
				if (overlap != null) {
					// After a removal the indexes have shifted, so the scan starts again from the
					// top through recursion.
					paths.remove(overlap);
					hasRemoved = true;
					break;
				}
			}
			if (hasRemoved) {
				paths = removeOverlaps(paths);
				return paths;
			}
		}

		return paths;
	}
}
