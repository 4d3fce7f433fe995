/*
 * Starts a bitmap load for an image URL through the shared ImageLoader, caching under
 * StorageUtil.imageDir, and shows a successful result as the view's background.
 */
package com.ixmelio.iwant.stats;

import android.widget.ImageView;

import com.ixmelio.iwant.imagecache.ImageLoader;

/**
 * 图片加载器
 */
public final class ImageLoaderHelper {

    /**
     * 根据指定参数加载指定地址对应的图片
     * 
     *@param destView
     *            加载到的视图
     *@param imageUrl
     *            图片链接地址
     */
    public static void displayImage(ImageView destView, String imageUrl) {
        ImageLoader.getInstance().loadBitmap(imageUrl, StorageUtil.imageDir,
                new BitmapViewCallback(destView));
    }
}
