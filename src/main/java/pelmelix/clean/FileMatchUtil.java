/*
 * Static helpers that test file paths against rule data: they pull out an extension, check for
 * hidden entries under listed directories, and match paths against patterns where a wildcard
 * stands for one whole segment.
 */
package pelmelix.clean;

import java.io.File;
import java.util.List;

public class FileMatchUtil {
	public static String getFileExtension(String path) {
		String fileExt = null;
		if (path != null) {
			int extIdx = path.lastIndexOf(".");
			// A trailing dot or no dot gives null; a.tar.gz gives gz.
			if (extIdx >= 0 && extIdx < path.length() - 1) {
				fileExt = path.substring(extIdx + 1);
			}
		}
		return fileExt;
	}

	public static boolean isInExcludedDir(List<String> excludedDirs, File currentFile) {
		if (excludedDirs == null || currentFile == null) {
			return false;
		}
		boolean inExcludedDir = false;
		for (String ex : excludedDirs) {
			// A path matches only when it lies under an entry whose name starts with a dot,
			// directly below the listed directory. For /sd/x, /sd/x/.cache/f matches and /sd/x/f
			// does not.
			if (currentFile.getAbsolutePath().startsWith(ex +
					File.separator +
					".")) {
				inExcludedDir = true;
				break;
			}
		}
		return inExcludedDir;
	}

	public static boolean matchesAnyPattern(String path, List<String> patterns) {
		if (path == null || patterns == null) {
			return false;
		}
		for (String pattern : patterns) {
			if (pattern == null) {
				continue;
			}
			if (matchesPathPattern(path, pattern)) {
				return true;
			}
		}
		return false;
	}

	private static boolean matchesPathPattern(String path, String pattern) {
		if (path == null || pattern == null) {
			return false;
		}
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		while (pattern.startsWith("/")) {
			pattern = pattern.substring(1);
		}
		if (pattern.indexOf("*") == -1) {
			return path.equals(pattern);
		} else {
			String[] pathArray = path.split("/");
			String[] patternArray = pattern.split("/");
			if (pathArray == null) {
				return patternArray == null;
			}
			if (pathArray.length != patternArray.length) {
				return false;
			}
			for (int i = 0; i < pathArray.length; i++) {
				if (!(patternArray[i].equals("*") || patternArray[i].equals(pathArray[i]))) {
					return false;
				}
			}
			return true;
		}
	}
}
