/*
 * Edit text based on DLitEditTextView that clears its content on every touch-down, before the
 * normal touch handling runs.
 */
package com.dordania.android.meiliao.buyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dlit.tool.util.widget.view.DLitEditTextView;

public class MyEditText extends DLitEditTextView {
    public MyEditText(Context context) {
        super(context);
        init(MyEditText.this);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(MyEditText.this);
    }

    private void init(final MyEditText editText) {
        // A view holds a single touch listener, so a later setOnTouchListener call replaces this
        // one and stops the clearing.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        editText.setText("");
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after the clear.
                return false;
            }
        });
    }
}
