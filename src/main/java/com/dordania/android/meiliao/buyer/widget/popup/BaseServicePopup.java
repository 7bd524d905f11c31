/*
 * Shows a caller-supplied view as a full-screen popup. The constructor inflates the top_alert_pop
 * frame and moves the caller's view into its pop_layout container. That container is anchored in
 * its parent by a RelativeLayout rule. The constructor then configures the window and installs a
 * touch listener that dismisses the popup when a finger lifts above or below the container. The
 * public isShow flag is written only by that listener.
 */
package com.dordania.android.meiliao.buyer.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dordania.android.meiliao.buyer.R;

/**
 * 此类主要用于业务定制的PopupWindow
 *
 */
public class BaseServicePopup extends PopupWindow {
    private View mMenuView;
    public boolean isShow;

    @SuppressWarnings("deprecation")
    public BaseServicePopup(final Activity context, View layoutView, boolean isAnimation, int loactionInParten) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.top_alert_pop, null);
        //将view显示为对话框
        if (layoutView != null) {
            // A view can have only one parent, so it must be detached before addView below.
            // removeAllViews clears every child of the old parent, not only layoutView.
            if (layoutView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) layoutView.getParent();
                viewGroup.removeAllViews();
            }
        }
        LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // loactionInParten is used as a RelativeLayout rule verb with TRUE as its anchor. For
        // example, passing ALIGN_PARENT_BOTTOM pins the container to the bottom of the full-screen
        // frame.
        params.addRule(loactionInParten, RelativeLayout.TRUE);

        layout.setLayoutParams(params);
        layout.addView(layoutView);
        //设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        if (isAnimation) {
            //设置弹出窗体动画效果
            this.setAnimationStyle(R.style.MyDialogStyleBottom);

        }
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Bounds are read on every touch, so they follow the container's current layout.
                // For example, with top 100 and bottom 500, lifting at y = 600 or y = 50
                // dismisses, while lifting at y = 300 keeps the popup open.
                int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();
                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();   //获取点击Y的坐标
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > bottom || y < top) {   //判断触屏区域是否在选择框外面
                        dismiss();   //销毁弹出框
                        // This is read after dismiss(), so it records false here.
                        isShow = isShowing();
                    }
                }
                // Every touch is consumed, including ACTION_DOWN, so later events in the gesture
                // keep arriving and nothing reaches views behind the popup.
                return true;
            }
        });

        this.setContentView(mMenuView);
    }
}
