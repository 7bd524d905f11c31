package com.dordania.android.meiliao.buyer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns camera and gallery pictures into JPEG files of a sensible size for search and upload;
 * each method returns the path of the file written, or null when there was no picture.
 */
public class PictureUtil {

    /** Longest side of a whole picture, in pixels. */
    private static final int MAX_SIDE = 1024;
    /** Side of the square cut out of the viewfinder frame, in pixels. */
    private static final int FRAME_SIDE = 800;

    private static PictureUtil instance;

    private CustomProgressDialog progressDialog;

    /**
     * Synchronized so that two threads asking at once get the same instance.
     */
    public static synchronized PictureUtil getInstance() {
        if (instance == null) {
            instance = new PictureUtil();
        }
        return instance;
    }

    /**
     * The picture a camera or gallery activity returned: the file behind its Uri, or the bitmap
     * in its "data" extra, saved as JPEG.
     */
    public String picture(Context context, Intent data, Activity activity) {
        // A null intent, as from a cancelled pick, gives null.
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        if (uri != null) {
            String path = pathOf(context, uri);
            // The Uri may give no path, or a path with no readable file behind it. In that case
            // the picture is read through the content resolver.
            if (path != null && new File(path).exists()) {
                return save(context, decode(path, MAX_SIDE), "pic");
            }
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in != null) {
                    try {
                        return save(context, BitmapFactory.decodeStream(in), "pic");
                    } finally {
                        in.close();
                    }
                }
            } catch (IOException e) {
                Logger.d("PictureUtil", uri + " " + e);
            }
        }
        // Last resort is the "data" extra, a bitmap the camera put straight into the intent.
        if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            return save(context, (Bitmap) data.getExtras().get("data"), "pic");
        }
        return null;
    }

    /**
     * The whole captured picture (saved by the camera screen in the app's private files).
     */
    public String pictureNotDetail(Context context, Activity activity, String fileName) {
        // getFileStreamPath resolves the name inside the app's private files folder.
        return save(context, decode(context.getFileStreamPath(fileName).getPath(), MAX_SIDE), "whole");
    }

    /**
     * The part of the captured picture inside the viewfinder frame (a centred square) for the
     * given position key, for a picture search.
     */
    public String pictureforURL(Context context, Activity activity, String fileName, String key) {
        return save(context, frame(decode(context.getFileStreamPath(fileName).getPath(), MAX_SIDE)), key);
    }

    /**
     * As pictureforURL, for a picture that goes back to the screen that asked for it.
     */
    public String pictureURLBiur(Context context, Activity activity, String fileName, String key) {
        return pictureforURL(context, activity, fileName, key);
    }

    public void startProgressDialog(String msg, Context context) {
        // One dialog is reused across calls. It is built on the context of the first call and kept
        // until stopProgressDialog drops it.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.setMessage(msg, 0);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Dropped so that the next start builds a dialog on that call's context.
            progressDialog = null;
        }
    }

    private static String pathOf(Context context, Uri uri) {
        // A file Uri carries its path. Any other Uri is queried for the DATA column, giving null
        // when there is no row or the query throws.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        } catch (RuntimeException e) {
            Logger.d("PictureUtil", uri + " " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Decodes the file at about maxSide pixels on its longest side; null when it is no picture.
     */
    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the width and height, with no pixel memory.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        // A side of 0 or less means the file is missing or cannot be decoded.
        if (side <= 0) {
            return null;
        }
        int sample = 1;
        // This picks the largest power of two that still leaves the longest side at least maxSide.
        // For 4000 px and 1024: 4000/2 = 2000 keeps it, 4000/4 = 1000 stops it, so sample = 2
        // (about 2000 px).
        while (side / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bm = BitmapFactory.decodeFile(path, opts);
        if (bm == null) {
            return null;
        }
        side = Math.max(bm.getWidth(), bm.getHeight());
        // An exact downscale then follows. For 2000x1500: scale = 0.512, giving 1024x768.
        if (side > maxSide) {
            float scale = maxSide / (float) side;
            Bitmap scaled = Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(bm.getWidth() * scale)),
                    Math.max(1, Math.round(bm.getHeight() * scale)), true);
            // createScaledBitmap may hand back the same bitmap, and that one must not be recycled.
            if (scaled != bm) {
                bm.recycle();
            }
            bm = scaled;
        }
        return bm;
    }

    private static Bitmap frame(Bitmap bm) {
        if (bm == null) {
            return null;
        }
        // This cuts the centred square of the shorter side. For 1024x768: 768 square from x = 128.
        // That is not above 800, so it is not scaled.
        int side = Math.min(bm.getWidth(), bm.getHeight());
        Bitmap square = Bitmap.createBitmap(bm, (bm.getWidth() - side) / 2, (bm.getHeight() - side) / 2, side, side);
        if (side > FRAME_SIDE) {
            square = Bitmap.createScaledBitmap(square, FRAME_SIDE, FRAME_SIDE, true);
        }
        return square;
    }

    /**
     * Writes the bitmap as JPEG into the app's cache folder "pictures".
     */
    private static String save(Context context, Bitmap bm, String name) {
        if (bm == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "pictures");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The time in the name makes each call write a new file, e.g. pic_<millis>.jpg.
        File file = new File(dir, name + "_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 85.
            bm.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.d("PictureUtil", file + " " + e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.d("PictureUtil", e.toString());
                }
            }
        }
    }
}
