/*
 * On any message, and only when a player exists, reads four values from the player by numeric info
 * keys. Three are cast to Integer and one is parsed into a long.
 */
package com.ixmelio.iwant.activity;

import android.os.Handler;
import android.os.Message;

final class PlayerInfoHandler extends Handler {
	final VideoPlayActivity videoPlayActivity;

	PlayerInfoHandler(VideoPlayActivity videoplayactivity) {
		super();
		videoPlayActivity = videoplayactivity;
	}

	public final void handleMessage(Message message) {
		if (videoPlayActivity.player != null) {
			int i = ((Integer) videoPlayActivity.player.PEPlayer_GetInfo(540346013))
					.intValue();
			int j = ((Integer) videoPlayActivity.player.PEPlayer_GetInfo(541918877))
					.intValue();
			// The value goes through its string form, so any result that prints as a decimal
			// number parses; a non-numeric one throws NumberFormatException.
			long k = Long.valueOf(String.valueOf(videoPlayActivity.player.PEPlayer_GetInfo(240768228)))
					.longValue();
			int l = ((Integer) videoPlayActivity.player.PEPlayer_GetInfo(540608279))
					.intValue();
		}
	}
}
