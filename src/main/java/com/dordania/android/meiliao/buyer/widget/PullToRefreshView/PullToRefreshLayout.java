/*
 * Drives the pull with a small state machine and two offsets. dispatchTouchEvent passes each
 * finger move to onPull, which grows pullDownY (positive) or pullUpY (negative) by half the move
 * and picks INIT or a release state, while onLayout stacks header, content and footer shifted by
 * the sum of the two offsets. On lift, a release state turns to REFRESHING or LOADING and calls
 * the listener, and the springBack runnable eases the offsets every 10 ms towards the header or
 * footer height, or to 0. refreshFinish and loadmoreFinish show the result, switch to DONE and
 * after RESULT_DELAY spring back to 0, where the state returns to INIT. setUpViews runs lazily
 * from inflation, measuring and each public call, so the views are found before any of them is
 * touched.
 */
package com.dordania.android.meiliao.buyer.widget.PullToRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;

/**
 * Pull-to-refresh container. Its content (the child that is not the header or footer) is pulled
 * down at its top to refresh and pulled up at its bottom to load more; past the header's (or
 * footer's) height, letting go calls the listener, and the header stays out until refreshFinish
 * (or loadmoreFinish) is called. A content that implements Pullable decides when a pull may
 * start; any other content may be pulled when it cannot scroll further that way.
 * The header is the child with id head_view (with pull_icon, refreshing_icon, state_iv and
 * state_tv inside, each optional), the footer the child with id loadmore_view (pullup_icon,
 * loading_icon, loadstate_iv, loadstate_tv); a missing one is built here.
 */
public class PullToRefreshLayout extends RelativeLayout {

    /**
     * Results passed to refreshFinish and loadmoreFinish; any value other than SUCCEED shows the
     * fail text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * DONE covers the result shown after either finish call and blocks pulling until springBack
     * brings the state back to INIT.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /**
     * The header moves by the finger's distance divided by this.
     */
    private static final float RESISTANCE = 2f;
    /**
     * How long the result text stays before the header hides, in ms.
     */
    private static final long RESULT_DELAY = 800;

    /**
     * Called when a pull is let go past the header (refresh) or footer (load more).
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private int state = INIT;

    /**
     * Offsets of the pull in px: pullDownY is 0 or more, pullUpY is 0 or less, and onPull moves
     * one only while the other is 0.
     */
    private float pullDownY;
    private float pullUpY;
    /**
     * Pull distances past which letting go refreshes or loads; they are 60 dp until onLayout
     * replaces them with the measured header and footer heights.
     */
    private float refreshDist;
    private float loadmoreDist;
    /**
     * lastY is the last event's y, used for each move's delta; pulled marks that this gesture was
     * taken as a pull and the children were cancelled; skipMove drops the one move that follows a
     * second finger going down or up.
     */
    private float lastY;
    private boolean pulled;
    private boolean skipMove;

    private View headView;
    private View contentView;
    private View loadmoreView;
    private View pullIcon;
    private View refreshingIcon;
    private View stateIcon;
    private TextView stateText;
    private View pullUpIcon;
    private View loadingIcon;
    private View loadStateIcon;
    private TextView loadStateText;

    /**
     * Each run moves both offsets one step towards rest: the header height while refreshing, minus
     * the footer height while loading, else 0. It reposts itself every 10 ms until both are
     * reached, then returns any other state to INIT; a let-go at 150 px in INIT with density 1
     * steps through 150, 100, about 66.7 and so on, until it is within 2 px of 0.
     */
    private final Runnable springBack = new Runnable() {
        @Override
        public void run() {
            float targetDown = state == REFRESHING ? refreshDist : 0;
            float targetUp = state == LOADING ? -loadmoreDist : 0;
            pullDownY = step(pullDownY, targetDown);
            pullUpY = step(pullUpY, targetUp);
            requestLayout();
            if (pullDownY != targetDown || pullUpY != targetUp) {
                postDelayed(this, 10);
            } else if (state != REFRESHING && state != LOADING) {
                changeState(INIT);
            }
        }
    };

    private final Runnable hideResult = new Runnable() {
        @Override
        public void run() {
            // DONE springs back to 0 in both directions, then turns to INIT.
            removeCallbacks(springBack);
            // springBack is removed before posting, so only one chain of steps runs at a time.
            post(springBack);
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the header as if pulled and calls the listener's onRefresh.
     */
    public void autoRefresh() {
        // setUpViews comes first so the header views and refreshDist exist even before the first
        // layout; refreshDist is 60 dp until a layout measures the header.
        setUpViews();
        // Stops any spring back or result hide left from a previous pull before the offsets are
        // set directly.
        removeCallbacks(springBack);
        removeCallbacks(hideResult);
        pullUpY = 0;
        pullDownY = refreshDist;
        changeState(REFRESHING);
        requestLayout();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /**
     * Ends a refresh: shows the result (SUCCEED or FAIL) for a moment, then hides the header.
     */
    public void refreshFinish(int result) {
        setUpViews();
        // Ignored unless a refresh is shown, either REFRESHING or with the header still out, such
        // as DONE while it springs back; a second call during DONE restarts the result delay.
        if (state != REFRESHING && pullDownY <= 0) {
            return;
        }
        showResult(stateText, stateIcon, refreshingIcon,
                result == SUCCEED ? R.string.ptr_refresh_succeed : R.string.ptr_refresh_fail);
        finish();
    }

    /**
     * Ends a load more: shows the result (SUCCEED or FAIL) for a moment, then hides the footer.
     */
    public void loadmoreFinish(int result) {
        setUpViews();
        // Same guard for the footer, whose offset is negative while it is out.
        if (state != LOADING && pullUpY >= 0) {
            return;
        }
        showResult(loadStateText, loadStateIcon, loadingIcon,
                result == SUCCEED ? R.string.ptr_load_succeed : R.string.ptr_load_fail);
        finish();
    }

    /**
     * Any running springBack is stopped, so the header stays where it is while the result shows,
     * and the hide is rescheduled to RESULT_DELAY ms after this call.
     */
    private void finish() {
        state = DONE;
        removeCallbacks(springBack);
        removeCallbacks(hideResult);
        postDelayed(hideResult, RESULT_DELAY);
    }

    /**
     * Swaps the spinner for the result icon and text; any of these views may be null when a custom
     * header lacks it.
     */
    private void showResult(TextView text, View icon, View busyIcon, int textRes) {
        if (busyIcon != null) {
            busyIcon.clearAnimation();
            busyIcon.setVisibility(View.GONE);
        }
        if (icon != null) {
            icon.setVisibility(View.VISIBLE);
        }
        if (text != null) {
            text.setText(textRes);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpViews();
    }

    /**
     * Finds the header, content and footer among the children, building the missing header or
     * footer.
     */
    private void setUpViews() {
        // Runs its search once: a found content view ends later calls. With no child besides the
        // header and footer it finds nothing and tries again on the next call.
        if (contentView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == R.id.head_view) {
                headView = child;
            } else if (child.getId() == R.id.loadmore_view) {
                loadmoreView = child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
        if (contentView == null) {
            return;
        }
        if (headView == null) {
            headView = buildBar(true);
            // setUpViews may run inside onMeasure; a bar added here is measured in that same pass,
            // because super.onMeasure runs afterwards.
            addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (loadmoreView == null) {
            loadmoreView = buildBar(false);
            addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        pullIcon = headView.findViewById(R.id.pull_icon);
        // Keeps the spinner and text that buildBar set; a header from XML gets them by id, and a
        // missing id leaves null, which every view helper here accepts.
        refreshingIcon = refreshingIcon != null ? refreshingIcon : headView.findViewById(R.id.refreshing_icon);
        stateIcon = headView.findViewById(R.id.state_iv);
        stateText = stateText != null ? stateText : (TextView) headView.findViewById(R.id.state_tv);
        pullUpIcon = loadmoreView.findViewById(R.id.pullup_icon);
        loadingIcon = loadingIcon != null ? loadingIcon : loadmoreView.findViewById(R.id.loading_icon);
        loadStateIcon = loadmoreView.findViewById(R.id.loadstate_iv);
        loadStateText = loadStateText != null ? loadStateText : (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
        // The distances start at 60 dp, for example 180 px at density 3, until onLayout reads the
        // real heights.
        float defaultDist = 60 * getResources().getDisplayMetrics().density;
        refreshDist = defaultDist;
        loadmoreDist = defaultDist;
        // Sets the starting texts and hides the busy and result icons.
        changeState(INIT);
    }

    /**
     * A plain header or footer: a spinner shown while busy and a state text.
     */
    private View buildBar(boolean head) {
        // Uses the same 60 dp as the default pull distance, so a built bar's minimum height
        // matches it.
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.setMinimumHeight(height);
        ProgressBar busy = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        bar.addView(busy);
        TextView text = new TextView(getContext());
        text.setPadding(height / 6, 0, 0, 0);
        bar.addView(text);
        if (head) {
            // Stored in the fields here; setUpViews then keeps them, since no id lookup would find
            // these views.
            refreshingIcon = busy;
            stateText = text;
        } else {
            loadingIcon = busy;
            loadStateText = text;
        }
        return bar;
    }

    /**
     * Only INIT resets both bars; every other state updates only its own bar, and DONE changes no
     * view at all.
     */
    private void changeState(int newState) {
        state = newState;
        switch (newState) {
            case INIT:
                setText(stateText, R.string.ptr_pull_to_refresh);
                setText(loadStateText, R.string.ptr_pullup_to_load);
                showArrow(pullIcon, 0);
                showArrow(pullUpIcon, 0);
                hide(refreshingIcon);
                hide(loadingIcon);
                hide(stateIcon);
                hide(loadStateIcon);
                break;
            case RELEASE_TO_REFRESH:
                setText(stateText, R.string.ptr_release_to_refresh);
                showArrow(pullIcon, 180);
                break;
            case REFRESHING:
                setText(stateText, R.string.ptr_refreshing);
                hide(pullIcon);
                hide(stateIcon);
                showBusy(refreshingIcon);
                break;
            case RELEASE_TO_LOAD:
                setText(loadStateText, R.string.ptr_release_to_load);
                showArrow(pullUpIcon, 180);
                break;
            case LOADING:
                setText(loadStateText, R.string.ptr_loading);
                hide(pullUpIcon);
                hide(loadStateIcon);
                showBusy(loadingIcon);
                break;
            default:
                break;
        }
    }

    private static void setText(TextView view, int res) {
        if (view != null) {
            view.setText(res);
        }
    }

    private static void hide(View view) {
        if (view != null) {
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Rotation 0 shows the arrow as drawn while pulling, and 180 flips it to signal that letting
     * go will act.
     */
    private static void showArrow(View arrow, float rotation) {
        if (arrow != null) {
            arrow.setVisibility(View.VISIBLE);
            arrow.setRotation(rotation);
        }
    }

    private static void showBusy(View icon) {
        if (icon == null) {
            return;
        }
        icon.setVisibility(View.VISIBLE);
        // A ProgressBar turns by itself; an image is turned here.
        if (icon instanceof ImageView) {
            RotateAnimation turn = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            turn.setDuration(1000);
            turn.setRepeatCount(Animation.INFINITE);
            turn.setInterpolator(new LinearInterpolator());
            icon.startAnimation(turn);
        }
    }

    /**
     * Moves a third of the way to the target, but at least 2 dp, and lands exactly on it once
     * within 2 dp, so the loop in springBack ends. With density 2, going from 100 to 0 passes
     * 66.7, 44.4 and so on, and snaps to 0 at 4 px or less.
     */
    private float step(float value, float target) {
        float diff = target - value;
        float minStep = 2 * getResources().getDisplayMetrics().density;
        if (Math.abs(diff) <= minStep) {
            return target;
        }
        float move = Math.max(Math.abs(diff) / 3, minStep);
        return diff > 0 ? value + move : value - move;
    }

    /**
     * A content that is not Pullable may be pulled down once it cannot scroll up any further.
     */
    private boolean contentCanPullDown() {
        if (contentView instanceof Pullable) {
            return ((Pullable) contentView).canPullDown();
        }
        return !contentView.canScrollVertically(-1);
    }

    private boolean contentCanPullUp() {
        if (contentView instanceof Pullable) {
            return ((Pullable) contentView).canPullUp();
        }
        return !contentView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        // Touches are handled here before the children see them, so a pull works even when the
        // content consumes the events.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulled = false;
                skipMove = false;
                // A new touch stops any spring back, so the finger catches the header where it is.
                removeCallbacks(springBack);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The next move would jump to another finger's position.
                skipMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is updated even on a skipped move, so the next delta starts from the new
                // finger's position.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (skipMove) {
                    skipMove = false;
                    break;
                }
                // Once a move is taken as a pull it is not passed on; the first time, the children
                // get a cancel so a pressed row or a started scroll ends.
                if (onPull(dy)) {
                    if (!pulled) {
                        pulled = true;
                        cancelChildren(ev);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a pulled-out header or footer reacts here: a release state starts the work
                // and calls the listener, and every case springs back, either to the header or
                // footer height or to 0.
                if (pullDownY > 0 || pullUpY < 0) {
                    if (state == RELEASE_TO_REFRESH) {
                        changeState(REFRESHING);
                        if (listener != null) {
                            listener.onRefresh(this);
                        }
                    } else if (state == RELEASE_TO_LOAD) {
                        changeState(LOADING);
                        if (listener != null) {
                            listener.onLoadMore(this);
                        }
                    }
                    // In DONE this hides the result a little early, which is fine.
                    removeCallbacks(springBack);
                    post(springBack);
                }
                // The up of a pull gesture is kept from the children, which have already been sent
                // a cancel.
                if (pulled) {
                    pulled = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Moves the header or footer with the finger; returns whether the move was taken for a pull.
     */
    private boolean onPull(float dy) {
        // While a result shows, pulls are refused and every move goes to the content.
        if (state == DONE) {
            return false;
        }
        // Both offsets are capped at this layout's height.
        float max = getMeasuredHeight();
        // A down pull needs the footer at rest and no load under way, and then either continues an
        // open header in any direction or starts on a downward move at the content's top. A 40 px
        // move adds 20 px, so with refreshDist 180 a pullDownY going from 170 to 190 switches INIT
        // to RELEASE_TO_REFRESH.
        if (state != LOADING && pullUpY == 0 && (pullDownY > 0 || (dy > 0 && contentCanPullDown()))) {
            pullDownY = Math.max(0, Math.min(max, pullDownY + dy / RESISTANCE));
            // While REFRESHING the header moves but keeps its state, so letting go returns it to
            // the refresh height.
            if (state == INIT || state == RELEASE_TO_REFRESH) {
                changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
            }
        } else if (state != REFRESHING && pullDownY == 0 && (pullUpY < 0 || (dy < 0 && contentCanPullUp()))) {
            // The up pull mirrors the down one with negative offsets; pullUpY at -50 with a -30 px
            // move becomes -65.
            pullUpY = Math.min(0, Math.max(-max, pullUpY + dy / RESISTANCE));
            if (state == INIT || state == RELEASE_TO_LOAD) {
                changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
            }
        } else {
            // Neither side applies, so the move goes to the content.
            return false;
        }
        requestLayout();
        return true;
    }

    /**
     * Sends a copy of the event as ACTION_CANCEL through the normal dispatch, then recycles the
     * copy.
     */
    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The views are found before measuring, so a built header or footer is measured along with
        // the rest.
        setUpViews();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // A header measured as 0 keeps the previous distance, so the pull distance never drops to
        // 0.
        if (headView.getMeasuredHeight() > 0) {
            refreshDist = headView.getMeasuredHeight();
        }
        if (loadmoreView.getMeasuredHeight() > 0) {
            loadmoreDist = loadmoreView.getMeasuredHeight();
        }
        // The three views are stacked and shifted together. With a 180 px header and pullDownY at
        // 120, the header spans -60 to 120 and the content starts at 120, while a negative pullUpY
        // lifts the content and shows the footer below it. Each view is placed at x 0 with its
        // measured width.
        int offset = (int) (pullDownY + pullUpY);
        int contentHeight = contentView.getMeasuredHeight();
        headView.layout(0, offset - headView.getMeasuredHeight(), headView.getMeasuredWidth(), offset);
        contentView.layout(0, offset, contentView.getMeasuredWidth(), offset + contentHeight);
        loadmoreView.layout(0, offset + contentHeight, loadmoreView.getMeasuredWidth(),
                offset + contentHeight + loadmoreView.getMeasuredHeight());
    }
}
