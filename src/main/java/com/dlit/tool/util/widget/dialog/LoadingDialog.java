/*
 * Builds a titleless, non-cancellable dialog in code: a rounded, translucent black panel holds a
 * spinner and a text line that stays hidden until setTitle gives it text. The Builder only stores
 * a title and applies it through setTitle right after constructing the dialog.
 */
package com.dlit.tool.util.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal "working" dialog: a spinner with an optional line of text. Build it with
 * {@link Builder}.
 */
public class LoadingDialog extends Dialog {

    private final TextView tvTitle;

    public LoadingDialog(Context context) {
        super(context);
        // The window feature has to be requested before setContentView further down, because
        // requesting it after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither the back key nor an outside touch closes the dialog, so the caller must dismiss
        // it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        float density = context.getResources().getDisplayMetrics().density;
        // Sizes scale with density: at density 2.0 the padding is 40 px and the corner radius 16
        // px.
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0xCC is 204 of 255, so the black panel is about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(bg);

        ProgressBar progress = new ProgressBar(context);
        layout.addView(progress);

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(0, (int) (10 * density), 0, 0);
        tvTitle.setVisibility(TextView.GONE);
        layout.addView(tvTitle);

        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background leaves only the rounded panel visible, without the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Shows the text under the spinner; empty text hides the line. */
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
        // Null or empty text hides the line, so the panel shrinks to the spinner alone.
        tvTitle.setVisibility(title == null || title.length() == 0 ? TextView.GONE : TextView.VISIBLE);
    }

    public static class Builder {

        private final Context context;

        private String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            // When the builder's setTitle was never called, the title is null and the text line
            // stays hidden.
            dialog.setTitle(title);
            return dialog;
        }
    }
}
