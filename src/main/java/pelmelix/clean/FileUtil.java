/*
 * Reads a whole file as UTF-8 text.
 */
package pelmelix.clean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public final class FileUtil {
	/** The text of a file, or null when it can't be read. */
	public static String readFileContent(String path) {
		if (!new File(path).canRead()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			// The \A delimiter makes the entire stream one token; an empty file has no token, so
			// the method returns an empty string rather than null.
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
