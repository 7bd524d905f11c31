/*
 * Configures the shared Universal Image Loader instance with default display options that cache in
 * memory and on disk and honour EXIF orientation; once the loader is set up, later calls do
 * nothing.
 */
package com.dlit.tool.util.imageload;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Sets up Universal Image Loader once for the app, with memory and disk caching on.
 */
public class ImageLoaderHelper {

    public static void init(Context context) {
        // The guard keeps the first configuration when init is called again, for example from
        // several screens.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // The application context is preferred because the loader lives for the whole process; the
        // given context is used only when it has none.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext() != null
                ? context.getApplicationContext() : context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
