package com.dlit.tool.util.bossonz.sd;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Photo intents (gallery, camera, crop) and the temporary image files they write to. init names
 * the folder under the external storage root.
 */
public class PhotoUtil {

    private static PhotoUtil instance;

    /**
     * Empty means photos go straight into the storage root.
     */
    private static String folder = "";

    private static long lastName;

    private PhotoUtil() {
    }

    /** The folder, relative to the storage root, that temporary photos go to. */
    public static void init(String relativeFolder) {
        folder = relativeFolder != null ? relativeFolder : "";
    }

    public static synchronized PhotoUtil getInstance() {
        if (instance == null) {
            instance = new PhotoUtil();
        }
        return instance;
    }

    /** The photo folder, created if needed. */
    public File getFolder() {
        // getRootPath ends with a separator, so folder is given without a leading one; "app/photo"
        // gives <root>/app/photo.
        File dir = new File(SdUtil.getRootPath() + folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A new, not yet existing file in the photo folder; each call gives another name. */
    public File getTempFile() {
        long name;
        // lastName is static, so the lock is on the class rather than the instance.
        synchronized (PhotoUtil.class) {
            // Two calls in the same millisecond, or after the clock moved back, still get rising
            // names; two calls at 1000 give 1000 and 1001.
            name = Math.max(System.currentTimeMillis(), lastName + 1);
            lastName = name;
        }
        return new File(getFolder(), "IMG_" + name + ".jpg");
    }

    /** Uri of a new temporary file, for the camera or the cropper to write into. */
    public Uri getTempUri() {
        return Uri.fromFile(getTempFile());
    }

    /** Picks an image from the gallery; the result's data is the image's Uri. */
    public Intent selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /** Takes a picture with the camera, written to the given Uri. */
    public Intent takePicture(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return intent;
    }

    /**
     * Crops the image at source with the aspect ratio aspectX:aspectY to outputX x outputY pixels,
     * written as JPEG to output.
     */
    public Intent cropPhoto(Uri source, Uri output, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // The cropped image is expected in the output Uri rather than as a bitmap in the result
        // extras.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /** The file path of a file:// or media content:// Uri; null when it has none. */
    public String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri's path is already a filesystem path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Asks the provider for the DATA column; a provider without it throws, which is
                // caught below and gives null.
                cursor = context.getContentResolver().query(uri,
                        new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    // Runs on every path, including the return inside the try.
                    cursor.close();
                }
            }
            return null;
        }
        // Any other scheme falls back to the Uri's path part.
        return uri.getPath();
    }
}
