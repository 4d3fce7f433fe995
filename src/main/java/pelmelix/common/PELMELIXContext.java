package pelmelix.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/**
 * The SDK's entry: the application initialises it once; its parts take their Context from here.
 */
public final class PELMELIXContext {

	private static Context appContext;

	private PELMELIXContext() {
	}

	/**
	 * Keeps the application context and starts the SDK's service; the SDK takes no settings from
	 * the application's config.
	 */
	public static boolean init(Context context, Class<? extends Service> service, ITMSApplicaionConfig config) {
		appContext = context.getApplicationContext();
		appContext.startService(new Intent(appContext, service));
		return true;
	}

	public static Context getApplicaionContext() {
		return appContext;
	}
}
