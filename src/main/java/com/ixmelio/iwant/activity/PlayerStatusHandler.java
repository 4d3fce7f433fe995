/*
 * On any message, and only when a player exists, reads one Integer from the player by a numeric
 * info key. A result that isn't an Integer would throw ClassCastException.
 */
package com.ixmelio.iwant.activity;

import android.os.Handler;
import android.os.Message;

final class PlayerStatusHandler extends Handler {
	final VideoPlayActivity videoPlayActivity;

	PlayerStatusHandler(VideoPlayActivity videoplayactivity) {
		super();
		videoPlayActivity = videoplayactivity;
	}

	public final void handleMessage(Message message) {
		if (videoPlayActivity.player != null) {
			int i = ((Integer) videoPlayActivity.player.PEPlayer_GetInfo(442118926))
					.intValue();
		}
	}
}
