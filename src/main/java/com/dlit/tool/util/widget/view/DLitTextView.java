package com.dlit.tool.util.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The framework's TextView, used in layouts and lists like a plain TextView.
 */
public class DLitTextView extends TextView {

    /**
     * Passes straight to TextView, so the view works from code and from XML.
     */
    public DLitTextView(Context context) {
        super(context);
    }

    public DLitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DLitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
