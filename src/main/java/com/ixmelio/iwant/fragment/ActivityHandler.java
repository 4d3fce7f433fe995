/*
 * Handler that resets the activity's backPressed flag when a message with what equal to 0 arrives;
 * any other message code is ignored.
 */
package com.ixmelio.iwant.fragment;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {

	final FragMainActivity activity;

	ActivityHandler(FragMainActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.backPressed = false;
			break;
		}
	}
}
