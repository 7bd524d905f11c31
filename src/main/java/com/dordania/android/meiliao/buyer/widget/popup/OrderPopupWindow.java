/*
 * Drives an order filter drop-down with two tabs, time and status, that share one ListView. Tab
 * clicks swap between two OrderPopAdapters and record the active one in orderPopAdapter. A row
 * click then goes to the listener's selectTime or selectStatues, depending on which adapter is
 * active, marks the row and closes the popup. The time tab also shows a footer whose start and end
 * rows ask orderBaseView to open a dialog; getDate writes the picked dates into that footer and
 * forwards them. Closing the popup calls orderBaseView.dialogonDismiss.
 */
package com.dordania.android.meiliao.buyer.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.OrderPopAdapter;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IOrderBaseView;
import com.dordania.android.meiliao.buyer.util.CurrentTimeUtils;

import java.util.List;

public class OrderPopupWindow implements View.OnClickListener {
    private Context context;
    private BaseServicePopup popup;
    private OrderPopupListener listener;
    private ImageView imgTime;  //按照时间排序图标
    private ImageView imgStatue;  //按照状态排序图标
    private ListView lvPop;   //弹出pop的lv
    private TextView tvTime; //tv的   时间
    private TextView tvStatue; //状态
    private ImageView imgDown1;  //图标 灰色和红色之间切换
    private ImageView imgDown2;
    private OrderPopAdapter orderPopAdapter1;  //适配器一  时间
    private OrderPopAdapter orderPopAdapter2;  //适配器二  状态
    /**
     * Holds whichever of the two adapters the list shows right now. The item click handler
     * compares it by reference to orderPopAdapter1 to choose between time and status.
     */
    private OrderPopAdapter orderPopAdapter;
    private IOrderBaseView orderBaseView;

    private TextView tvStartTime;  //显示开始时间
    private TextView tvEndTime;    //显示结束时间
    private RelativeLayout mRlStartTime;  //rl
    private RelativeLayout mRlEndTime;    //rl
    private View footView;   //lv的footview

    /**
     * inday and outday persist between clicks, so a time row outside cases 0 to 3 resends the
     * previous values.
     */
    private String inday;  //开始时间
    private String outday;   //结束时间


    public OrderPopupWindow(Context context, List<String> timeDatas, List<String> statueDatas, IOrderBaseView orderBaseView) {
        this.context = context;
        orderPopAdapter1 = new OrderPopAdapter(context, timeDatas);  //前者
        orderPopAdapter2 = new OrderPopAdapter(context, statueDatas); //后者
        this.orderBaseView = orderBaseView;  //activity的实例 调接口方法用
        // The footer must exist before initPop, which adds it to the ListView.
        iniTPopFootView();
        initPop();  //弹出框的初始化
    }

    private void initPop() {
        View view = LayoutInflater.from(context).inflate(R.layout.order_pop_layout, null);

        lvPop = (ListView) view.findViewById(R.id.lv_pop);
        imgTime = (ImageView) view.findViewById(R.id.img_time);
        imgStatue = (ImageView) view.findViewById(R.id.img_statue);
        imgDown1 = (ImageView) view.findViewById(R.id.img_down1);
        imgDown2 = (ImageView) view.findViewById(R.id.img_down2);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvStatue = (TextView) view.findViewById(R.id.tv_statue);

        imgTime.setOnClickListener(this);
        imgStatue.setOnClickListener(this);
        imgDown1.setOnClickListener(this);
        imgDown2.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvStatue.setOnClickListener(this);

        // The footer is added before setAdapter and stays on the ListView when the adapter is
        // swapped; onClick only toggles its visibility.
        lvPop.addFooterView(footView);
        lvPop.setAdapter(orderPopAdapter1);

        orderPopAdapter = orderPopAdapter1;

        // The context is cast to Activity here, so the constructor only works with an Activity
        // context.
        popup = new BaseServicePopup((Activity) context, view, false, 10);
        popup.setTouchable(true);

        // Partly transparent black behind the popup.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        popup.setBackgroundDrawable(dw);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {  //回到初始状态

            @Override
            public void onDismiss() {
                orderBaseView.dialogonDismiss();
            }
        });

        lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (listener != null) {
                    if (orderPopAdapter == orderPopAdapter1) {
                        // 最后一项为footview, 不处理
                        if (position != orderPopAdapter.getCount()) {
                            String item = (String) orderPopAdapter.getItem(position);
                            switch (position) {
                                // Row 0 clears both bounds. Rows 1 to 3 set only a start, taken
                                // from CurrentTimeUtils.getLongTime and turned into a string, and
                                // leave the end null.
                                case 0:
                                    inday = null;
                                    outday = null;
                                    break;
                                case 1:
                                    inday = "" + CurrentTimeUtils.getLongTime('6');
                                    outday = null;
                                    break;
                                case 2:
                                    inday = "" + CurrentTimeUtils.getLongTime('7');
                                    outday = null;
                                    break;
                                case 3:
                                    inday = "" + CurrentTimeUtils.getLongTime('8');
                                    outday = null;
                                    break;
                            }
                            listener.selectTime(inday, outday);
                        }

                    } else {  //状态

                        // Status rows report their list position unchanged.
                        listener.selectStatues(position);
                    }
                }
                // This runs even with no listener set, so the row is marked and the popup closes
                // either way.
                orderPopAdapter.setlectPos(position);
                orderPopAdapter.notifyDataSetChanged();
                popup.dismiss();
            }
        });
    }

    /**
     * Icon order is: time tab arrow, status tab arrow, time tab icon, status tab icon.
     */
    private void popBtnSelector(int down1, int down2, int time, int statue) {
        imgDown1.setImageResource(down1);
        imgDown2.setImageResource(down2);
        imgTime.setImageResource(time);
        imgStatue.setImageResource(statue);
    }

    /**
     * Empty or null dates leave the footer text as it was, but they are still passed to the
     * listener. popup is checked for null because iniTPopFootView calls this during construction,
     * before initPop creates it. At that point both dates and the listener are null, so the call
     * changes nothing.
     */
    public void getDate(String inday, String outday) {
        if (TextUtils.isNotEmpty(inday)) {
            tvStartTime.setText(inday);
        }
        if (TextUtils.isNotEmpty(outday)) {
            tvEndTime.setText(outday);
        }
        if (listener != null) {
            listener.selectTime(inday, outday);
        }
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
            case R.id.img_time:
            case R.id.img_down1:
                // The time tab turns its text and icons red and the status tab grey, shows the
                // footer and makes adapter 1 active.
                tvTime.setTextColor(context.getResources().getColor(R.color.color_f41212));
                tvStatue.setTextColor(context.getResources().getColor(R.color.color_333333));
                popBtnSelector(R.mipmap.order_down_red, R.mipmap.order_down_hui,
                        R.mipmap.order_pop_calendar_red, R.mipmap.order_pop_time_hui);
                lvPop.setAdapter(orderPopAdapter1);
                footView.setVisibility(View.VISIBLE);
                orderPopAdapter = orderPopAdapter1;
                break;

            case R.id.img_statue:
            case R.id.tv_statue:
            case R.id.img_down2:
                tvTime.setTextColor(context.getResources().getColor(R.color.color_333333));
                tvStatue.setTextColor(context.getResources().getColor(R.color.color_f41212));
                popBtnSelector(R.mipmap.order_down_hui, R.mipmap.order_down_red,
                        R.mipmap.order_pop_calendar_hui, R.mipmap.order_pop_time_red);
                // Hiding the footer keeps the date rows off the status list.
                lvPop.setAdapter(orderPopAdapter2);
                footView.setVisibility(View.GONE);
                orderPopAdapter = orderPopAdapter2;
                break;

            // Both time rows open the same dialog through orderBaseView; which bound is being
            // edited is not recorded here.
            case R.id.rl_start_time:         //开始时间  判断
                orderBaseView.showDialog();
                break;

            case R.id.rl_end_time:           //结束时间 判断
                orderBaseView.showDialog();
                break;
        }

    }

    private void iniTPopFootView() {
        footView = LayoutInflater.from(context).inflate(R.layout.order_sample_footview, null);
        tvStartTime = (TextView) footView.findViewById(R.id.tv_start_time);
        mRlStartTime = (RelativeLayout) footView.findViewById(R.id.rl_start_time);
        mRlStartTime.setOnClickListener(this);
        tvEndTime = (TextView) footView.findViewById(R.id.tv_end_time);
        mRlEndTime = (RelativeLayout) footView.findViewById(R.id.rl_end_time);
        mRlEndTime.setOnClickListener(this);

        getDate(inday, outday);
    }


    public interface OrderPopupListener {
        void selectStatues(int i);

        void selectTime(String inDate, String outDate);
    }

    public void setOnOrderPopupListener(OrderPopupListener listener) {
        this.listener = listener;
    }

    public void showPop(View view) {
        // Opens under the anchor view with no offset, on whichever tab was last chosen.
        popup.showAsDropDown(view, 0, 0);
    }
}
