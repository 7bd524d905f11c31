/*
 * Shows a full-screen sort selector with price, distance and time rows. One shared click listener
 * reports the tapped row as an Item value to the ItemSelectListener passed in. It then restyles
 * all three rows, giving the chosen one the red text and first icon and the others grey text and
 * the second icon. The colors are resolved in the constructor, and the views are bound in init().
 */
package com.dordania.android.meiliao.buyer.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;

public class GoodsDetailPop extends PopupWindow {

    private Context context;
    private ItemSelectListener itemSelectListener;
    /**
     * Index 0 is the selected-row color and index 1 is the color for the other rows.
     */
    private int[] color1 = new int[2];
    private LinearLayout lytPrice;
    private LinearLayout lytDistance;
    private LinearLayout lytTime;

    private TextView tvPrice;
    private TextView tvDis;
    private TextView tvTime;

    private ImageView imgPrice;
    private ImageView imgDis;
    private ImageView imgTime;

    /**
     * Index 0 is the icon for the selected row and index 1 is the icon for the other rows.
     */
    int[] imgResure = {R.mipmap.ic_cutover_down, R.mipmap.ic_cutover_up};

    public GoodsDetailPop(Context context, ItemSelectListener listener) {
        super(context);
        this.context = context;
        this.itemSelectListener = listener;
        color1[0] = context.getResources().getColor(R.color.color_f41212);
        color1[1] = context.getResources().getColor(R.color.color_666666);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.shoselib_classify_pop, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(R.style.photo_select);
        // The background is a ColorDrawable built from the app_transparent color resource.
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.app_transparent)));
        //设置弹出窗体可点击
        this.setFocusable(true);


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
     * The arguments apply in the order time, price, distance. color4 is not used.
     */
    public void setTextColor(int color1, int color2, int color3, int color4) {
        tvTime.setTextColor(color1);
        tvPrice.setTextColor(color2);
        tvDis.setTextColor(color3);

    }

    /**
     * The images apply in the same order as setTextColor: time, price, distance.
     */
    public void setBtnImageResure(int btn1Image, int btn2Image, int btn3Image) {
        imgTime.setImageResource(btn1Image);
        imgPrice.setImageResource(btn2Image);
        imgDis.setImageResource(btn3Image);
    }


    public enum Item {
        PRICE, DISTANCE, TIME
    }

    public interface ItemSelectListener {
        void onItemClick(Item item);
    }

    /**
     * A single instance serves all three rows and tells them apart by view id.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Each case reports the tapped row's Item, then highlights that row and resets the
            // other two.
            switch (v.getId()) {
                case R.id.lyt_time:
                    // The listener is called before the rows are restyled. If it is null, the tap
                    // throws NullPointerException and no restyling happens.
                    itemSelectListener.onItemClick(Item.TIME);
                    // For example, tapping time gives time red, price grey and distance grey.
                    setTextColor(color1[0], color1[1], color1[1], color1[1]);
                    setBtnImageResure(imgResure[0], imgResure[1], imgResure[1]);
                    break;
                case R.id.lyt_price:
                    itemSelectListener.onItemClick(Item.PRICE);
                      setTextColor(color1[1], color1[0], color1[1], color1[1]);
                    setBtnImageResure(imgResure[1], imgResure[0], imgResure[1]);
                    break;
                case R.id.distance_priority:
                    itemSelectListener.onItemClick(Item.DISTANCE);
                    setTextColor(color1[1], color1[1], color1[0], color1[1]);
                    setBtnImageResure(imgResure[1], imgResure[1], imgResure[0]);
                    break;
            }
        }
    }
}
