package pelmelix.clean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/** App folders by lower-case path, and the hidden folders a scan enters. */
public class CacheConfig {
	public HashMap<String, CacheRoot> cacheRoots;
	public HashSet<String> scanDirs;
	public ArrayList<String> rootKeys;
}
