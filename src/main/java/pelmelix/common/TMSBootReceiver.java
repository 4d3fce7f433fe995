package pelmelix.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BOOT_COMPLETED receiver of the cleaning SDK. Starting the process runs the application's
 * PELMELIXContext.init, which starts the SDK service, so nothing is left to do here.
 */
public class TMSBootReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		doOnRecv(context, intent);
	}

	public void doOnRecv(Context context, Intent intent) {
	}
}
