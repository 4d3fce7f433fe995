package pelmelix.clean;

import java.util.List;

/**
 * A rule for system rubbish. A file matches when its lower-case path contains a size-only keyword
 * and its size fits; or when it contains a path keyword (or there are none), its extension is
 * included (or not excluded) and its size fits. Sizes of -1024 are no bound.
 */
public class CleanRule {
	public boolean isCarefulDel;
	public String mType;
	public List<String> pathKeywords;
	public List<String> sizeOnlyKeywords;
	public List<String> includeExtensions;
	public List<String> excludeExtensions;
	public long minSize;
	public long maxSize;
}
