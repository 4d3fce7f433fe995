package pelmelix.common;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Entry point of the cleaning SDK: keeps the application Context that every pelmelix class takes,
 * asks the host for its configuration and starts the host's SDK service.
 */
public final class PELMELIXContext {
	private static Context appContext;

	public static boolean init(Context context, Class<? extends TMSService> serviceClass,
			ITMSApplicaionConfig configProvider) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (configProvider != null) {
			configProvider.config(new HashMap());
		}
		if (serviceClass != null) {
			appContext.startService(new Intent(appContext, serviceClass));
		}
		return true;
	}

	public static Context getApplicaionContext() {
		return appContext;
	}
}
