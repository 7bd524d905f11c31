/*
 * Working replacement of xUtils 2's com.lidroid.xutils.BitmapUtils for this build (xUtils is not
 * served): the members the app calls, handing the work on to universal-image-loader 1.9.5, which
 * downloads, caches (memory and disk) and decodes the image. UIL's ImageLoader is initialised
 * with defaults if the app has not done it yet.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads images from a URL or a local file path into image views.
 */
public class BitmapUtils {
    private final Context context;
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Image shown while the real one loads. */
    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    /** Image shown when the uri is empty or the load fails. */
    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    /**
     * Shows the image at uri (http(s) URL, file path, or any uri UIL knows) in the view,
     * asynchronously.
     */
    public void display(ImageView container, String uri) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageForEmptyUri(loadFailedImage)
                .showImageOnFail(loadFailedImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        loader.displayImage(toUilUri(uri), container, options);
    }

    /** xUtils takes bare file paths; UIL wants them as file:// uris. */
    private static String toUilUri(String uri) {
        if (uri != null && uri.startsWith("/")) {
            return "file://" + uri;
        }
        return uri;
    }
}
