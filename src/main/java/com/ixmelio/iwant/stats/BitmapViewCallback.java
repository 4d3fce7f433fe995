/*
 * Receives the outcome of an image-cache bitmap load and, only when loadResult is true, wraps the
 * bitmap in a BitmapDrawable and sets it as the held ImageView's background; a failed load leaves
 * the view untouched.
 */
package com.ixmelio.iwant.stats;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixmelio.iwant.imagecache.BitmapCallback;

/**
 * 加载图片回调
 */
final class BitmapViewCallback implements BitmapCallback {

    private final ImageView imageView;

    /**
     * 
     * @param imageView
     *            显示图片
     */
    BitmapViewCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * 设置图片
     */
    @Override
    public final void onResult(boolean loadResult, Bitmap result) {
        if (loadResult) {
            BitmapDrawable mDrawable = new BitmapDrawable(result);

            try {
                // An OutOfMemoryError while setting the drawable is printed and swallowed instead
                // of reaching the image loader.
                imageView.setBackgroundDrawable(mDrawable);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }

    }
}
