/*
 * Stand-in for the QrCodeEncoder helper that the app imports from outside packages (none is
 * served): draws a QR code or a CODE_128 bar code with ZXing core, black on white.
 */
package com.qrcode.encoder;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeEncoder {

    /** A size x size QR code of content. */
    public static Bitmap encode(String content, int size) throws WriterException {
        return draw(content, BarcodeFormat.QR_CODE, size, size);
    }

    public static Bitmap createQrCode(String content, int size) throws WriterException {
        return encode(content, size);
    }

    /** A width x height bar code of content, or null where ZXing can't encode it. */
    public static Bitmap createBarCode(String content, int width, int height) {
        try {
            return draw(content, BarcodeFormat.CODE_128, width, height);
        } catch (WriterException e) {
            return null;
        }
    }

    private static Bitmap draw(String content, BarcodeFormat format, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (IllegalArgumentException e) { // such as no content: nothing to encode
            throw new WriterException(e.getMessage());
        }
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
