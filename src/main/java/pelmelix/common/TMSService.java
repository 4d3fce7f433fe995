package pelmelix.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's background service, which the application names in PELMELIXContext.init; it binds
 * nothing.
 */
public class TMSService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
