/*
 * Holds the image view from activity_my_qr that MyQrActivity fills with the generated QR code.
 */
package com.melrerex.hbx.activity.game;

import android.widget.ImageView;

import com.ixmelio.iwant.R;

class MyQrHolder {

	final MyQrActivity activity;
	ImageView qr;

	MyQrHolder(MyQrActivity activity) {
		this.activity = activity;
		qr = (ImageView) activity.findViewById(R.id.qr);
	}

}
