/*
 * Shows a caller-supplied view as a full-width popup whose height follows its content. The view is
 * moved into the pop_layout container of the inflated alert_dialog frame. Before it is added, the
 * view's old parent is emptied. A touch listener on the frame dismisses the window only when a
 * finger lifts above the container's top edge.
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

import com.dordania.android.meiliao.buyer.R;

/**
 * 此类主要用于业务定制的PopupWindow
 *
 */
public class GeneralPopup extends PopupWindow {
    private View mMenuView;

    @SuppressWarnings("deprecation")
    public GeneralPopup(Activity context, View layoutView, boolean isAnimation) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.alert_dialog, null);
        //将view显示为对话框
        if (layoutView != null) {
            // A view can have only one parent, so its old parent is emptied before addView below.
            // This also removes the parent's other children.
            if (layoutView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) layoutView.getParent();
                viewGroup.removeAllViews();
            }
        }
        LinearLayout layout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
        layout.getLayoutParams();
        layout.addView(layoutView);
        //设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Unlike BaseServicePopup, the window height follows the content instead of filling the
        // screen.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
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

                // Only the top edge is checked. For example, with top 300, lifting at y = 120
                // dismisses, while lifting at y = 500, even below the content, does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();   //获取点击Y的坐标
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {   //判断触屏区域是否在选择框外面
                        dismiss();   //销毁弹出框
                    }
                }
                // Every touch is consumed, so the gesture stays with this listener and nothing
                // behind the popup receives it.
                return true;
            }
        });

        this.setContentView(mMenuView);
    }
}
