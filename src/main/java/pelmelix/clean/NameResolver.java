package pelmelix.clean;

import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pelmelix.common.PELMELIXContext;

/**
 * Tells which of a folder's owning packages is installed, from a snapshot of the installed
 * packages taken by init. Without a snapshot it resolves nothing and is not enabled.
 */
public class NameResolver {
	private Set<String> installed;

	public void init() {
		Set<String> packages = new HashSet<String>();
		for (PackageInfo info : PELMELIXContext.getApplicaionContext().getPackageManager().getInstalledPackages(0)) {
			packages.add(info.packageName);
		}
		installed = packages;
	}

	public void clear() {
		installed = null;
	}

	public boolean isEnabled() {
		return installed != null;
	}

	/** The first installed package of the list, or null when none is (the app was removed). */
	public String resolveName(List<String> packages) {
		Set<String> snapshot = installed;
		if (snapshot != null && packages != null) {
			for (String pkg : packages) {
				if (snapshot.contains(pkg)) {
					return pkg;
				}
			}
		}
		return null;
	}
}
