/*
 * Encodes the download address from the string resources into a QR bitmap, passing 300 as its
 * size, and shows it. If encoding throws WriterException, the error is logged and no image is set.
 */
package com.ixmelio.iwant.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.ixmelio.iwant.R;
import com.qrcode.encoder.QrCodeEncoder;

/**
 * 二维码：扫码下载本应用
 */
public class TwoDimentionCodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two_dimention_code);
		try {
			((ImageView) findViewById(R.id.two_dimention_code_img)).setImageBitmap(
					QrCodeEncoder.encode(getString(R.string.app_download_url), 300));
		} catch (WriterException e) {
			logger.error(e.toString());
		}
	}
}
