/*
 * Full-screen popup with four rows: two for IS_CRET and NO_CRET, and two for distance and time
 * priority. One ClickListener reports the tapped row as an Item, then recolors the four labels so
 * that only that row uses the highlight color. setTextColor lets the caller set the colors
 * directly, for example to restore a previous choice before showing.
 */
package com.dordania.android.meiliao.buyer.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;

public class PopSequence extends PopupWindow {

    private Context context;
    private LinearLayout lytisCret;
    private LinearLayout lytnoCret;
    private LinearLayout lytDistance;
    private LinearLayout lytTime;
    private TextView isCret;
    private TextView noCret;
    private TextView tvDis;
    private TextView tvTime;


    /**
     * Index 0 is the highlight color from color_f41212 and index 1 the normal color from
     * color_666666, both resolved in the constructor before init.
     */
    private int[] color1 = new int[2];

    public PopSequence(Context context, ItemSelectListener selectListener) {
        super(context);
        this.context = context;
        this.itemSelectListener = selectListener;
        color1[0] = context.getResources().getColor(R.color.color_f41212);
        color1[1] = context.getResources().getColor(R.color.color_666666);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dis_seq_pop, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.photo_select);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.app_transparent)));

        lytisCret = (LinearLayout) view.findViewById(R.id.lyt_iscret);
        lytnoCret = (LinearLayout) view.findViewById(R.id.lyt_nocret);
        lytDistance = (LinearLayout) view.findViewById(R.id.distance_priority);
        lytTime = (LinearLayout) view.findViewById(R.id.time_priority);
        isCret = (TextView) view.findViewById(R.id.tv_iscret);
        noCret = (TextView) view.findViewById(R.id.tv_nocret);
        tvDis = (TextView) view.findViewById(R.id.tv_dis);
        tvTime = (TextView) view.findViewById(R.id.tv_time);

        ClickListener listener = new ClickListener();
        lytisCret.setOnClickListener(listener);
        lytDistance.setOnClickListener(listener);
        lytTime.setOnClickListener(listener);
        lytnoCret.setOnClickListener(listener);

    }

    /**
     * Argument order is isCret, noCret, time, distance, which differs from the Item order where
     * DISTANCE precedes TIME.
     */
    public void setTextColor(int isCretColor, int noCretColor, int timeColor, int disColor) {
        isCret.setTextColor(isCretColor);
        noCret.setTextColor(noCretColor);
        tvTime.setTextColor(timeColor);
        tvDis.setTextColor(disColor);
    }

    /**
     * Used without a null check in every click, so it must be non-null.
     */
    private ItemSelectListener itemSelectListener;

    public interface ItemSelectListener {
        void onItemClick(Item type);
    }

    /**
     * Selection is exclusive across all four values: each click highlights one label and resets
     * the other three, even across the two groups.
     */
    public enum Item {
        IS_CRET, NO_CRET, DISTANCE, TIME
    }

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Labels keep the layout's colors until the first click or setTextColor call.
            switch (v.getId()) {
                case R.id.lyt_iscret:
                    // The listener runs before the recolor, so the labels update even if it
                    // dismisses the popup.
                    itemSelectListener.onItemClick(Item.IS_CRET);
                    setTextColor(color1[0], color1[1], color1[1], color1[1]);
                    break;

                case R.id.lyt_nocret:
                    itemSelectListener.onItemClick(Item.NO_CRET);
                    setTextColor(color1[1], color1[0], color1[1], color1[1]);
                    break;

                case R.id.distance_priority:
                    itemSelectListener.onItemClick(Item.DISTANCE);
                    // Example: tapping the distance row calls setTextColor(normal, normal, normal,
                    // highlight), the fourth argument being disColor for tvDis.
                    setTextColor(color1[1], color1[1], color1[1], color1[0]);
                    break;
                case R.id.time_priority:
                    itemSelectListener.onItemClick(Item.TIME);
                    setTextColor(color1[1], color1[1], color1[0], color1[1]);
                    break;
            }
        }
    }
}
