/*
 * Shows an unpaid order's supplier, number and amount, counts down the time left to pay, and on
 * confirmation asks ConfirmPayPresenter for payment data before opening PayActivity. initData
 * parses the order JSON and compares its creation time with the current time the order carries. If
 * the order is older than the payment window it is cancelled through the presenter; otherwise a
 * BszTimer counts down the remaining seconds and onTick formats them. The timer field is shared by
 * the listener and onDestroyView, and each path clears it so the other skips cancelling.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.widget.timer.BszTimer;
import com.dordania.android.meiliao.buyer.PayActivity;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.OrderResultBean;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PayBean;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ConfirmPayPresenter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IConfirmPayView;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 确认支付
 * 
 */
public class ConfirmPayFragment extends BaseFragment implements IConfirmPayView {

    public static final String PAY_PRICE = "pay.price";
    public static final String PAY_ORDER_NO = "pay.order.no";
    public static final String PAY_SUPPLIER_NAME = "pay.supplier.name";

    /**
     * orderStr must be the OrderResultBean JSON; initData parses it and reads its create time,
     * current time, user id and order id.
     */
    public static ConfirmPayFragment newInstance(String priceStr, String orderNo, String supplierName, String orderStr) {
        Bundle bundle = new Bundle();
        ConfirmPayFragment confirmPayFragment = new ConfirmPayFragment();
        bundle.putString("weixin.pay.data", orderStr);
        bundle.putString(PAY_PRICE, priceStr);
        bundle.putString(PAY_ORDER_NO, orderNo);
        bundle.putString(PAY_SUPPLIER_NAME, supplierName);
        confirmPayFragment.setArguments(bundle);
        return confirmPayFragment;
    }

    @InjectView(id = R.id.btn_confirm_pay)
    LinearLayout btnConfirmPay;
    @InjectView(id = R.id.pay_rest_time)
    TextView payRestTime;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_confirm_pay;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.confirm_pay);
    }

    private ConfirmPayPresenter presenter;
    OrderResultBean orderResultBean;
    PayBean mPayBean;
    @InjectView(id = R.id.tv_still_need_pay)
    TextView tvStillNeedPay;
    @InjectView(id = R.id.tv_order_name)
    TextView tvOrderName;
    @InjectView(id = R.id.tv_supplier_name)
    TextView tvSupplierName;
    private long countdown;
    private BszTimer timer;
    private boolean timeOut;
    @InjectView(id = R.id.sechat_pay_yes)
    ImageView sechatPayYes;
    @InjectView(id = R.id.ll_wechat_pay)
    LinearLayout llWechatPay;

    @Override
    public void initView() {
        btnConfirmPay.setEnabled(true);
        btnConfirmPay.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new ConfirmPayPresenter(context, this);
        orderResultBean = JsonUtil.fromJson(getArguments().getString("weixin.pay.data"), OrderResultBean.class);
        String createTime = orderResultBean.getCreateTime();
        String currentTime = orderResultBean.getCurrentTime();
        Calendar c = Calendar.getInstance();

        SimpleDateFormat creatFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Both timestamps are parsed in the device time zone, so only their difference
            // matters; comparing with the order's own current time avoids relying on the device
            // clock.
            c.setTime(creatFormat.parse(createTime));
            long createTimeInMillis = c.getTimeInMillis();
            c.setTime(creatFormat.parse(currentTime));
            long currentTimeInMillis = c.getTimeInMillis();
            long timediff = currentTimeInMillis - createTimeInMillis;
            // 订单有效期为15天（毫秒）
            timeOut = timediff > 1296000000L ? true : false;
            // Seconds left in the window: for an order created one day before the current time,
            // (1296000000 - 86400000) / 1000 = 1209600 seconds, or 14 days.
            countdown = (1296000000L + createTimeInMillis - currentTimeInMillis) / 1000;
        } catch (ParseException e) {
            // If either time fails to parse, timeOut stays false and countdown stays 0, so the
            // timer branch runs with no time remaining.
            e.printStackTrace();
        }
        if (timeOut) {
            btnConfirmPay.setClickable(false);
            payRestTime.setText("支付超时");
            // The order ids arrive as strings and are converted to integers for the cancel
            // request; cancelSuccess reports the result.
            presenter.cancelOrder(Integer.valueOf(orderResultBean.getUserId()),
                    Integer.valueOf(orderResultBean.getOrderId()));
        } else {
            btnConfirmPay.setClickable(true);
            timer = new BszTimer(countdown);
            timer.start();
            timer.setTimerListener(new BszTimer.ITimerListener() {
                @Override
                public void onFinish() {
                    // The null check stops this from running after onDestroyView has already
                    // cancelled and cleared the timer.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        payRestTime.setText("支付超时");
                        btnConfirmPay.setEnabled(false);
                    }
                }

                @Override
                public void onTick(long timer) {
                    // The parameter is remaining seconds; for 90061 seconds this gives 1 day, 1
                    // hour, 1 minute and 1 second, shown as 01天01:01:01.
                    long ms = timer * 1000;
                    long days = ms / (1000 * 60 * 60 * 24);
                    long hours = (ms % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                    long minutes = (ms % (1000 * 60 * 60)) / (1000 * 60);
                    long seconds = (ms % (1000 * 60)) / 1000;
                    String skill = "";
                    String pill = "";
                    String bill = "";
                    String sill = "";
                    // Each unit is padded to two digits; days are never truncated, so 100 or more
                    // days would show three digits.
                    if (days >= 10) {
                        skill += days;
                    } else {
                        skill += "0" + days;
                    }
                    if (hours >= 10) {
                        pill += hours;
                    } else {
                        pill += "0" + hours;
                    }
                    if (minutes >= 10) {
                        bill += minutes;
                    } else {
                        bill += "0" + minutes;
                    }
                    if (seconds >= 10) {
                        sill += seconds;
                    } else {
                        sill += "0" + seconds;
                    }

                    payRestTime.setText(skill + "天" + pill + ":" + bill + ":" + sill + "");
                }
            });
        }

        Bundle bundle = getArguments();
        tvSupplierName.setText(bundle.getString(PAY_SUPPLIER_NAME));
        tvOrderName.setText(bundle.getString(PAY_ORDER_NO));
        // The amount is shown as received, between a currency sign and the unit string; no number
        // formatting is applied.
        tvStillNeedPay.setText("¥" + bundle.getString(PAY_PRICE) + ResUtile.X2RString(R.string.order_unit));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_confirm_pay:
            presenter.startProgressDialog(context, "");
            // The progress dialog is started before the request; what dismisses it is not shown in
            // this file.
            presenter.getPayInfo(orderResultBean);
            break;

        default:
            break;
        }
    }

    @Override
    public void getPayInfoSuccess(PayBean payBean) {
        mPayBean = payBean;
        // A null PayBean leaves the user on this screen; otherwise it is passed on as a
        // Serializable extra and this page closes.
        if (mPayBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("payBean", payBean);
            jumpToAct(PayActivity.class, bundle);
            onFinish();
        }
    }

    @Override
    public void cancelSuccess() {
        showMessage("支付超时订单已取消");
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            // The field is cleared before cancel so that a timer callback during teardown finds
            // null and does not touch views being destroyed.
            BszTimer t = timer;
            timer = null;
            t.cancel();
        }
        super.onDestroyView();
    }
}
