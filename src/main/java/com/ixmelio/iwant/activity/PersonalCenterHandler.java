/*
 * Message handler for PersonalCenterActivity. Its switch has only a default branch, so every
 * message is ignored whatever its what code.
 */
package com.ixmelio.iwant.activity;

import android.os.Handler;
import android.os.Message;

final class PersonalCenterHandler extends Handler {

	final PersonalCenterActivity activity;

	PersonalCenterHandler(PersonalCenterActivity personalCenterActivity) {
		this.activity = personalCenterActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
