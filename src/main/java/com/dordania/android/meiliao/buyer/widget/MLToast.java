/*
 * Builds a short, vertically centered Toast from the my_toast layout, with msg in the text view
 * and resId as the image's background. It returns the toast unshown, so the caller must call
 * show().
 */
package com.dordania.android.meiliao.buyer.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dordania.android.meiliao.buyer.R;

public class MLToast {

    public static Toast makeText(Context context, String msg, int resId) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
        ImageView imgTitle = (ImageView) view.findViewById(R.id.img_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(msg);
        // resId is a drawable resource id applied as a background, not as the image source.
        imgTitle.setBackgroundResource(resId);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        return toast;
    }
}
