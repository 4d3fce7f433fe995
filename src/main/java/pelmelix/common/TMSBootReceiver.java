package pelmelix.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The SDK's boot receiver. Receiving the boot broadcast starts the app's process, whose
 * application initialises the SDK; nothing more is left to do here.
 */
public class TMSBootReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		doOnRecv(context, intent);
	}

	public void doOnRecv(Context context, Intent intent) {
	}
}
