/*
 * Modal progress dialog built through a Builder whose create() makes a DlgStyle-themed dialog that
 * back presses and outside touches cannot close. create() inflates widget_pg_view and keeps its
 * progress bar for setProgress.
 */
package com.dordania.android.meiliao.buyer.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.dordania.android.meiliao.buyer.R;

public class DlgProgress extends Dialog{
    public DlgProgress(Context context) {
        super(context);
    }

    public DlgProgress(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private int theme;
        private ProgressBar progressBar;

        /**
         * Works only after create(), which assigns progressBar; each create() points it at the
         * newest dialog's bar.
         */
        public void setProgress(int progress){
            progressBar.setProgress(progress);
        }

        public Builder(Context context) {
            this.context = context;
            this.theme = R.style.DlgStyle;
        }

        public DlgProgress create() {
            final DlgProgress dialog = new DlgProgress(context, theme);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.widget_pg_view);
            progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
            return dialog;
        }
    }

}
