package com.dlit.tool.util.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A HorizontalListView whose selected item is scrolled to the middle of the row (as far as the
 * row allows), for strips of choices such as categories.
 */
public class MyHorizontalListView extends HorizontalListView {

    public MyHorizontalListView(Context context) {
        super(context);
    }

    public MyHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        View child = getChildAt(position);
        // With no child or a row not yet laid out (width 0) there is nothing to centre on. The
        // selection set above still stands.
        if (child == null || getWidth() == 0) {
            return;
        }
        int visible = getWidth() - getPaddingLeft() - getPaddingRight();
        // Puts the child's centre at the centre of the padded width. For example, start 300, child
        // 100 wide and 400 visible give 300 + 50 - 200 = 150.
        scrollToOffset(itemStart(position) + child.getWidth() / 2 - visible / 2);
    }
}
