/*
 * Builds a busy dialog entirely in code: a vertical box with a dark rounded background holds a
 * spinner and a message TextView that starts hidden. The window background is made transparent so
 * that only the box shows. createDialog turns off closing on an outside touch, and setMessage
 * changes the text later and returns the dialog so calls can be chained.
 */
package com.dordania.android.meiliao.buyer.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;

/**
 * A small "busy" dialog: a spinner on a dark rounded box, with an optional message under it.
 * It cannot be closed by touching outside it; the back key closes it.
 */
public class CustomProgressDialog extends Dialog {
    /**
     * Kept as a field because setMessage changes it after construction.
     */
    private TextView tvMessage;

    public CustomProgressDialog(Context context) {
        // Uses R.style.DlgStyle when no theme is given.
        this(context, R.style.DlgStyle);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels by truncation; at density 2.0, 20 dp gives 40 px.
        int padding = (int) (20 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        // Keeps the box at least 100 dp wide even when the message is hidden.
        box.setMinimumWidth((int) (100 * density));
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0xCC (204 of 255) makes the black about 80 percent opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackgroundDrawable(bg);

        ProgressBar progressBar = new ProgressBar(context);
        box.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        tvMessage = new TextView(context);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvMessage.setGravity(Gravity.CENTER);
        // Hidden until setMessage gives it text.
        tvMessage.setVisibility(View.GONE);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Puts a 10 dp gap between the spinner and the message.
        msgParams.topMargin = (int) (10 * density);
        box.addView(tvMessage, msgParams);

        setContentView(box);
        if (getWindow() != null) {
            // Without this, the theme's window background would show around the rounded corners.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // Only outside touches are turned off; the dialog stays cancelable, so the back key still
        // closes it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Sets the text under the spinner and its visibility (View.VISIBLE, View.INVISIBLE or
     * View.GONE); an empty message is never shown.
     */
    public CustomProgressDialog setMessage(String message, int visibility) {
        tvMessage.setText(message);
        // An empty or null message forces GONE whatever is passed, e.g. ("", VISIBLE) gives GONE,
        // while ("Loading", INVISIBLE) keeps the message's space but hides it.
        tvMessage.setVisibility(message == null || message.length() == 0 ? View.GONE : visibility);
        return this;
    }
}
