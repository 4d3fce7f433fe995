/*
 * Gets the SystemInfoManager from ManagerCreatorC, which decides creation and sharing.
 */
package pelmelix.common;

import pelmelix.clean.SystemInfoManager;
import pelmelix.common.creator.ManagerCreatorC;

public final class TMServiceFactory {
	public static SystemInfoManager getSystemInfoService() {
		return ManagerCreatorC.getManager(SystemInfoManager.class);
	}
}
