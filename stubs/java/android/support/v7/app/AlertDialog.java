/*
 * Working replacement of support-v7's android.support.v7.app.AlertDialog for this build (appcompat
 * is not served): the platform android.app.AlertDialog under the support name, with the Builder
 * members the app calls.
 */
package android.support.v7.app;

import android.content.Context;

/**
 * Alert dialog; setView, show, findViewById and dismiss come from the platform dialog.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    /** Builds AlertDialogs for a context. */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** A new, not yet shown dialog. */
        public AlertDialog create() {
            // Context only; appcompat's Builder also resolves a dialog theme.
            return new AlertDialog(context);
        }
    }
}
