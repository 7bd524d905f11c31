package com.dordania.android.meiliao.buyer.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the framework's GridView that is as tall as all its rows, for use inside a
 * ScrollView: it never scrolls by itself.
 */
public class MyGridView extends com.dlit.tool.util.widget.view.MyGridView {

    /**
     * All three constructors only forward to the library grid. Layout inflation goes through the
     * two-argument constructor.
     */
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
