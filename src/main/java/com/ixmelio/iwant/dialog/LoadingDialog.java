package com.ixmelio.iwant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

/**
 * The note a screen shows after a server reply, such as a lottery prize: the given text, closed
 * by a tap beside it or Back.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int messageRes) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView message = new TextView(context);
		message.setPadding(40, 40, 40, 40);
		message.setText(messageRes);
		setContentView(message);
		setCanceledOnTouchOutside(true);
	}
}
