package com.melrerex.hbx.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 头像上传用：压缩图片和转Base64 (JPEG at one quality, so compress and toBase64 agree on the size)
 */
public class BitmapUtil {

    private static final int QUALITY = 80;

    /**
     * Halves the picture until its JPEG fits in maxKb.
     */
    public static Bitmap compress(Bitmap bitmap, int maxKb) {
        while (bitmap != null && jpeg(bitmap).length > maxKb * 1024 && bitmap.getWidth() > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, Math.max(1, bitmap.getHeight() / 2), true);
        }
        return bitmap;
    }

    public static String toBase64(Bitmap bitmap) {
        return Base64.encodeToString(jpeg(bitmap), Base64.NO_WRAP);
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        return out.toByteArray();
    }
}
