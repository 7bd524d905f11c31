package com.dordania.android.meiliao.buyer.ui.presenter.base;

import android.app.Activity;
import android.content.Context;

import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

/**
 * Base of the presenters that show a progress dialog while their requests run.
 */
public abstract class BasePresenter {

    private CustomProgressDialog progressDialog;

    /**
     * Shows the progress dialog with a message; the same dialog is reused while it is open.
     */
    public void startProgressDialog(Context context, String msg) {
        // Showing a dialog on a finishing Activity can throw BadTokenException, so nothing is
        // shown there.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (progressDialog == null) {
            // Built with the first context; later calls reuse it, even with another context, until
            // stopProgressDialog.
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        // The message is updated even while the dialog is already showing.
        progressDialog.setMessage(msg, 0);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Closes the progress dialog, if one is open.
     */
    public void stopProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Dropped so the next start builds a new dialog for its own context.
            progressDialog = null;
        }
    }
}
