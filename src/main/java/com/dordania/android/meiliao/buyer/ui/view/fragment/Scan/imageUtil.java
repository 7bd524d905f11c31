/*
 * Static bitmap helpers: a left-right mirror copy, and a JPEG save. The save creates the parent
 * folder, reports whether it succeeded, and asks the media scanner to index the file only on
 * success.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.Scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：镜像翻转与保存到存储卡
 */
public class imageUtil {

    /**
     * 沿 Y 轴镜像（左右翻转），返回新的位图，原图不变
     */
    public static Bitmap BitmapSymmetryY(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A scale of -1 on x mirrors the image; createBitmap moves the result back into positive
        // bounds, and the true flag filters it.
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 把位图以 JPEG 写入 file（目录不存在时先建），然后通知媒体库扫描这个文件。
     *
     * @return 写入成功
     */
    public static boolean saveToSDCard(Bitmap bitmap, File file, Context context) {
        if (bitmap == null || file == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        boolean ok = false;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. ok stays false when compress fails, or when
            // the stream cannot be opened, since FileNotFoundException extends IOException and is
            // caught below.
            ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (ok && context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return ok;
    }
}
