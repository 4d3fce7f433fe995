/*
 * Carries one download outcome from BitmapDownloader to CallbackHandler inside Message.obj;
 * BitmapDownloader sets status to 3 for every result.
 */
package com.ixmelio.iwant.imagecache;

import android.graphics.Bitmap;

final class LoadResult {

	public BitmapCallback callback;

	public Bitmap bitmap;

	public int status;

	public boolean success;

	final ImageLoader loader;

	/**
	 * 构造函数
	 * @param loader ImageLoader
	 */
	LoadResult(ImageLoader loader) {
		this.loader = loader;
	}

}
