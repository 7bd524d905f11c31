package com.dlit.tool.util.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The framework's Button, with a helper to set the icon drawn on one side of the text.
 */
public class DLitButton extends Button {

    /** Side of the text an icon is drawn on. */
    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public DLitButton(Context context) {
        super(context);
    }

    public DLitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DLitButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the icon on the given side from a drawable resource (0 removes it). */
    public void setDw(Position position, int resId) {
        // 0 is never a valid resource id, so it stands for "no icon".
        setDw(position, resId != 0 ? getResources().getDrawable(resId) : null);
    }

    /** Sets the icon on the given side at its own size, keeping the icons of the other sides. */
    public void setDw(Position position, Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] dws = getCompoundDrawables();
        // Ordinals match the order of getCompoundDrawables (left, top, right, bottom); reordering
        // the enum breaks this.
        dws[position.ordinal()] = drawable;
        setCompoundDrawables(dws[0], dws[1], dws[2], dws[3]);
    }
}
