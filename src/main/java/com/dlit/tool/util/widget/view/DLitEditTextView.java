/*
 * Adds nothing to EditText: each constructor passes its arguments to the matching superclass
 * constructor, so it behaves as a plain EditText in code and in layout XML.
 */
package com.dlit.tool.util.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The framework's EditText, used in layouts like a plain EditText.
 */
public class DLitEditTextView extends EditText {

    public DLitEditTextView(Context context) {
        super(context);
    }

    public DLitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DLitEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
