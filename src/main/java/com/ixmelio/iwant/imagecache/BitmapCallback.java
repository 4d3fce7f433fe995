package com.ixmelio.iwant.imagecache;

import android.graphics.Bitmap;

/**
 * 表示对图像加载完毕后的动作的回调接口
 */
public interface BitmapCallback {
	/**
	 * 加载图像完毕后的回调方法
	 * @param success 图片是否加载成功
	 * @param bitmap 加载后的图片对象
	 */
	void onResult(boolean success, Bitmap bitmap);
}
