package pelmelix.clean;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage roots that a deep clean walks.
 */
public final class PathProvider {
	public static List<String> getPaths() {
		List<String> paths = new ArrayList<String>();
		paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		return paths;
	}
}
