/*
 * Shows a full-screen, focusable popup with three sort rows: price, distance and time. A single
 * click handler serves all three rows. A click first passes the row's Item to the
 * ItemSelectListener. It then marks that row as chosen: its text gets the first color in color1
 * and its icon the first image in imgResure, while the other two rows get the second color and
 * image. The colors are read in the constructor before init() runs, so they are ready before any
 * click can happen. The popup stays open after a choice.
 */
package com.dordania.android.meiliao.buyer.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;

public class SendSampleManagePop extends PopupWindow {
    private Context context;
    private LinearLayout lytPrice;
    private LinearLayout lytDistance;
    private LinearLayout lytTime;
    private ItemSelectListener itemSelectListener;

    private TextView tvPrice;
    private TextView tvDis;
    private TextView tvTime;

    private ImageView imgPrice;
    private ImageView imgDis;
    private ImageView imgTime;

    /**
     * Filled in the constructor: index 0 is the chosen row's text color and index 1 is the color
     * of the other rows.
     */
    private int[] color1 = new int[2];
    /**
     * Index 0 goes on the chosen row's icon and index 1 on the other two icons.
     */
    int[] imgResure = {R.mipmap.ic_cutover_down, R.mipmap.ic_cutover_up};

    public enum Item {
        PRICE,
        DISTANCE,
        TIME,
    }

    public interface ItemSelectListener {
        public void onItemClick(Item item);
    }

    public SendSampleManagePop(Context context, ItemSelectListener itemSelectListener) {
        super(context);
        this.context = context;
        this.itemSelectListener = itemSelectListener;
        // The colors are read before init() attaches the click handler, which indexes this array.
        color1[0] = context.getResources().getColor(R.color.color_f41212);
        color1[1] = context.getResources().getColor(R.color.color_666666);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.shoselib_classify_pop, null);
        this.setContentView(view);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.photo_select);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.app_transparent));
        this.setBackgroundDrawable(dw);
        this.setFocusable(true);

        // These three ids must match the case labels in ClickListener, or a row's clicks fall
        // through the switch and do nothing.
        lytPrice = (LinearLayout) view.findViewById(R.id.lyt_price);
        lytDistance = (LinearLayout) view.findViewById(R.id.distance_priority);
        lytTime = (LinearLayout) view.findViewById(R.id.lyt_time);

        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvDis = (TextView) view.findViewById(R.id.tv_dis);
        tvTime = (TextView) view.findViewById(R.id.tv_time);

        imgPrice = (ImageView) view.findViewById(R.id.img_price);
        imgDis = (ImageView) view.findViewById(R.id.img_dis);
        imgTime = (ImageView) view.findViewById(R.id.img_time);

        ClickListener listener = new ClickListener();
        lytPrice.setOnClickListener(listener);
        lytDistance.setOnClickListener(listener);
        lytTime.setOnClickListener(listener);
    }

    /**
     * The parameter order is time, price, distance, which differs from the field order. For
     * example, a price click passes (other, chosen, other, other), so only tvPrice gets the chosen
     * color. The fourth argument is not applied to any view.
     */
    public void setTextColor(int color1, int color2, int color3, int color4) {
        tvTime.setTextColor(color1);
        tvPrice.setTextColor(color2);
        tvDis.setTextColor(color3);
    }

    /**
     * Same order as setTextColor: time, price, distance.
     */
    public void setBtnImageResure(int btn1Image, int btn2Image, int btn3Image) {
        imgTime.setImageResource(btn1Image);
        imgPrice.setImageResource(btn2Image);
        imgDis.setImageResource(btn3Image);
    }

    /**
     * One instance is shared by all three rows and tells them apart by view id.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each row reports its own Item: lyt_price sends PRICE, distance_priority sends
            // DISTANCE, lyt_time sends TIME.
            switch (v.getId()) {
                case R.id.lyt_price:
                    // The listener is called first, on every click, even when the row is already
                    // chosen. A null listener would throw here.
                    itemSelectListener.onItemClick(Item.PRICE);
                    setTextColor(color1[1], color1[0], color1[1], color1[1]);
                    setBtnImageResure(imgResure[1], imgResure[0], imgResure[1]);
                    break;
                case R.id.distance_priority:
                    itemSelectListener.onItemClick(Item.DISTANCE);
                    setTextColor(color1[1], color1[1], color1[0], color1[1]);
                    setBtnImageResure(imgResure[1], imgResure[1], imgResure[0]);
                    break;
                case R.id.lyt_time:
                    itemSelectListener.onItemClick(Item.TIME);
                    setTextColor(color1[0], color1[1], color1[1], color1[1]);
                    setBtnImageResure(imgResure[0], imgResure[1], imgResure[1]);
                    break;

            }
        }
    }
}
