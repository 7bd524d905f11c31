package com.dlit.tool.ui.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helper.
 */
public class WindowInput {

    /**
     * Hides the soft keyboard shown for the given view (or for the activity's focused view) and
     * clears the focus of that view.
     */
    public static void closeKeyboard(View view, Activity activity) {
        // Without an activity there is no window to hide the keyboard from.
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // The focused view is preferred; the given view is only used when nothing has focus.
        View target = focus != null ? focus : view;
        if (imm != null && target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
        if (focus != null) {
            focus.clearFocus();
        }
    }
}
