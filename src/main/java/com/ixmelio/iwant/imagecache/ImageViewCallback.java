/*
 * Sets a loaded bitmap as an ImageView's background; a failed result leaves the view unchanged.
 */
package com.ixmelio.iwant.imagecache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

final class ImageViewCallback implements BitmapCallback {

	final ImageLoader loader;

	private final ImageView imageView;

	/**
	 * 构造函数
	 * @param loader ImageLoader
	 * @param imageView ImageView
	 */
	ImageViewCallback(ImageLoader loader, ImageView imageView) {
		this.loader = loader;
		this.imageView = imageView;
	}

	public final void onResult(final boolean success, final Bitmap bitmap) {
		if (success) {
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			try {
				// An OutOfMemoryError while setting the drawable is printed and swallowed, leaving
				// the previous background in place.
				imageView.setBackgroundDrawable(drawable);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return;
			}
		}
	}

}
