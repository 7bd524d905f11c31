package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.message.ImageMessage;

import java.io.File;

/**
 * Working replacement of RongCloud IM kit's camera input for this build: takes a photo into the
 * cache directory and sends it as an image message.
 */
public class CameraInputProvider extends InputProvider.ExtendProvider {

    private static final int REQUEST_CAMERA = 22;
    private File photo;

    public CameraInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public CharSequence getPluginTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onPluginClick(View view) {
        photo = new File(getContext().getCacheDir(), "rc_camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && photo != null && photo.exists()) {
            Uri uri = Uri.fromFile(photo);
            publish(ImageMessage.obtain(uri, uri));
            photo = null;
        }
    }
}
