package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.timer.BszTimer;
import com.dlit.tool.util.widget.view.HorizontalListView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverDataItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBean;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBtnPostBean;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundReason;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.orders.RefundDetailPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.InputLogisticsActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.LogisticsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RejectActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShoppingAddressActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.ImageBrowserActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.RefundDetailAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.TimeLineAdapter;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.UrlImageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.ImageBrowserFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IRefundDetailView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.ListViewNoScroll;
import com.dordania.android.meiliao.buyer.widget.PullToRefreshView.PullToRefreshLayout;
import com.dordania.android.meiliao.buyer.widget.PullToRefreshView.PullableScrollView;

import io.rong.imkit.RongIM;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 退款详情
 *
 */
public class RefundDetailFragment extends BaseFragment implements IRefundDetailView {

    @InjectView(id = R.id.action_bar_back)
    RelativeLayout actionBarBack;
    @InjectView(id = R.id.scrollView)
    PullableScrollView scrollView;
    @InjectView(id = R.id.loadstate_iv)
    ImageView loadstateIv;
    @InjectView(id = R.id.loadstate_tv)
    TextView loadstateTv;
    @InjectView(id = R.id.loading_icon)
    ImageView loadingIcon;
    @InjectView(id = R.id.loadmore_view)
    RelativeLayout loadmoreView;
    @InjectView(id = R.id.pull_icon)
    ImageView pullIcon;
    @InjectView(id = R.id.refreshing_icon)
    ImageView refreshingIcon;
    @InjectView(id = R.id.state_iv)
    ImageView stateIv;
    @InjectView(id = R.id.state_tv)
    TextView stateTv;
    @InjectView(id = R.id.pullup_icon)
    ImageView pullupIcon;
    @InjectView(id = R.id.refresh_view)
    PullToRefreshLayout refreshView;

    @InjectView(id = R.id.pass_status_tv01)
    TextView passStatusTv01;
    private long countdown;
    @InjectView(id = R.id.pass_status_tv02)
    TextView passStatusTv02;
    @InjectView(id = R.id.pay_rest_time)
    private TextView pay_rest_time;
    @InjectView(id = R.id.timer_layout)
    LinearLayout timer_layout;
    private BszTimer timer;
    private boolean timeOut;

    @InjectView(id = R.id.tv_bar_title)
    TextView tvBarTitle;
    @InjectView(id = R.id.tv_shop_title)
    TextView tvShopTitle;
    @InjectView(id = R.id.lyt_back)
    LinearLayout lytBack;
    @InjectView(id = R.id.head_view)
    RelativeLayout headView;

    @InjectView(id = R.id.lv_orders)
    ListViewNoScroll lvOrders;
    @InjectView(id = R.id.freight_tv)
    TextView freightTv;
    @InjectView(id = R.id.total_refund_money)
    TextView totalRefundMoney;

    //    退货退款信息
    @InjectView(id = R.id.refund_type)
    TextView refundType;
    @InjectView(id = R.id.refund_reason)
    TextView refundReason;
    @InjectView(id = R.id.refund_description)
    TextView refundDescription;
    @InjectView(id = R.id.hv_refund_img)
    private HorizontalListView lstPics;
    @InjectView(id = R.id.layout_pics)
    LinearLayout layout_pics;

    @InjectView(id = R.id.refund_code)
    TextView refundCode;
    @InjectView(id = R.id.confirm_refund)
    TextView confirmRefund;
    @InjectView(id = R.id.no_agree_refund)
    TextView noAgreeRefund;
    @InjectView(id = R.id.backout_refund)
    TextView backoutRefund;
    @InjectView(id = R.id.agree_refund)
    TextView agreeRefund;
    @InjectView(id = R.id.call_center)
    TextView call_center;
    @InjectView(id = R.id.refund_time)
    TextView refundTime;

    @InjectView(id = R.id.refund_address_tv)
    TextView refundAddressTv;
    @InjectView(id = R.id.refund_receiver)
    TextView refundReceiver;
    @InjectView(id = R.id.refund_postcode)
    TextView refundPostcode;
    @InjectView(id = R.id.refund_phone)
    TextView refundPhone;

    @InjectView(id = R.id.reject_reason_tv)
    TextView rejectReasonTv;
    @InjectView(id = R.id.reject_linlay)
    LinearLayout rejectLinlay;
    @InjectView(id = R.id.refund_address_linlay)
    LinearLayout refundAddressLinlay;

    @InjectView(id = R.id.refund_detail_saler_btn)
    LinearLayout refund_detail_saler_btn;
    @InjectView(id = R.id.refund_detail_buyer_btn)
    LinearLayout refund_detail_buyer_btn;
    @InjectView(id = R.id.write_logistics)
    TextView write_logistics;

    @InjectView(id = R.id.refund_deliverCompany)
    TextView refund_deliverCompany;
    @InjectView(id = R.id.refund_deliverNo)
    TextView refund_deliverNo;

    @InjectView(id = R.id.view_logistics)
    private TextView view_logistics;
    @InjectView(id = R.id.refund_Fee)
    TextView refund_Fee;
    @InjectView(id = R.id.ll_add_shipping_address)
    private LinearLayout llAddShippingAddress;
    private LinearLayout llShippingAddress;

    private TextView tvConsigneeName;
    private TextView tvConsigneeTel;
    private TextView tvConsigneeAddress;


    @InjectView(id = R.id.refund_detail_view_deliverNo)
    TextView refund_detail_view_deliverNo;
    @InjectView(id = R.id.layout_logistics)
    private LinearLayout layout_logistics;
    @InjectView(id = R.id.lv_logistics)
    private ListViewNoScroll lv_logistics;

    RefundDetailPresenter presenter;
    RefundDetailBean refundDetailBean;
    RefundItem refundItem;

    String salerBuyer;
    List<RefundReason> reasons;
    int mOrderId;
    int mProductId;
    int mStatus;
    int mShopId;
    int mPayStatus;
    int mUserId;
    int mDetailId;
    String denyDesc;
    UserAddressInfo userAddressInfo;
    String json;

    public static RefundDetailFragment newInstance(String _REFUND_DETAIL_BEAN) {
        Bundle bundle = new Bundle();
        bundle.putString("refund.detail.bean", _REFUND_DETAIL_BEAN);

        RefundDetailFragment fragment = new RefundDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    public String getTvBarTitle() {
        return getString(R.string.str_refund_detail);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
    }

    @Override
    public void initView() {
        // The consignee text views live inside the shipping-address include, so they are looked up
        // from that layout rather than the root view.
        llShippingAddress = (LinearLayout) findViewById(R.id.ll_shipping_address);
        tvConsigneeName = (TextView) llShippingAddress.findViewById(R.id.tv_consignee_name);
        tvConsigneeTel = (TextView) llShippingAddress.findViewById(R.id.tv_consignee_tel);
        tvConsigneeAddress = (TextView) llShippingAddress.findViewById(R.id.tv_consignee_address);

        // The whole request bean arrives as JSON under "refund.detail.bean". newInstance is the
        // only writer of that key shown here.
        refundDetailBean = JsonUtil.fromJson(getArguments().getString("refund.detail.bean"), RefundDetailBean.class);
        salerBuyer = refundDetailBean.getUserType();

        mOrderId = refundDetailBean.getOrderId();
        mUserId = HLApplication.getInstance().userId();
        mPayStatus = refundDetailBean.getPayStatus();
        mStatus = refundDetailBean.getStatus(); //刚退款后的状态
        mDetailId = refundDetailBean.getDetailId();

        initOnClick();
    }

    /**
     * Buyer and seller see different button bars and info blocks. Only the exact string "saler"
     * selects the seller layout. Any other value, including null, gets the buyer layout.
     */
    void layoutVisib() {
        if ("saler".equals(salerBuyer)) {
            refund_detail_buyer_btn.setVisibility(View.GONE);
            refund_detail_saler_btn.setVisibility(View.VISIBLE);
            rejectLinlay.setVisibility(View.GONE);
            refundAddressLinlay.setVisibility(View.GONE);
        } else {
            refund_detail_buyer_btn.setVisibility(View.VISIBLE);
            refund_detail_saler_btn.setVisibility(View.GONE);
            rejectLinlay.setVisibility(View.VISIBLE);
            refundAddressLinlay.setVisibility(View.VISIBLE);
            llShippingAddress.setVisibility(View.GONE);
            llAddShippingAddress.setVisibility(View.GONE);
        }
    }

    /**
     * This sets buttons, sections and the two status lines for each refund status, 0 to 5. Any
     * other value leaves the views as they were. It must run after layoutVisib, because several
     * cases override the visibility that layoutVisib sets. It also reads refundItem, so it needs
     * setRefundDetailInfo to have stored it first.
     */
    void BtnVisib(int refundStatus) {
        switch (refundStatus) {
            case 0: //0--表示未申请退款
                refund_detail_buyer_btn.setVisibility(View.GONE);
                refund_detail_saler_btn.setVisibility(View.GONE);
                call_center.setVisibility(View.GONE);
                confirmRefund.setVisibility(View.GONE);
                backoutRefund.setVisibility(View.GONE);
                agreeRefund.setVisibility(View.GONE);
                noAgreeRefund.setVisibility(View.GONE);
                write_logistics.setVisibility(View.GONE);
                rejectLinlay.setVisibility(View.GONE);
                view_logistics.setVisibility(View.GONE);
                passStatusTv01.setText("未申请");
                passStatusTv02.setText("");
                refundAddressLinlay.setVisibility(View.GONE);

                llShippingAddress.setEnabled(false);
                llAddShippingAddress.setEnabled(false);
                break;
            case 1://1-表示已申请退款，等待商家同意
                confirmRefund.setVisibility(View.GONE);
                agreeRefund.setVisibility(View.VISIBLE);
                noAgreeRefund.setVisibility(View.VISIBLE);
                call_center.setVisibility(View.GONE);
                backoutRefund.setVisibility(View.VISIBLE);
                write_logistics.setVisibility(View.GONE);
                rejectLinlay.setVisibility(View.GONE);
                view_logistics.setVisibility(View.GONE);
                refundAddressLinlay.setVisibility(View.GONE);

                // A refundType of 1 means refund only. Any other value is treated as
                // return-and-refund.
                if (1 == refundItem.getRefundType()) {
                    passStatusTv01.setText("退款中");
                } else {
                    passStatusTv01.setText("退款退货");
                }
                passStatusTv02.setText(ResUtile.X2RString(R.string.str_refunding02));
                timer_layout.setVisibility(View.GONE);

                llShippingAddress.setEnabled(true);
                llAddShippingAddress.setEnabled(true);
                break;
            case 2://同意退货退款，等待买家退货
                // In status 2, whether a waybill number exists decides whether the seller gets the
                // confirm-receipt button or no buttons at all.
                if ("saler".equals(salerBuyer)) {
                    if (TextUtils.isNotEmpty(refundItem.getDeliverNo())) {
                        confirmRefund.setVisibility(View.VISIBLE);
                        view_logistics.setVisibility(View.GONE);
                        agreeRefund.setVisibility(View.GONE);
                        noAgreeRefund.setVisibility(View.GONE);
                        refund_detail_saler_btn.setVisibility(View.VISIBLE);
                    } else {
                        view_logistics.setVisibility(View.GONE);
                        confirmRefund.setVisibility(View.GONE);
                        agreeRefund.setVisibility(View.GONE);
                        noAgreeRefund.setVisibility(View.GONE);
                        refund_detail_saler_btn.setVisibility(View.GONE);
                        confirmRefund.setVisibility(View.GONE);
                        agreeRefund.setVisibility(View.GONE);
                        noAgreeRefund.setVisibility(View.GONE);
                        refund_detail_saler_btn.setVisibility(View.GONE);
                    }
                } else {
                    if (TextUtils.isNotEmpty(refundItem.getDeliverNo())) {
                        view_logistics.setVisibility(View.GONE);
                        confirmRefund.setVisibility(View.GONE);
                        agreeRefund.setVisibility(View.GONE);
                        noAgreeRefund.setVisibility(View.GONE);
                        refund_detail_saler_btn.setVisibility(View.VISIBLE);
                        write_logistics.setVisibility(View.GONE);
                        refund_detail_buyer_btn.setVisibility(View.GONE);
                    } else {
                        view_logistics.setVisibility(View.GONE);
                        write_logistics.setVisibility(View.VISIBLE);
                        refund_detail_buyer_btn.setVisibility(View.VISIBLE);
                    }
                    call_center.setVisibility(View.GONE);
                    backoutRefund.setVisibility(View.GONE);
                }
                rejectLinlay.setVisibility(View.GONE);

                // This block only sets the status text and the address section. The buttons were
                // settled above.
                if ("saler".equals(salerBuyer)) {
                    if (1 == refundItem.getRefundType()) {
                        passStatusTv01.setText("退款成功");
                        passStatusTv02.setText(refundItem.getCurrentTime());
                        refundAddressLinlay.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.isNotEmpty(refundItem.getDeliverNo())) {
                            passStatusTv01.setText("退款退货");
                            passStatusTv02.setText("买家按地址退货中，您可以查看物流");
                            refundAddressLinlay.setVisibility(View.VISIBLE);
                        } else {
                            passStatusTv01.setText("退款退货");
                            passStatusTv02.setText("等待买家按地址退货");
                            refundAddressLinlay.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    refundAddressLinlay.setVisibility(View.VISIBLE);
                    passStatusTv01.setText("通过审核");
                    passStatusTv02.setText("买家已同意，请您在3个工作日内按卖家给出的地址退货");
                }
                llShippingAddress.setEnabled(false);
                llAddShippingAddress.setEnabled(false);
                break;
            case 3: //买家退货中
                confirmRefund.setVisibility(View.VISIBLE);
                agreeRefund.setVisibility(View.GONE);
                noAgreeRefund.setVisibility(View.GONE);
                call_center.setVisibility(View.GONE);
                backoutRefund.setVisibility(View.GONE);
                write_logistics.setVisibility(View.GONE);
                rejectLinlay.setVisibility(View.GONE);

                refund_detail_buyer_btn.setVisibility(View.GONE);
                if ("saler".equals(salerBuyer)) {
                    if (1 == refundItem.getRefundType()) {
                        passStatusTv01.setText("退款成功");
                        passStatusTv02.setText(refundItem.getCurrentTime());
                        refundAddressLinlay.setVisibility(View.GONE);
                    } else {
                        passStatusTv01.setText("退款退货");
                        passStatusTv02.setText("买家按地址退货中，您可以查看物流");
                        view_logistics.setVisibility(View.GONE);
                        refundAddressLinlay.setVisibility(View.VISIBLE);
                    }

                } else {
                    passStatusTv01.setText("通过审核");
                    passStatusTv02.setText("买家已同意，请您在3个工作日内按卖家给出的地址退货");
                    if (TextUtils.isNotEmpty(refundItem.getDeliverNo())) {
                        view_logistics.setVisibility(View.GONE);
                        confirmRefund.setVisibility(View.GONE);
                        agreeRefund.setVisibility(View.GONE);
                        noAgreeRefund.setVisibility(View.GONE);
                        refund_detail_saler_btn.setVisibility(View.VISIBLE);
                        write_logistics.setVisibility(View.GONE);
                        refund_detail_buyer_btn.setVisibility(View.GONE);
                    } else {
                        view_logistics.setVisibility(View.GONE);
                        write_logistics.setVisibility(View.VISIBLE);
                        refund_detail_buyer_btn.setVisibility(View.VISIBLE);
                    }
                    refundAddressLinlay.setVisibility(View.VISIBLE);
                }
                llShippingAddress.setEnabled(false);
                llAddShippingAddress.setEnabled(false);
                break;
            case 4: //退款成功
                refund_detail_buyer_btn.setVisibility(View.GONE);
                refund_detail_saler_btn.setVisibility(View.GONE);
                call_center.setVisibility(View.GONE);
                noAgreeRefund.setVisibility(View.GONE);
                confirmRefund.setVisibility(View.GONE);
                backoutRefund.setVisibility(View.GONE);
                agreeRefund.setVisibility(View.GONE);
                write_logistics.setVisibility(View.GONE);
                rejectLinlay.setVisibility(View.GONE);
                passStatusTv01.setText("退款成功");
                passStatusTv02.setText(refundItem.getCurrentTime());

                // A return-and-refund keeps the address section and the seller bar visible after
                // success. A refund-only hides them.
                if (1 == refundItem.getRefundType()) {
                    view_logistics.setVisibility(View.GONE);
                    refundAddressLinlay.setVisibility(View.GONE);
                    passStatusTv01.setText("退款成功");
                    passStatusTv02.setText(refundItem.getCurrentTime());
                } else {
                    refundAddressLinlay.setVisibility(View.VISIBLE);
                    view_logistics.setVisibility(View.GONE);
                    confirmRefund.setVisibility(View.GONE);
                    agreeRefund.setVisibility(View.GONE);
                    noAgreeRefund.setVisibility(View.GONE);
                    refund_detail_saler_btn.setVisibility(View.VISIBLE);
                    passStatusTv01.setText("退款退货成功");
                    passStatusTv02.setText(refundItem.getCurrentTime());
                }
                llShippingAddress.setEnabled(false);
                llAddShippingAddress.setEnabled(false);
                break;
            case 5: //  退款-卖家拒绝退款申请
                confirmRefund.setVisibility(View.GONE);
                agreeRefund.setVisibility(View.GONE);
                noAgreeRefund.setVisibility(View.GONE);
                view_logistics.setVisibility(View.GONE);
                refund_detail_saler_btn.setVisibility(View.GONE);
                call_center.setVisibility(View.VISIBLE);
                backoutRefund.setVisibility(View.GONE);
                write_logistics.setVisibility(View.GONE);
                rejectLinlay.setVisibility(View.VISIBLE);
                refundAddressLinlay.setVisibility(View.GONE);
                if ("saler".equals(salerBuyer)) {
                    passStatusTv01.setText("已拒绝");
                    passStatusTv02.setText(refundItem.getCurrentTime());
                } else {
                    passStatusTv01.setText("未通过审核");
                    passStatusTv02.setText("卖家不同意，您可以申请客服介入");
                }
                llShippingAddress.setEnabled(false);
                llAddShippingAddress.setEnabled(false);
                break;
        }
    }


    @Override
    public void initData() {
        presenter = new RefundDetailPresenter(context, this);
    }

    @Override
    public void Finish() {
        onFinish();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.setRefundDetailBean(refundDetailBean);
        presenter.getRefundDetail();

        if ("saler".equals(salerBuyer)) {
        }
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void getDefaultUserAddressSuccess(UserAddressInfo _userAddressInfo) {
        // If an address has already been picked and returned through onActivityResult, json is
        // set. The default address from the server is then ignored, so it cannot overwrite the
        // user's choice.
        if (TextUtils.isEmpty(json)) {
            if (_userAddressInfo != null) {
                userAddressInfo = _userAddressInfo;
                llShippingAddress.setVisibility(View.GONE);
                llAddShippingAddress.setVisibility(View.GONE);
                tvConsigneeName.setText(userAddressInfo.getContactName());
                tvConsigneeTel.setText(userAddressInfo.getContactPhone());
                tvConsigneeAddress.setText(
                        "收货地址：" + userAddressInfo.getProvince() + userAddressInfo.getCity()
                                + userAddressInfo.getCounty() + userAddressInfo.getAddress());
            } else {
                llShippingAddress.setVisibility(View.GONE);
                llAddShippingAddress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getReasonsSuccess(List<RefundReason> _reasons) {
        reasons = _reasons;
    }

    void initOnClick() {
        confirmRefund.setOnClickListener(this);
        backoutRefund.setOnClickListener(this);
        agreeRefund.setOnClickListener(this);
        noAgreeRefund.setOnClickListener(this);
        write_logistics.setOnClickListener(this);
        call_center.setOnClickListener(this);
        llAddShippingAddress.setOnClickListener(this);
        llShippingAddress.setOnClickListener(this);
        view_logistics.setOnClickListener(this);
        refund_detail_view_deliverNo.setOnClickListener(this);
    }

    @Override
    public void setRefundDetailInfo(RefundItem _refundItem) {
        if (_refundItem == null) {
            return;
        } else {
            refundItem = _refundItem;
            RefundDetailAdapter adapter = new RefundDetailAdapter(context, refundItem.getUserOrderDetailItem());
            lvOrders.setAdapter(adapter);
            timerInit();
            layoutVisib();
            BtnVisib(refundItem.getRefundStatus());
            BindTextView();
            if (1 == refundItem.getRefundType()) {
                llAddShippingAddress.setVisibility(View.GONE);
                llShippingAddress.setVisibility(View.GONE);
                refundAddressLinlay.setVisibility(View.GONE);
            }
            // The list is rebuilt on every load, so pictures from a previous load do not pile up.
            imageMds = new ArrayList<>();
            imageMds.clear();
            if (TextUtils.isEmpty(refundItem.getPics())) {
                layout_pics.setVisibility(View.GONE);
            } else {
                layout_pics.setVisibility(View.VISIBLE);
                // Picture URLs arrive in one string separated by '|'. The pipe is escaped because
                // split takes a regex.
                String[] st = refundItem.getPics().split("\\|");
                for (int i = 0; i < st.length; i++) {
                    Logger.d("st[i]", "" + st[i]);
                    imageMds.add(st[i]);
                }
                BindImg(imageMds);
            }
        }
    }

    void timerInit() {
        String createTime = refundItem.getPostTime();
        String currentTime = refundItem.getCurrentTime();
        Calendar c = Calendar.getInstance();
        SimpleDateFormat creatFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            c.setTime(creatFormat.parse(createTime));
            long createTimeInMillis = c.getTimeInMillis();
            c.setTime(creatFormat.parse(currentTime));
            long currentTimeInMillis = c.getTimeInMillis();
            // The deadline is 7 days after the post time: 7 * 24 * 60 * 60 * 1000 = 604800000 ms.
            // The int product fits in int range, so no overflow occurs before it widens to long.
            // Both times come from the server record, not the device clock, so a skewed phone
            // clock does not move the deadline.
            timeOut = currentTimeInMillis - createTimeInMillis > 7 * 24 * 60 * 60 * 1000;
            // The result is the seconds left until the deadline. For example, a post time of 2
            // days ago gives (604800000 - 172800000) / 1000 = 432000 seconds, which is 5 days.
            countdown = (7 * 24 * 60 * 60 * 1000 + createTimeInMillis - currentTimeInMillis) / 1000;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timeOut) {
            pay_rest_time.setText("确认超时");
        } else {
            // A new timer is created on every refresh. onResume reloads the detail, so this path
            // runs again each time the screen resumes.
            final BszTimer current = new BszTimer(countdown);
            timer = current;
            timer.start();
            timer.setTimerListener(new BszTimer.ITimerListener() {

                @Override
                public void onFinish() {
                    // The identity check makes the finish handling run once, and only for the
                    // current timer. It also stops a late callback from overwriting the text
                    // after the timer has been cleared or replaced.
                    if (timer == current) {
                        timer.cancel();
                        timer = null;
                        pay_rest_time.setText("确认超时");
                    }
                }

                @Override
                public void onTick(long _second) {
                    // _second is in seconds and is scaled to ms before splitting. For example,
                    // 90061 s gives 1 day, 1 hour, 1 minute and 1 second, shown as 01天01:01:01.
                    long day = _second * 1000 / (24 * 60 * 60 * 1000);
                    long hour = _second * 1000 % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
                    long minute = _second * 1000 % (60 * 60 * 1000) / (60 * 1000);
                    long second = _second * 1000 % (60 * 1000) / 1000;

                    // Each part is padded to two digits. A day count of 100 or more prints in
                    // full.
                    String day_str = day >= 10 ? "" + day : "0" + day;
                    String hour_str = hour >= 10 ? "" + hour : "0" + hour;
                    String minute_str = minute >= 10 ? "" + minute : "0" + minute;
                    String second_str = second >= 10 ? "" + second : "0" + second;

                    pay_rest_time.setText(
                            day_str + "天" + hour_str + ":" + minute_str + ":" + second_str);
                }
            });
        }
    }


    /**
     * This sets only the two status lines for each status, the same text BtnVisib writes. It
     * leaves visibility alone.
     */
    void YellowLayoutTxt(int refundStatus) {
        switch (refundStatus) {
            case 0: //0--表示未申请退款
                passStatusTv01.setText("未申请");
                passStatusTv02.setText("");
                break;
            case 1://1-表示已申请退款，等待商家同意
                if (1 == refundItem.getRefundType()) {
                    passStatusTv01.setText("退款中");
                } else {
                    passStatusTv01.setText("退款退货");
                }
                passStatusTv02.setText(ResUtile.X2RString(R.string.str_refunding02));
                break;
            case 2://同意退货退款，等待买家退货
                if ("saler".equals(salerBuyer)) {
                    if (1 == refundItem.getRefundType()) {
                        passStatusTv01.setText("退款成功");
                        passStatusTv02.setText(refundItem.getCurrentTime());
                    } else {
                        passStatusTv01.setText("退款退货");
                        passStatusTv02.setText("买家按地址退货中，您可以查看物流");
                    }
                } else {
                    passStatusTv01.setText("通过审核");
                    passStatusTv02.setText("买家已同意，请您在3个工作日内按卖家给出的地址退货");
                }
                break;
            case 3: //买家退货中
                if ("saler".equals(salerBuyer)) {
                    if (1 == refundItem.getRefundType()) {
                        passStatusTv01.setText("退款成功");
                        passStatusTv02.setText(refundItem.getCurrentTime());
                    } else {
                        passStatusTv01.setText("退款退货");
                        passStatusTv02.setText("买家按地址退货中，您可以查看物流");
                    }
                } else {
                    passStatusTv01.setText("通过审核");
                    passStatusTv02.setText("买家已同意，请您在3个工作日内按卖家给出的地址退货");
                }
                break;
            case 4: //退款成功
                passStatusTv01.setText("退款成功");
                passStatusTv02.setText(refundItem.getCurrentTime());
                break;
            case 5: //  退款-卖家拒绝退款申请
                if ("saler".equals(salerBuyer)) {
                    passStatusTv01.setText("已拒绝");
                    passStatusTv02.setText(refundItem.getCurrentTime());
                } else {
                    passStatusTv01.setText("未通过审核");
                    passStatusTv02.setText("卖家不同意，您可以申请客服介入");
                }
                break;
        }


    }

    @Override
    public void jumpToImgBrowser(List<ImageMd> mds, int pos) {
        Bundle args = new Bundle();
        args.putInt(ImageBrowserFragment.EXTRA_POSITION, pos);
        args.putString(ImageBrowserFragment.EXTRA_DATA, JsonUtil.toJson(imageMds));
        args.putBoolean(ImageBrowserFragment.EXTRA_DEL, false);
        jumpToAct(ImageBrowserActivity.class, args);
    }

    List<String> imageMds;

    /**
     * The adapter shows each picture at 56dp.
     */
    void BindImg(List<String> imageMds) {
        if (CollectsUtil.isNotEmpty(imageMds)) {
            if (imageMds.size() > 0) {
                UrlImageAdapter refundDetailImgAdapter = new UrlImageAdapter(context, imageMds, DipUtil.dip2px(context, 56));
                lstPics.setAdapter(refundDetailImgAdapter);
                lstPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        presenter.jumpToImgBrowser(position);
                    }
                });
            }
        }
    }

    void BindTextView() {
        totalRefundMoney.setText("￥" + refundItem.getRefundFee() + context.getString(R.string.yuan02));
        if (1 == refundItem.getRefundType()) {
            refundType.setText("仅退款");
        } else {
            refundType.setText("退货退款");
        }
        refundReason.setText(refundItem.getReasonType());
        refundDescription.setText(refundItem.getRefundDesc());
        refundCode.setText(refundItem.getOutRefundNo());
        refundTime.setText(refundItem.getPostTime());

        // This assumes the item always carries an order address object. A missing one would throw
        // here.
        refundAddressTv.setText(refundItem.getUserOrderAddressItem().getDeliverAddress());
        refundReceiver.setText("收件人：" + refundItem.getUserOrderAddressItem().getContactName());
        refundPhone.setText("联系电话：" + refundItem.getUserOrderAddressItem().getContactPhone());

        rejectReasonTv.setText(refundItem.getDenyDesc());

        refund_deliverCompany.setText("承运公司：" + refundItem.getDeliverCompany());
        refund_deliverNo.setText("运单编号：" + refundItem.getDeliverNo());

        // An empty list stands in for missing logistics data, so the timeline adapter never
        // receives null.
        List<DeliverDataItem> _DeliverDataItems = new ArrayList<DeliverDataItem>();
        if (CollectsUtil.isNotEmpty(refundItem.getDeliverDataItems())) {
            _DeliverDataItems = refundItem.getDeliverDataItems();
        }

        TimeLineAdapter adapter = new TimeLineAdapter(context, _DeliverDataItems);
        lv_logistics.setAdapter(adapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 comes from the address picker and 102 from the reject-reason screen.
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 101:
                    if (data != null) {
                        llAddShippingAddress.setVisibility(View.GONE);
                        llShippingAddress.setVisibility(View.GONE);
                        json = data.getStringExtra("takesampleFragment.json");
                        Logger.d("onActivityResult", "" + json);

                        // The picked address is kept both as JSON and as an object. The JSON
                        // blocks the default address from replacing it, and the object supplies
                        // the fields sent in agree_refund.
                        userAddressInfo = JsonUtil.fromJson(json, UserAddressInfo.class);

                        tvConsigneeName.setText(userAddressInfo.getContactName());
                        tvConsigneeTel.setText(userAddressInfo.getContactPhone());
                        tvConsigneeAddress.setText(
                                "收货地址：" + userAddressInfo.getProvince() + userAddressInfo.getCity()
                                        + userAddressInfo.getCounty() + userAddressInfo.getAddress());

                        //同意退款
                        LQJDialog(ResUtile.X2RString(R.string.exit_point_title), "确定提交?",
                                ResUtile.X2RString(R.string.cancel), ResUtile.X2RString(R.string.confirm), "agree_refund");
                    }
                    break;

                case 102://拒绝 卖家输入的原因
                    if (data != null) {
                        // Storing the reason also stops no_agree_refund from opening the reject
                        // screen again on this fragment.
                        denyDesc = data.getStringExtra("RejectFragment.json");
                        RefundDetailBtnPostBean refundDetailBtnPostBean = new RefundDetailBtnPostBean();
                        refundDetailBtnPostBean.setDenyDesc(denyDesc);
                        refundDetailBtnPostBean.setDetailId(mDetailId);
                        refundDetailBtnPostBean.setOrderId(refundItem.getOrderId());
                        refundDetailBtnPostBean.setRefundId(refundItem.getRefundId());
                        refundDetailBtnPostBean.setShopId(refundDetailBean.getShopId());
                        refundDetailBtnPostBean.setTradeType("");
                        presenter.denyRefund(refundDetailBtnPostBean);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.refund_detail_view_deliverNo:
                refund_detail_view_deliverNo.setVisibility(View.GONE);
                layout_logistics.setVisibility(View.VISIBLE);
                break;

            case R.id.view_logistics:
                if ("saler".equals(salerBuyer)) {
                    args.putString("saler.or.buyer", "saler");
                    args.putString("orderId", "" + refundItem.getOrderId());
                    args.putString("shopId", "" + HLApplication.getInstance().shopId());

                    jumpToAct(LogisticsDetailActivity.class, args);
                } else {
                    args.putString("saler.or.buyer", "buyer");
                    args.putString("orderId", "" + refundItem.getOrderId());

                    jumpToAct(LogisticsDetailActivity.class, args);
                }
                break;

            case R.id.confirm_refund://确认收货-已经收到商品&&确认退款
                LQJDialog(ResUtile.X2RString(R.string.exit_point_title), "确定提交?",
                        ResUtile.X2RString(R.string.cancel), ResUtile.X2RString(R.string.confirm), "confirm_refund");
                break;
            case R.id.agree_refund:
                // A return-and-refund (type 2) needs a return address first. The confirmation
                // appears after the address comes back in request 101.
                if (2 == refundItem.getRefundType()) {
                    jumpToActForResult(ShoppingAddressActivity.class, args, 101);
                } else {
                    LQJDialog(ResUtile.X2RString(R.string.exit_point_title), "确定提交?",
                            ResUtile.X2RString(R.string.cancel), ResUtile.X2RString(R.string.confirm), "agree_refund");
                }
                break;
            case R.id.no_agree_refund:
                // This means the reject screen opens only while no deny reason has been entered
                // yet.
                if (!TextUtils.isNotEmpty(denyDesc)) {
                    jumpToActForResult(RejectActivity.class, args, 102);
                }
                break;
            case R.id.call_center:
                // After a refusal the buyer asks the platform to step in, then talks to its service.
                presenter.addRefundMediate(refundDetailBean);
                jumpTokf();
                break;
            case R.id.backout_refund://取消退款
                LQJDialog(ResUtile.X2RString(R.string.exit_point_title), "确定提交?",
                        ResUtile.X2RString(R.string.cancel), ResUtile.X2RString(R.string.confirm), "backout_refund");
                break;
            case R.id.write_logistics://填写运单号
                RefundDetailBtnPostBean refundDetailBtnPostBean = new RefundDetailBtnPostBean();
                refundDetailBtnPostBean.setDetailId(mDetailId);
                refundDetailBtnPostBean.setOrderId(refundItem.getOrderId());
                refundDetailBtnPostBean.setRefundId(refundItem.getRefundId());
                refundDetailBtnPostBean.setTradeType("");

                args.putString("InputLogisticsBillFragment.json", JsonUtil.toJson(refundDetailBtnPostBean));
                jumpToAct(InputLogisticsActivity.class, args);
                break;
            case R.id.ll_add_shipping_address:
            case R.id.ll_shipping_address:
                jumpToActForResult(ShoppingAddressActivity.class, args, 101);
                break;
        }
    }

    /**
     * Argument names are crossed: the third argument labels the cancel button and the fourth
     * labels the confirm button. Callers pass (cancel, confirm) strings in that order. isWhere
     * picks the action run on sure.
     */
    private void LQJDialog(String title, String content, String Confirm, String Cancel, final String isWhere) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context)
                .setTitle(title)
                .setMsg(content)
                .setConfirmButton(Cancel)
                .setCancelButton(Confirm)
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure(Dialog dialog) {
                        Bundle args = new Bundle();
                        switch (isWhere) {
                            case "confirm_refund":
                                RefundDetailBtnPostBean refundDetailBtnPostBean = new RefundDetailBtnPostBean();
                                refundDetailBtnPostBean.setDetailId(mDetailId);
                                refundDetailBtnPostBean.setOrderId(refundItem.getOrderId());
                                refundDetailBtnPostBean.setRefundId(refundItem.getRefundId());
                                refundDetailBtnPostBean.setShopId(refundDetailBean.getShopId());
                                refundDetailBtnPostBean.setTradeType("");
                                presenter.checkRefund(refundDetailBtnPostBean);
                                dialog.dismiss();
                                break;
                            case "agree_refund":
                                // Type 2 sends the picked address. If no address has been picked,
                                // nothing is sent for type 2. Type 1 sends empty address fields.
                                // The postcode is fixed for both.
                                if (userAddressInfo != null && 2 == refundItem.getRefundType()) {
                                    RefundDetailBtnPostBean refundDetailBtnPostBean1 = new RefundDetailBtnPostBean();
                                    refundDetailBtnPostBean1.setAddress("" + userAddressInfo.getAddress());
                                    refundDetailBtnPostBean1.setCity("" + userAddressInfo.getCity());
                                    refundDetailBtnPostBean1.setContactName("" + tvConsigneeName.getText().toString());
                                    refundDetailBtnPostBean1.setContactPhone("" + tvConsigneeTel.getText().toString());
                                    refundDetailBtnPostBean1.setCounty("" + userAddressInfo.getCounty());
                                    refundDetailBtnPostBean1.setDetailId(mDetailId);
                                    refundDetailBtnPostBean1.setOrderId(refundItem.getOrderId());
                                    refundDetailBtnPostBean1.setPostCode("362000");
                                    refundDetailBtnPostBean1.setProvince("" + userAddressInfo.getProvince());
                                    refundDetailBtnPostBean1.setRefundId(refundItem.getRefundId());
                                    refundDetailBtnPostBean1.setShopId(refundDetailBean.getShopId());
                                    refundDetailBtnPostBean1.setTradeType("");

                                    presenter.supportRefund(refundDetailBtnPostBean1);
                                } else if (1 == refundItem.getRefundType()) {

                                    RefundDetailBtnPostBean refundDetailBtnPostBean2 = new RefundDetailBtnPostBean();
                                    refundDetailBtnPostBean2.setAddress("");
                                    refundDetailBtnPostBean2.setCity("");
                                    refundDetailBtnPostBean2.setContactName("" + tvConsigneeName.getText().toString());
                                    refundDetailBtnPostBean2.setContactPhone("" + tvConsigneeTel.getText().toString());
                                    refundDetailBtnPostBean2.setCounty("");
                                    refundDetailBtnPostBean2.setDetailId(mDetailId);
                                    refundDetailBtnPostBean2.setOrderId(refundItem.getOrderId());
                                    refundDetailBtnPostBean2.setPostCode("362000");
                                    refundDetailBtnPostBean2.setProvince("");
                                    refundDetailBtnPostBean2.setRefundId(refundItem.getRefundId());
                                    refundDetailBtnPostBean2.setShopId(refundDetailBean.getShopId());
                                    refundDetailBtnPostBean2.setTradeType("");

                                    presenter.supportRefund(refundDetailBtnPostBean2);
                                }
                                dialog.dismiss();
                                break;
                            case "no_agree_refund":

                                break;
                            case "backout_refund":
                                int refundId = refundItem.getRefundId();
                                presenter.cancelRefund(refundId);
                                dialog.dismiss();
                                break;
                        }
                        // Every path dismisses here, including branches that send nothing.
                        // Dismissing an already-dismissed dialog is harmless.
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    //商城客服
    private void jumpTokf() {
        // The chat opens only when the RongIM instance exists. Otherwise the click does nothing.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().startCustomerServiceChat(
                    getActivity(), "YOUR_CUSTOMER_SERVICE_ID", "客服");
        }
    }
}
