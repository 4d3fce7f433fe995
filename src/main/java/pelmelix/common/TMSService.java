package pelmelix.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service of the cleaning SDK; the host declares a subclass and hands it to
 * PELMELIXContext.init. It offers no binding.
 */
public class TMSService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
