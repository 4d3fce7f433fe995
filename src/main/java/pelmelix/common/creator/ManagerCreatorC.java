package pelmelix.common.creator;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import pelmelix.common.PELMELIXContext;

/**
 * Hands out the common managers. An abstract manager type is served by its implementation, which
 * is package-private beside it; every manager is created with the SDK's Context.
 */
public final class ManagerCreatorC {
	private static final HashMap<String, String> implementations = new HashMap<String, String>();
	private static final HashMap<Class, Object> singletons = new HashMap<Class, Object>();

	static {
		implementations.put("pelmelix.common.module.optimize.OptimizeManager",
				"pelmelix.common.module.optimize.RunningProcessManager");
	}

	public static synchronized <T> T getManager(Class<T> type) {
		Object manager = singletons.get(type);
		if (manager == null) {
			BaseManagerC created = (BaseManagerC) create(type, implementations.get(type.getName()));
			created.onCreate(PELMELIXContext.getApplicaionContext());
			if (created.getSingletonType() == 1) {
				singletons.put(type, created);
			}
			manager = created;
		}
		return type.cast(manager);
	}

	/** Also used by ManagerCreatorF. */
	public static Object create(Class type, String implementation) {
		try {
			Class cls = implementation != null ? Class.forName(implementation) : type;
			Constructor constructor = cls.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("no manager for " + type.getName(), e);
		}
	}
}
