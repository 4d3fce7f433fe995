package pelmelix.fg.creator;

import java.util.HashMap;

import pelmelix.common.PELMELIXContext;
import pelmelix.common.creator.ManagerCreatorC;

/**
 * Hands out the feature managers like ManagerCreatorC: an abstract manager type is served by its
 * package-private implementation, created with the SDK's Context.
 */
public final class ManagerCreatorF {
	private static final HashMap<String, String> implementations = new HashMap<String, String>();
	private static final HashMap<Class, Object> singletons = new HashMap<Class, Object>();

	static {
		implementations.put("pelmelix.fg.module.deepclean.DeepcleanManager",
				"pelmelix.fg.module.deepclean.ActivityHandler");
	}

	public static synchronized <T> T getManager(Class<T> type) {
		Object manager = singletons.get(type);
		if (manager == null) {
			BaseManagerF created = (BaseManagerF) ManagerCreatorC.create(type, implementations.get(type.getName()));
			created.onCreate(PELMELIXContext.getApplicaionContext());
			if (created.getSingletonType() == 1) {
				singletons.put(type, created);
			}
			manager = created;
		}
		return type.cast(manager);
	}
}
