package com.dlit.tool.util.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The framework's radio button for tab bars and filter rows (in a RadioGroup).
 */
public class DLitRoundButton extends RadioButton {

    /**
     * Passes straight to RadioButton, so the view works from code and from XML.
     */
    public DLitRoundButton(Context context) {
        super(context);
    }

    public DLitRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DLitRoundButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
