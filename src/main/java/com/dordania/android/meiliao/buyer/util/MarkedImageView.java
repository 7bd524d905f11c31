/*
 * Extends ImageView with a count badge. setMessageNumber stores the number and invalidates the
 * view, and onDraw paints the normal image, then adds a circle sized to the text in the top-right
 * corner for positive counts.
 */
package com.dordania.android.meiliao.buyer.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 带数字角标的图标（如购物车数量）：数字大于 0 时在右上角画红色圆点和白色数字，超过 99 显示 99+。
 */
public class MarkedImageView extends ImageView {

    private int messageNumber;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MarkedImageView(Context context) {
        this(context, null);
    }

    public MarkedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text size is 9 scaled pixels, so the badge text follows the user's font-size
        // setting.
        textPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMessageNumber(int number) {
        this.messageNumber = number;
        // Triggers onDraw so the badge repaints with the new number.
        invalidate();
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero and negative numbers draw no badge.
        if (messageNumber <= 0) {
            return;
        }
        String text = messageNumber > 99 ? "99+" : String.valueOf(messageNumber);
        // The radius is half the text width plus 3 px, but at least 0.7 of the text size. A
        // one-digit label usually hits that floor and stays round, while "99+" widens the circle.
        float radius = Math.max(textPaint.measureText(text) / 2 + 3, textPaint.getTextSize() * 0.7f);
        // Placing the centre one radius in from the right and top makes the circle touch both
        // edges.
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the text vertically on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
