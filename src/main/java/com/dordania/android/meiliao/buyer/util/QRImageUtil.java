/*
 * Encodes text as a QR code with the ZXing library and paints it into an Android bitmap. It
 * returns null both for empty text and when ZXing cannot encode the text.
 */
package com.dordania.android.meiliao.buyer.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes.
 */
public class QRImageUtil {

    /**
     * Used for both the ZXing bit matrix and the bitmap, so each matrix cell maps to exactly one
     * pixel.
     */
    private static final int SIZE = 500;

    /**
     * @return the text as a black on white QR code of SIZE x SIZE pixels, null for empty text
     */
    public static Bitmap createQRImage(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII text such as Chinese be encoded, and a margin of 1 keeps a
            // narrow white quiet zone around the code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Row-major index: pixel (x, y) sits at y * SIZE + x, which matches the stride
                    // SIZE passed to setPixels below; set cells become opaque black, the rest
                    // opaque white.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
            return bitmap;
        } catch (WriterException e) {
            // Logged and turned into null, the same result the caller gets for empty text.
            Logger.d("QRImageUtil", e.toString());
            return null;
        }
    }
}
