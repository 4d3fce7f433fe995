/*
 * Groups cache detail models under one package together with their combined size.
 */
package pelmelix.fg.module.deepclean.rubbish;

import java.util.List;

public class SoftwareCacheParentModel {
	public List models;
	public String pkg;
	public long totalSize;
}
