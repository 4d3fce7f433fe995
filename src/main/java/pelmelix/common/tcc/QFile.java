package pelmelix.common.tcc;

import java.io.File;

/**
 * A path on storage whose content can be deleted: everything below a folder, the folder itself
 * kept; a plain file is its own content and goes.
 */
public class QFile {
	private final File file;

	public QFile(String path) {
		file = new File(path);
	}

	public void deleteAllChildren() {
		if (file.isDirectory()) {
			deleteChildren(file);
		} else {
			file.delete();
		}
	}

	private static void deleteChildren(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteChildren(child);
			}
			child.delete();
		}
	}
}
