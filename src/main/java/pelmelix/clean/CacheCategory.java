package pelmelix.clean;

import java.util.ArrayList;

/**
 * One kind of content in an app's folder: the lower-case path patterns, the folder (path), its
 * description (name) and its type 1-4 (RubbishMatcher.buildCacheDetail says what each means).
 */
public class CacheCategory {
	public ArrayList<String> patterns;
	public String path;
	public String name;
	public int type;
}
