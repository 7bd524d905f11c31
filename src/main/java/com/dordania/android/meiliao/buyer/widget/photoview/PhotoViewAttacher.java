/*
 * Makes an ImageView zoomable by splitting its image matrix in two: baseMatrix fits the picture
 * into the padded view, and suppMatrix holds the user's zoom and pan on top of it. Touch events go
 * to a ScaleGestureDetector for pinches and then to a GestureDetector for drags and taps; each of
 * these changes suppMatrix and calls applyMatrix. applyMatrix clamps the picture to the view and
 * pushes base times supp to the view. update() rebuilds the fit and drops the zoom; it runs on
 * construction, on each layout size change and, from PhotoView, on each new picture. Requests to
 * the parent decide whether a pager may take the gesture.
 */
package com.dordania.android.meiliao.buyer.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture is fitted in the view, a pinch zooms it (1x to 3x),
 * a double tap zooms in to 2x or back out, a drag moves a zoomed picture and a single tap is
 * reported to the OnViewTapListener. While the picture is not zoomed, or is dragged against an
 * edge, the parent (a pager) may take the touch.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * A single tap on the view, at x, y in view coordinates.
     */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /**
     * Scale limits are relative to the fitted size, because getScale reads only suppMatrix;
     * MID_SCALE is also the double-tap target.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;
    /**
     * Length of the double-tap zoom animation in zoomTo, in milliseconds.
     */
    private static final long ZOOM_DURATION = 200;

    private final ImageView imageView;
    /**
     * Set only by update; maps the intrinsic picture onto the padded content area, or stays
     * identity when a size is unknown.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Only uniform postScale and postTranslate calls ever touch it, so its X scale is the zoom
     * reported by getScale.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused on every applyMatrix so no Matrix is allocated per frame; the ImageView receives this
     * object.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    /**
     * getDisplayRect returns this same object, so its contents change on the next call.
     */
    private final RectF displayRect = new RectF();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnViewTapListener onViewTapListener;
    /**
     * Both start at 0, so the first layout with a real size triggers update.
     */
    private int lastWidth;
    private int lastHeight;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Needed for setImageMatrix to have any effect on drawing.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // On attach the listener is registered on the current observer again; removing it first
        // keeps it from being registered twice on the same observer.
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ViewTreeObserver observer = v.getViewTreeObserver();
                observer.removeGlobalOnLayoutListener(PhotoViewAttacher.this);
                observer.addOnGlobalLayoutListener(PhotoViewAttacher.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeGlobalOnLayoutListener(PhotoViewAttacher.this);
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the GestureDetector go on to report scrolls and taps
                // for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // During a pinch the moving fingers would also scroll; that pan is ignored so only
                // the scale detector acts.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the previous position minus the current one, so they
                // are negated to make the picture follow the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // Against the edge it is dragged towards, the pager may turn the page.
                RectF rect = getDisplayRect();
                // Example: a finger moving left gives distanceX > 0; if the right edge is already
                // within 1 px of the view width, the picture cannot move further and the drag may
                // go to the pager.
                boolean atEdge = rect == null
                        || (distanceX > 0 && rect.right <= viewWidth() + 1)
                        || (distanceX < 0 && rect.left >= -1);
                // Only a mostly horizontal drag hands the touch back, so vertical panning of a
                // zoomed picture keeps it.
                if (atEdge && Math.abs(distanceX) > Math.abs(distanceY)) {
                    allowParentIntercept(true);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 0.01 margin absorbs float error: at 1.5 the target is 2, while at 2.0 or 2.5
                // the target is back to 1.
                float target = getScale() < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once the double-tap timeout has passed without a second tap, so a
                // double tap never also reports a tap.
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // At or above MAX_SCALE only shrinking factors pass, and at or below MIN_SCALE
                // only growing ones, so a pinch beyond a limit is ignored.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Example: scale 2.8 and factor 1.2 give 3.36, clamped to 3; postScale then
                    // multiplies by 3 / 2.8, about 1.07, around the pinch focus.
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        // The view usually has no size yet here, so baseMatrix stays identity until onGlobalLayout
        // sees a size and calls update again.
        update();
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    /**
     * Zoom of the picture over its fitted size (1 = fitted).
     */
    public float getScale() {
        // Reads the X scale only, which is the zoom because suppMatrix never gets rotation or
        // non-uniform scaling.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Fits the (new) picture in the view and drops the zoom.
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        int width = viewWidth();
        int height = viewHeight();
        // Both are reset, so any user zoom or pan is lost on each new picture or size.
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a picture, a view size or an intrinsic size, baseMatrix stays identity and the
        // picture is drawn at its own size, centred or clamped by applyMatrix.
        if (d != null && width > 0 && height > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF source = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF target = new RectF(0, 0, width, height);
            // CENTER keeps the aspect ratio: a 1000 x 500 picture in a 500 x 500 view is scaled by
            // 0.5 to 500 x 250 and moved down by 125.
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    @Override
    public void onGlobalLayout() {
        // Global layout callbacks come often; acting only on a real size change keeps an unrelated
        // layout pass from dropping the zoom.
        if (imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight) {
            lastWidth = imageView.getWidth();
            lastHeight = imageView.getHeight();
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a picture the touch is not consumed, so the view or its parent can handle it.
        if (imageView.getDrawable() == null) {
            return false;
        }
        // Masking drops the pointer index, so a second finger reads as ACTION_POINTER_DOWN.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            // A zoomed picture or a pinch keeps the touch; a fitted one leaves it to the pager.
            allowParentIntercept(getScale() <= MIN_SCALE + 0.01f && event.getPointerCount() < 2);
        }
        // Every event goes to both detectors; returning true keeps the rest of the gesture coming
        // to this listener.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void allowParentIntercept(boolean allow) {
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            // The request is inverted: allowing interception means asking the parent not to
            // disallow it.
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    /**
     * Zooms to scale around x, y in a few frames.
     */
    private void zoomTo(final float scale, final float x, final float y) {
        // Captured once, so each frame interpolates from the same start value towards the target.
        final float startScale = getScale();
        final long start = System.currentTimeMillis();
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // Progress from 0 to 1; for example 100 ms into the 200 ms zoom from 1 to 2, t is
                // 0.5 and the wanted scale is 1.5.
                float t = Math.min(1f, (System.currentTimeMillis() - start) / (float) ZOOM_DURATION);
                float wanted = startScale + (scale - startScale) * t;
                float now = getScale();
                // postScale works relative to the current matrix, so it scales by the ratio wanted
                // / now; applyMatrix may then shift the picture away from x, y to keep it on
                // screen.
                suppMatrix.postScale(wanted / now, wanted / now, x, y);
                applyMatrix();
                if (t < 1f) {
                    // On API 16 and later the next step is posted through SDK16.postOnAnimation;
                    // before that it is reposted after 16 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        SDK16.postOnAnimation(imageView, this);
                    } else {
                        imageView.postDelayed(this, 16);
                    }
                }
            }
        });
    }

    /**
     * Keeps the picture on screen (centred when smaller than the view) and shows it.
     */
    private void applyMatrix() {
        // The rect is where base times supp places the picture now; the shifts below move it back
        // within the view.
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            int width = viewWidth();
            int height = viewHeight();
            // Example: a 400 px tall picture with top 100 in an 800 px view gives dy = 200 - 100 =
            // 100, which centres it at top 200.
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            // The correction goes into suppMatrix, so it carries into later drags and zooms.
            suppMatrix.postTranslate(dx, dy);
        }
        // Base is applied first and supp after it, so suppMatrix works in view coordinates over
        // the fitted picture.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    /**
     * Where the picture is drawn in the view, or null without a picture.
     */
    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // A new Matrix is built each call so baseMatrix itself is not changed by the
        // concatenation.
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Content width inside the padding; the fit and the edge checks use this, not the full view
     * width.
     */
    private int viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }
}
