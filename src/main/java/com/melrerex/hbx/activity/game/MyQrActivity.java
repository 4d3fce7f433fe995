/*
 * Shows the logged-in user's mobile number as a QR code image. onCreate adds the layout, initViews
 * binds the holder and sets the title, and initData queues the encoding on the image view so the
 * code is drawn at the view's laid-out width.
 */
package com.melrerex.hbx.activity.game;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.qrcode.encoder.QrCodeEncoder;
import com.google.zxing.WriterException;
import com.melrerex.hbx.activity.BaseActivity;
import com.melrerex.hbx.application.AppApplication;
import com.ixmelio.iwant.R;

public class MyQrActivity extends BaseActivity implements View.OnClickListener {

	MyQrHolder holder;

	@Override
	protected void initViews() {
		super.initViews();
		holder = new MyQrHolder(this);
		mBaseViewHolder.tvCenter.setText("我的二维码");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be added before initViews, because MyQrHolder looks the image view up by
		// id in it.
		addLayout(R.layout.activity_my_qr);
		initViews();
		initData();
		initEvents();
	}

	@Override
	protected void initData() {
		super.initData();
		// 等控件布局完成后再按宽度生成二维码
		holder.qr.post(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// The encoded text is the mobile number and the second argument is the width
					// in pixels, so a 600-pixel-wide view gets a 600-pixel code.
					bitmap = QrCodeEncoder.encode(AppApplication.getInstance()
							.getLoginUser().getHbx().getMobile(),
							holder.qr.getWidth());
				} catch (WriterException e) {
					e.printStackTrace();
				}
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				holder.qr.setImageDrawable(bd);
			}
		});
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}

	@Override
	public void onClick(View v) {
	}

}
