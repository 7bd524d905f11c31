/*
 * Shows the image at a path in an ImageView through xUtils BitmapUtils, creating a new BitmapUtils
 * on every call.
 */
package com.dordania.android.meiliao.buyer.util;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

public class GlideLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path,
                             ImageView imageView) {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.display(imageView,path);
    }

}
