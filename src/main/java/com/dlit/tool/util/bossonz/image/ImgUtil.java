package com.dlit.tool.util.bossonz.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: scaled decoding, JPEG bytes and JPEG files.
 */
public class ImgUtil {

    private static ImgUtil instance;

    private static final int JPG_QUALITY = 90;

    private ImgUtil() {
    }

    public static synchronized ImgUtil getInstance() {
        if (instance == null) {
            instance = new ImgUtil();
        }
        return instance;
    }

    /**
     * Decodes the image file, scaled down by a power of two so that it is not much larger than
     * reqWidth x reqHeight; null when the file is not an image.
     */
    public Bitmap compressBitmapFromRes(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image size; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // When the size is unknown, for example because the file is not an image, sample stays 1
        // and the second decode returns null.
        if (options.outWidth > 0 && options.outHeight > 0) {
            // Doubles the sample while the halved image still covers the request in both
            // directions; 4000x3000 asked at 1000x750 gives 4, a 1000x750 bitmap.
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        // Must be cleared, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The bitmap as JPEG bytes; an empty array for null. */
    public byte[] bitmap2Bytes_JPG(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_QUALITY, out);
        }
        return out.toByteArray();
    }

    /** Writes the bitmap as a JPEG file, creating its folder; false when it fails. */
    public boolean saveJpg(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If the folder cannot be made, opening the stream throws and false is returned.
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result of compress is passed on, so false also covers an encoding failure.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPG_QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
