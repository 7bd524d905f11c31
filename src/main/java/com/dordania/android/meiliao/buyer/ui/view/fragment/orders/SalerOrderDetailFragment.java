/*
 * Shows one order from the seller's side and lets the seller ship it, delete it, view logistics or
 * refunds, chat with or phone the buyer. newInstance packs the order and shop ids into arguments,
 * initData reads them and builds the presenter, and onResume asks that presenter to refresh. The
 * order arrives through the view callbacks setOrderDetailInfo and OrderAddress, which fill the
 * text views, build the item list and set the buttons and status label from the payStatus/status
 * pair. Click handlers read the order stored by setOrderDetailInfo, so they rely on it having been
 * delivered first.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBean;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderAddressItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderDetail;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderDetailItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderItem;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SimpleGoods;
import com.dordania.android.meiliao.buyer.ui.presenter.orders.SalerOrdersDetailPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.LogisticsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.SendSampleActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.SalerOrderDetailAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IOrdersDetailView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.rong.IM;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.ListViewNoScroll;
import com.dordania.android.meiliao.buyer.widget.PullToRefreshView.PullableScrollView;

/**
 * Acts as the presenter's view through IOrdersDetailView and handles every button click in
 * onClick, which initView registers with this fragment as the listener.
 */
public class SalerOrderDetailFragment extends BaseFragment implements IOrdersDetailView, AdapterView.OnItemClickListener {

    /**
     * Both pull directions are disabled in initView, so this scroll view only scrolls, and
     * setOrderDetailInfo scrolls it back to the top after each fill.
     */
    @InjectView(id = R.id.scrollView)
    private PullableScrollView scrollView;

    /**
     * The ship button; btnInOrderStatus makes it visible only for payStatus 1 with status 0, and a
     * click opens a confirmation dialog tagged "send_sample".
     */
    @InjectView(id = R.id.send_sample)
    private TextView send_sample;

    @InjectView(id = R.id.order_no)
    private TextView orderNo;

    @InjectView(id = R.id.ship_time)
    private TextView shipTime;

    @InjectView(id = R.id.order_time)
    private TextView orderTime;

    @InjectView(id = R.id.pay_time)
    private TextView payTime;

    @InjectView(id = R.id.buyer_tv)
    private TextView buyer_tv;

    @InjectView(id = R.id.tv_shop_title)
    private TextView tvShopTitle;

    @InjectView(id = R.id.tv_pay_type)
    private TextView tv_pay_type;

    @InjectView(id = R.id.view_samole_detail)
    private TextView view_samole_detail;

    @InjectView(id = R.id.view_call_buyer)
    private TextView view_call_buyer;

    @InjectView(id = R.id.view_check_logistics)
    private TextView view_check_logistics;

    @InjectView(id = R.id.view_delete_order)
    private TextView view_delete_order;

    @InjectView(id = R.id.status_order_detail)
    private TextView status_order_detail;

    @InjectView(id = R.id.view_refund_detail)
    private TextView view_refund_detail;

    @InjectView(id = R.id.tv_buyer)
    private TextView tvBuyer;

    @InjectView(id = R.id.tv_buyer_phone)
    private TextView tvPhone;

    @InjectView(id = R.id.tv_buyer_address)
    private TextView tvAddress;

    @InjectView(id = R.id.tv_total_price)
    private TextView tv_total_price;

    @InjectView(id = R.id.tv_actual)
    private TextView tv_actual;

    @InjectView(id = R.id.tv_freight)
    private TextView tv_freight;

    /**
     * Wraps the action buttons; several branches of btnInOrderStatus hide only this container and
     * leave the buttons inside untouched.
     */
    @InjectView(id = R.id.lyt_receipt)
    private LinearLayout lyt_receipt;

    /**
     * A list that does not scroll by itself, so every order item is laid out inside the outer
     * scroll view.
     */
    @InjectView(id = R.id.lv_orders)
    private ListViewNoScroll lvOrder;


    /**
     * Read from the arguments in initData and handed to the presenter along with the user and shop
     * ids.
     */
    private int mOrderId;
    private int mUserId;
    private int mShopId;
    private SalerOrdersDetailPresenter pres;
    /**
     * Both are set only in setOrderDetailInfo and read by the click handlers and the dialog
     * callback; until then they are null.
     */
    UserOrderItem userOrderItem;
    UserOrderDetail mUserOrderDetail;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_saler_order_detail;
    }

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.order_detail);
    }

    /**
     * Stores three ids under fixed keys; initData reads back the order and shop ids, but takes the
     * user id from HLApplication rather than from the "saler.order.detail.userid" entry.
     */
    public static SalerOrderDetailFragment newInstance(int orderId, int userId, int shopId) {
        Bundle bundle = new Bundle();
        SalerOrderDetailFragment fragment = new SalerOrderDetailFragment();
        bundle.putInt("saler.order.detail", orderId);
        bundle.putInt("saler.order.detail.userid", userId);
        bundle.putInt("saler.order.detail.shopid", shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // 禁用上拉与下拉
        scrollView.WhetherPullUp(false);
        scrollView.WhetherPullDown(false);

        // Every action button reports to this fragment's onClick, which dispatches on the view id.
        view_samole_detail.setOnClickListener(this);
        view_call_buyer.setOnClickListener(this);
        view_check_logistics.setOnClickListener(this);
        view_delete_order.setOnClickListener(this);
        send_sample.setOnClickListener(this);

        // These two views are not injected fields, so they are looked up here just to attach the
        // listener.
        findViewById(R.id.tv_chat).setOnClickListener(this);
        findViewById(R.id.lyt_call).setOnClickListener(this);

        view_refund_detail.setOnClickListener(this);
    }

    @Override
    public void BusinessSuccess(int type) {

    }

    /**
     * Sends the refund screen a RefundDetailBean serialized to JSON under "refund.detail.bean".
     * Unlike the view_refund_detail click, it uses the logged-in user's id and the given detailId
     * instead of the buyer's id and 0, and it takes the shop id from mShopId. It reads
     * userOrderItem, so the order must already be loaded.
     */
    public void jumpRefundDetailActivity(int detailId) {
        Bundle bundle = new Bundle();
        RefundDetailBean rdb = new RefundDetailBean();
        rdb.setPayStatus(userOrderItem.getPayStatus());
        rdb.setStatus(userOrderItem.getStatus());
        rdb.setUserId(HLApplication.getInstance().userId());
        rdb.setDetailId(detailId);
        rdb.setShopId(mShopId);
        rdb.setOrderId(userOrderItem.getOrderId());
        rdb.setUserType("saler");
        bundle.putString("refund.detail.bean", JsonUtil.toJson(rdb));
        jumpToAct(RefundDetailActivity.class, bundle);
    }

    @Override
    public void Finish() {
        onFinish();
    }

    @Override
    public void initData() {

        // getArguments() must be non-null here; newInstance always sets a bundle, so a fragment
        // built another way would fail at this line.
        mOrderId = getArguments().getInt("saler.order.detail");

        mUserId = HLApplication.getInstance().userId();

        mShopId = getArguments().getInt("saler.order.detail.shopid");
        // pres is created here and later used by onResume, the chat and call clicks and the delete
        // confirmation, so this must run before any of them.
        pres = new SalerOrdersDetailPresenter(context, mOrderId,mUserId,mShopId,this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the refund, logistics, goods or send-sample
        // screens sends a new refresh request.
        pres.refresh();
    }

    // 点击条目跳转到退货页面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the return screen with no extras; the order list uses its own anonymous listener
        // set in setOrderDetailInfo instead of this one.
        jumpToAct(RefundActivity.class, null);
    }

    @Override
    public void onClick(View v) {
        // Declared once and reassigned in each case that needs a bundle.
        Bundle bundle;
        switch (v.getId()) {
            case R.id.tv_chat:
                pres.jumpToChat();
                break;
            case R.id.lyt_call:
                pres.jumpToCall();
                break;
            case R.id.view_refund_detail:
                // The bean is built from the loaded order: buyer id, order id and shop id all come
                // from userOrderItem, and detailId 0 is passed instead of a specific item id.
                RefundDetailBean rdb = new RefundDetailBean();
                rdb.setPayStatus(userOrderItem.getPayStatus());
                rdb.setStatus(userOrderItem.getStatus());
                rdb.setUserId(userOrderItem.getUserId());
                rdb.setOrderId(userOrderItem.getOrderId());
                rdb.setShopId(userOrderItem.getShopId());
                rdb.setUserType("saler");
                rdb.setDetailId(0);
                bundle = new Bundle();
                bundle.putString("refund.detail.bean", JsonUtil.toJson(rdb));
                jumpToAct(RefundDetailActivity.class, bundle);
                break;
            case R.id.view_samole_detail:
                break;
            case R.id.view_call_buyer:
                // Needs mUserOrderDetail with an address item; the chat target id is the buyer's
                // user id turned into a string, e.g. 42 becomes "42".
                String contactName = mUserOrderDetail.getUserOrderAddressItem().getContactName();
                IM.getInstance().startConversation(context, userOrderItem.getUserId() + "", contactName);
                break;
            case R.id.view_check_logistics:
                bundle = new Bundle();
                bundle.putString("saler.or.buyer", "saler");
                bundle.putString("orderId", userOrderItem.getOrderId() + "");
                bundle.putString("shopId", userOrderItem.getShopId() + "");
                // Uses the first item's product image as the logistics picture, so the order must
                // have at least one item or get(0) throws.
                bundle.putString("logistics.pic", mUserOrderDetail.getUserOrderDetailItems().get(0).getProductImg());
                jumpToAct(LogisticsDetailActivity.class, bundle);
                break;
            case R.id.view_delete_order:

                // Deleting goes through a confirmation dialog; the last argument is a tag that
                // onSure switches on to pick the action.
                BaseDialog(ResUtile.X2RString(R.string.exit_point_title),
                        ResUtile.X2RString(R.string.tv_delete_order)
                        , ResUtile.X2RString(R.string.cancel)
                        , ResUtile.X2RString(R.string.confirm)
                        , "view_delete_order");
                break;
            case R.id.send_sample:
                // Shipping is confirmed the same way, with the "send_sample" tag.
                BaseDialog(ResUtile.X2RString(R.string.exit_point_title),
                        ResUtile.X2RString(R.string.ship)
                        , ResUtile.X2RString(R.string.cancel)
                        , ResUtile.X2RString(R.string.confirm)
                        , "send_sample");
                break;
            default:
                break;
        }

    }

    /**
     * The third parameter, named Confirm, labels the cancel button and the fourth, named Cancel,
     * labels the confirm button; callers pass the cancel text third and the confirm text fourth,
     * so each button shows its matching label.
     */
    private void BaseDialog(String title, String content, String Confirm, String Cancel, final String isWhere) {
        new CustomDialog.Builder(context)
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
                        Bundle bundle = new Bundle();
                        // Only the "view_delete_order" and "send_sample" tags lead to an action;
                        // the other named cases and any unknown tag just close the dialog.
                        switch (isWhere) {
                            case "view_samole_detail":
                                break;
                            case "view_call_buyer":

                                break;
                            case "view_check_logistics":
                                break;
                            case "view_delete_order":
                                // The delete request goes to the presenter with the id taken from
                                // the loaded order, not from mOrderId.
                                pres.delOrder(userOrderItem.getOrderId());
                                break;
                            case "send_sample":
                                bundle.putInt("send.sample.shop", userOrderItem.getShopId());
                                bundle.putInt("send.order.id", userOrderItem.getOrderId());
                                // Opens the send-sample screen with the shop and order ids, using
                                // request code 210.
                                jumpToActForResult(SendSampleActivity.class, bundle, 210);
                                break;
                            default:
                                break;
                        }
                        // Reached after every branch, so the dialog closes whether or not an
                        // action ran.
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void OrderAddress(UserOrderAddressItem userAddressInfo) {
        tvPhone.setText(userAddressInfo.getContactPhone());
        // Only the address gets the ": " prefix, the same prefix setOrderDetailInfo puts before
        // the order number.
        tvAddress.setText(": " + userAddressInfo.getDeliverAddress());
        tvBuyer.setText(userAddressInfo.getContactName());
    }

    @Override
    public void jumpToOrderPay(UserOrderDetail userOrderDetail) {

    }

    @Override
    public void jumpToSendMessage(UserOrderDetail userOrderDetail, SimpleGoods shopInfo) {
        UserOrderDetailItem userOrderDetailItem =
                userOrderDetail.getUserOrderDetailItems().get(0);

        // Starts a chat with the buyer by user id, named by the delivery contact name, just as the
        // view_call_buyer click does.
        IM.getInstance().startConversation(context,String.valueOf(userOrderDetail.getUserOrderItem().getUserId()),userOrderDetail.getUserOrderAddressItem().getContactName());
    }

    @Override
    public void jumpToCall(String phone) {
        // The "android.intent.action.DIAL" action opens the dialer with the number filled in; the
        // user still has to place the call.
        Intent mIntent = new Intent("android.intent.action.DIAL",
                Uri.parse("tel:" + phone));
        jumpToAct(mIntent);
    }

    @Override
    public boolean isAbleToRefund(int paystatus, int status) {
        // True for exactly seven payStatus/status pairs, the same seven for which btnInOrderStatus
        // checks isHas. For example (1, 2) returns true and (1, 1) returns false.
        return paystatus == 1 && status == 2  ||
                paystatus == 1 && status == 3 ||
                paystatus == 3 && status == 4 ||
                paystatus == 3 && status == 2 ||
                paystatus == 2 && status == 2 ||
                paystatus == 2 && status == 3 ||
                paystatus == 4 && status == 2 ;

    }


    /**
     * 设置订单详情
     */
    @Override
    public void setOrderDetailInfo(UserOrderDetail userOrderDetail) {
        // A null detail is ignored, so the views and stored order keep what an earlier call put in
        // them.
        if (userOrderDetail != null) {
            mUserOrderDetail = userOrderDetail;

            // Stored for the click handlers; the rest of this method reads the same item either
            // through this field or through mUserOrderDetail.
            userOrderItem = userOrderDetail.getUserOrderItem();
            boolean ableToRefund = isAbleToRefund(mUserOrderDetail.getUserOrderItem().getPayStatus(),
                    mUserOrderDetail.getUserOrderItem().getStatus());

            //订单金额
            double totalPrice = mUserOrderDetail.getUserOrderItem().getOrderAmount();
            // 运费
            double freight = mUserOrderDetail.getUserOrderItem().getExpressAmount();

            // Concatenating a double keeps Java's default formatting, so 10 shows as "￥10.0" and
            // 12.5 as "￥12.5". Both total and actual show the order amount.
            tv_total_price.setText("￥" + totalPrice);
            tv_actual.setText("￥" + totalPrice);
            tv_freight.setText("￥" + freight);

            //商品少于2条时不可以进行退货
            if(mUserOrderDetail.getUserOrderDetailItems().size()<2){
                ableToRefund = false;
            }
            // A new adapter is built on every fill, with this fragment and the final refund flag
            // passed in.
            SalerOrderDetailAdapter adapter =
                    new SalerOrderDetailAdapter(context, userOrderDetail.getUserOrderDetailItems(),
                            this, ableToRefund);

            lvOrder.setAdapter(adapter);

            lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle b = new Bundle();
                    // position indexes the same item list the adapter was given, so each row opens
                    // the product it shows, with request code 13.
                    b.putInt("goodsDetailFragment.id",
                            mUserOrderDetail.getUserOrderDetailItems().get(position).getProductId());
                    jumpToActForResult(GoodsDetailActivity.class,b,13);
                }
            });

            // 滚动到顶部
            scrollView.smoothScrollTo(0, 0);
            orderNo.setText(": " + userOrderItem.getOrderNo());

            tvShopTitle.setText(userOrderItem.getShopTitle());
            shipTime.setText(userOrderItem.getDeliverTime());
            orderTime.setText(userOrderItem.getCreateTime());

            payTime.setText(userOrderItem.getPayTime());
            tv_pay_type.setText(userOrderItem.getPayType());
            buyer_tv.setText(userOrderItem.getRemark());

            // Worked example: three items with refund statuses 0, 2, 0 give isHas true (a nonzero
            // status and more than one item), isFinishTuihuo false (0 is neither 4 nor 5) and
            // isThanOne false. One item with status 4 gives isHas false, isFinishTuihuo true and
            // isThanOne true. An empty list leaves the defaults false, true and true.
            boolean isHas = false;
            boolean isFinishTuihuo = true;
            boolean isThanOne = true;
            if (CollectsUtil.isNotEmpty(mUserOrderDetail.getUserOrderDetailItems())) {
                if (mUserOrderDetail.getUserOrderDetailItems().size() > 1) {
                    isThanOne = false;
                }
                for (int i = 0; i < mUserOrderDetail.getUserOrderDetailItems().size(); i++) {
                    int refundStatus = mUserOrderDetail.getUserOrderDetailItems().get(i).getRefundStatus();
                    if (refundStatus != 0&&mUserOrderDetail.getUserOrderDetailItems().size()>1) {
                        isHas = true;
                    }
                    if (!(refundStatus == 4 || refundStatus == 5)) {
                        isFinishTuihuo = false;
                    }
                }
            }

            //设置按钮的样式
            btnInOrderStatus(userOrderItem.getStatus(), userOrderItem.getPayStatus(),
                    view_samole_detail,send_sample,view_call_buyer,view_check_logistics,
                    view_delete_order, view_refund_detail, lyt_receipt,isHas,isFinishTuihuo);
            // orderStatus takes payStatus first, the opposite order from btnInOrderStatus.
            orderStatus(userOrderItem.getPayStatus(), userOrderItem.getStatus(), status_order_detail, isThanOne);
        }
    }

    /**
     * 根据支付状态与订单状态设置按钮的显示与样式
     */
    private void btnInOrderStatus(int status,
                                  int payStatus,
                                  TextView tvDetail,
                                  TextView tvSend,
                                  TextView view_call_buyer,
                                  TextView view_check_logistics,
                                  TextView view_delete_order,
                                  TextView lytTuihuo,
                                  LinearLayout lytPay,
                                  boolean isHas,
                                  boolean isFinishTuihuo) {
        // Each branch sets only the views it names, and the views are reused across refreshes. So
        // in the branches that just hide lytPay, the buttons inside keep whatever visibility an
        // earlier fill gave them.
        if (payStatus==0 && status == 0) { //待付款
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            view_call_buyer.setVisibility(View.VISIBLE);
            view_check_logistics.setVisibility(View.GONE);
            view_delete_order.setVisibility(View.GONE);
            lytTuihuo.setVisibility(View.GONE);
            lytPay.setVisibility(View.VISIBLE);
            view_call_buyer.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            view_call_buyer.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus==1 && status == 0) { //待发货
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.VISIBLE);
            tvSend.setText(ResUtile.X2RString(R.string.ship));
            view_call_buyer.setVisibility(View.GONE);
            view_check_logistics.setVisibility(View.GONE);
            view_delete_order.setVisibility(View.GONE);
            lytTuihuo.setVisibility(View.GONE);
            lytPay.setVisibility(View.VISIBLE);

            tvSend.setBackgroundResource(R.drawable.bg_border_1_radius_3_solid_red);
            tvSend.setTextColor(context.getResources().getColor(R.color.white));
        } else if (payStatus==1 && status == 1) {   //已发货
            tvDetail.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            view_call_buyer.setVisibility(View.GONE);
            view_check_logistics.setVisibility(View.VISIBLE);
            view_delete_order.setVisibility(View.GONE);
            lytTuihuo.setVisibility(View.GONE);
            lytPay.setVisibility(View.VISIBLE);
            view_check_logistics.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            view_check_logistics.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus==1 && status == 2) { //确认收货
            // When a multi-item order has any item in a refund process, the whole button container
            // is hidden instead of showing logistics.
            if(isHas){
                lytPay.setVisibility(View.GONE);
            }else {
                tvDetail.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                view_call_buyer.setVisibility(View.GONE);
                view_check_logistics.setVisibility(View.VISIBLE);
                view_delete_order.setVisibility(View.GONE);
                lytTuihuo.setVisibility(View.GONE);
                lytPay.setVisibility(View.VISIBLE);
                view_check_logistics.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                view_check_logistics.setTextColor(context.getResources().getColor(R.color.color_666666));
            }

        } else if (payStatus==1 && status == 3) {   //退货中
            if(isHas){
                lytPay.setVisibility(View.GONE);
            }else {
                tvDetail.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                view_call_buyer.setVisibility(View.GONE);
                view_check_logistics.setVisibility(View.GONE);
                view_delete_order.setVisibility(View.GONE);
                lytTuihuo.setVisibility(View.VISIBLE);
                lytPay.setVisibility(View.VISIBLE);
                lytTuihuo.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                lytTuihuo.setTextColor(context.getResources().getColor(R.color.color_666666));
            }

        }else if (payStatus ==3 && status ==4) {   //退货成功
            if(isHas){
                lytPay.setVisibility(View.GONE);
            }else {
                tvDetail.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                view_call_buyer.setVisibility(View.GONE);
                view_check_logistics.setVisibility(View.GONE);
                view_delete_order.setVisibility(View.GONE);
                lytTuihuo.setVisibility(View.VISIBLE);
                lytPay.setVisibility(View.VISIBLE);
                lytTuihuo.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                lytTuihuo.setTextColor(context.getResources().getColor(R.color.color_666666));
                // The delete button is restyled here even though it was set GONE a few lines
                // earlier, so the style shows only if some other code makes it visible.
                view_delete_order.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                view_delete_order.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else if (payStatus ==0 && status ==-1) {   //取消订单
            lytPay.setVisibility(View.GONE);
        } else if (payStatus ==2 && status ==-1) {   //取消订单
            lytPay.setVisibility(View.GONE);
        } else if (payStatus ==3 && status ==2) {
            if(isHas){
                lytPay.setVisibility(View.GONE);
            }else {
                tvDetail.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                view_call_buyer.setVisibility(View.GONE);
                view_check_logistics.setVisibility(View.GONE);
                view_delete_order.setVisibility(View.GONE);
                lytTuihuo.setVisibility(View.VISIBLE);
                lytPay.setVisibility(View.VISIBLE);
                lytTuihuo.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                lytTuihuo.setTextColor(context.getResources().getColor(R.color.color_666666));
                view_delete_order.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                view_delete_order.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else if (payStatus ==2 && status ==2) {
            if(isHas){
                lytPay.setVisibility(View.GONE);
            }else {
                tvDetail.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                view_call_buyer.setVisibility(View.GONE);
                view_check_logistics.setVisibility(View.GONE);
                view_delete_order.setVisibility(View.GONE);
                lytTuihuo.setVisibility(View.VISIBLE);
                lytPay.setVisibility(View.VISIBLE);
                lytTuihuo.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                lytTuihuo.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        }else if (payStatus ==2 && status ==3) {
            if(isHas){
                lytPay.setVisibility(View.GONE);
            }else {
                tvDetail.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                view_call_buyer.setVisibility(View.GONE);
                view_check_logistics.setVisibility(View.GONE);
                view_delete_order.setVisibility(View.GONE);
                lytTuihuo.setVisibility(View.VISIBLE);
                lytPay.setVisibility(View.VISIBLE);
                lytTuihuo.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                lytTuihuo.setTextColor(context.getResources().getColor(R.color.color_666666));
                view_delete_order.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                view_delete_order.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        }else if (payStatus ==4 && status ==2) {   //拒绝退款
            if(isHas){
                lytPay.setVisibility(View.GONE);
            }else {
                tvDetail.setVisibility(View.GONE);
                tvSend.setVisibility(View.GONE);
                view_call_buyer.setVisibility(View.GONE);
                view_check_logistics.setVisibility(View.GONE);
                view_delete_order.setVisibility(View.GONE);
                lytTuihuo.setVisibility(View.VISIBLE);
                lytPay.setVisibility(View.VISIBLE);
                lytTuihuo.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                lytTuihuo.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else {
            lytPay.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the label for twelve known pairs; any other pair leaves the previous text in place, and
     * isThanOne is not read. Note that payStatus comes first here, the reverse of
     * btnInOrderStatus.
     */
    void orderStatus(int payStatus, int status, TextView tvPendingPay, boolean isThanOne) {
        if (payStatus==0 && status==0) {
            tvPendingPay.setText("待付款");
        } else if (payStatus==1 && status == 0) {
            tvPendingPay.setText("待发货");
        }else if (payStatus==1 && status == 1) {
            tvPendingPay.setText("已发货");
        }else if (payStatus==1 && status == 2) {
            tvPendingPay.setText("确认收货");
        }else if(payStatus ==1 && status ==3){
            tvPendingPay.setText("退货中");
        }else if(payStatus==3 && status==4){
            tvPendingPay.setText("退货成功");
        }else if (payStatus==0 && status==-1) {
            tvPendingPay.setText("订单取消");
        }else if (payStatus==2 && status==-1) {
            tvPendingPay.setText("订单取消");
        }else if (payStatus==3 && status==2) {
            tvPendingPay.setText("退款成功");
        }else if (payStatus==2 && status==2) {
            tvPendingPay.setText("退款中");
        } else if(payStatus==2 && status==3) {
            tvPendingPay.setText("同意退款");
        } else if(payStatus==4 && status==2) {
            tvPendingPay.setText("拒绝退款");
        }
    }
}
