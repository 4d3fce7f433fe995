/*
 * Receives the bitmap loaded for one gallery ImageView and, on success, sets it as that view's
 * background. An OutOfMemoryError while wrapping or setting the bitmap is caught and printed,
 * which leaves the view without a picture.
 */
package com.ixmelio.iwant.view.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ixmelio.iwant.imagecache.BitmapCallback;

final class GalleryImageCallback implements BitmapCallback {
    private final ImageView imageView;
    final GalleryAdapter adapter;

    GalleryImageCallback(GalleryAdapter galleryAdapter, ImageView imageView) {
        this.adapter = galleryAdapter;
        this.imageView = imageView;
    }

    @Override
    public void onResult(boolean state, Bitmap bitmap) {
        //下载成功时更新ImageView
        if (state) {
            try {
                BitmapDrawable dra = new BitmapDrawable(bitmap);
                imageView.setBackgroundDrawable(dra);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }
}
