/*
 * Draws the view's drawable inside a circle centred in the padded area. The image is scaled to
 * cover that area and clipped to the circle through a bitmap shader, while a plain colour drawable
 * becomes a filled circle. Drawables that are not bitmaps are first rendered into a new bitmap.
 */
package com.dlit.tool.util.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image cropped to the largest circle that fits the view (centre
 * crop).
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Matrix matrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Padding is taken off so the circle fits the content area; super.onDraw is never called,
        // so the image appears only through this circle, and nothing is drawn when there is no
        // drawable or no room.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The radius is half the shorter side, so a 100 x 60 content area gives a circle of radius
        // 30.
        float radius = Math.min(width, height) / 2f;
        if (drawable instanceof ColorDrawable) {
            paint.setShader(null);
            paint.setColor(((ColorDrawable) drawable).getColor());
            canvas.drawCircle(cx, cy, radius, paint);
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null) {
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover the area both ways: a 200 x 100 bitmap in a 100
        // x 100 area gets max(0.5, 1.0) = 1.0, so it stays 200 wide and its sides are cut off.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        matrix.reset();
        matrix.setScale(scale, scale);
        // The translation centres the scaled bitmap on the circle; in the example above its left
        // edge lands at cx - 100.
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
    }

    /**
     * Bitmap drawables are used as they are; any other drawable is drawn at its intrinsic size, or
     * at the view size when it has none, into a new ARGB_8888 bitmap, and null comes back when
     * neither size is positive.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
