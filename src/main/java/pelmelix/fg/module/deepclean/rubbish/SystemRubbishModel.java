/*
 * Holds one found rubbish file with its type label, subtype and careful-delete flag.
 */
package pelmelix.fg.module.deepclean.rubbish;

import java.io.File;

public class SystemRubbishModel {
	public File mFile;
	public int mSubType;
	public String mType;

	public boolean isCarefulDel; //是否需要谨慎删除的标志
}
