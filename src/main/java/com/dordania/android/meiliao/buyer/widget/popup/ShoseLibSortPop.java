/*
 * Builds a full-screen PopupWindow whose content is a dimmed vertical layout holding one white
 * text row per Item, with thin dividers between them. Tapping a row colours it red, turns the
 * other rows grey and then tells the ItemSelectListener. A tap on the dimmed area under the rows
 * reaches the root's own click listener and dismisses the popup.
 */
package com.dordania.android.meiliao.buyer.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;

/**
 * Sort popup of the shoe library: price, distance or newest first. The chosen row turns red and
 * the listener is told; touching the dimmed area below the rows closes the popup.
 */
public class ShoseLibSortPop extends PopupWindow {

    /**
     * The declaration order matters: each ordinal indexes both the labels array in init and the
     * rows array in select.
     */
    public enum Item {
        PRICE,
        DISTANCE,
        TIME,
    }

    public interface ItemSelectListener {
        void onItemClick(Item item);
    }

    private final ItemSelectListener itemSelectListener;
    /**
     * One row per Item, filled in init in enum order.
     */
    private final TextView[] rows = new TextView[Item.values().length];
    private final int selectedColor;
    private final int normalColor;

    public ShoseLibSortPop(Context context, ItemSelectListener itemSelectListener) {
        super(context);
        this.itemSelectListener = itemSelectListener;
        selectedColor = context.getResources().getColor(R.color.color_f41212);
        normalColor = context.getResources().getColor(R.color.color_666666);
        init(context);
    }

    private void init(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Semi-transparent black background that dims the screen behind the rows; rows handle
        // their own clicks, so only taps outside them reach this listener.
        root.setBackgroundColor(0x66000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Labels must stay in the same order as the Item constants.
        int[] labels = {R.string.price_priority, R.string.distance_priority, R.string.time_priority};
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < rows.length; i++) {
            // A 1 px divider is added before every row except the first.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(0xFFE5E5E5);
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final Item item = Item.values()[i];
            TextView row = new TextView(context);
            row.setText(labels[i]);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            row.setTextColor(normalColor);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            // 15 dp of side padding converted to pixels; at density 2 this is 30 px.
            row.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight is set before the listener runs; the popup stays open after a
                    // row click.
                    select(item);
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemClick(item);
                    }
                }
            });
            rows[i] = row;
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        }

        // Full width and height, so the dimmed root covers the whole window below where the popup
        // is shown.
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.photo_select);
        // A background drawable is set together with focusable and outside-touchable so that
        // touches outside the content can close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Marks the row of the given item as the chosen one.
     */
    private void select(Item item) {
        for (int i = 0; i < rows.length; i++) {
            // Only the chosen item's row gets selectedColor; all the others are reset to
            // normalColor.
            rows[i].setTextColor(i == item.ordinal() ? selectedColor : normalColor);
        }
    }
}
