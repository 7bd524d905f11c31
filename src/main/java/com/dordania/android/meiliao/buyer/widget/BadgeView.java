package com.dordania.android.meiliao.buyer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count bubble laid over a corner of another view. The target is wrapped in a
 * FrameLayout the first time the badge is shown, so it keeps its place and size in its parent.
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private static final int BADGE_COLOR = Color.parseColor("#F41212");

    private View target;
    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context) {
        // The cast selects the AttributeSet constructor, because a bare null would match the View
        // constructor as well.
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A badge for the given view; it stays hidden until show is called.
     */
    public BadgeView(Context context, View target) {
        this(context, (AttributeSet) null);
        // The target is set after init, so the badge starts hidden and is attached only when show
        // is first called.
        this.target = target;
    }

    private void init() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(BADGE_COLOR);
        // A radius of 9dp is more than half the 16dp minimum height, so one digit shows as a
        // circle and longer counts show as a pill.
        bg.setCornerRadius(dp(9));
        setBackgroundDrawable(bg);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        setPadding(dp(4), 0, dp(4), 0);
        setVisibility(View.GONE);
    }

    /**
     * One of the POSITION_ constants; it takes effect at the next show.
     */
    public void setBadgePosition(int position) {
        this.badgePosition = position;
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    /**
     * Shows the badge on its target, fading it in when animate is true.
     */
    public void show(boolean animate) {
        // Only a badge without a parent is attached. If the target is not in a layout yet, the
        // attempt is repeated at the next show. Later calls only reposition the badge.
        if (getParent() == null && target != null) {
            attachToTarget();
        }
        applyPosition();
        setVisibility(View.VISIBLE);
        if (animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(200);
            startAnimation(fadeIn);
        }
    }

    /**
     * Hides the badge; it can be shown again.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    private void attachToTarget() {
        if (!(target.getParent() instanceof ViewGroup)) {
            // A target not in a layout yet has no place to put the badge.
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // The index and params are read before removal, so the container takes the target's exact
        // place and size among its siblings.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);

        FrameLayout container = new FrameLayout(getContext());
        // The target fills the container, which takes over the target's layout params.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The badge is added after the target, so it is drawn on top of it.
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (targetParams != null) {
            parent.addView(container, index, targetParams);
        } else {
            parent.addView(container, index);
        }
    }

    private void applyPosition() {
        // Until the badge sits in its FrameLayout there are no params to set.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        int margin = dp(2);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                margin = 0;
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        // A 2dp margin keeps the badge off the target's edge. A centred badge gets no margin.
        lp.setMargins(margin, margin, margin, margin);
        setLayoutParams(lp);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 9dp at density 1.5 is 13.5 + 0.5, giving 14px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
