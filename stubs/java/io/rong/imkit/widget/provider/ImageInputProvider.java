package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.message.ImageMessage;

/**
 * Working replacement of RongCloud IM kit's image input for this build: picks a picture and sends
 * it as an image message.
 */
public class ImageInputProvider extends InputProvider.ExtendProvider {

    private static final int REQUEST_IMAGE = 21;

    public ImageInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public CharSequence getPluginTitle(Context context) {
        return "图片";
    }

    @Override
    public void onPluginClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            publish(ImageMessage.obtain(data.getData(), data.getData()));
        }
    }
}
