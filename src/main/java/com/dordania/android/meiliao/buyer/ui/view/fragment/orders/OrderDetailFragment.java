/*
 * Shows one buyer order's details and turns its pay and order status codes into a status label and
 * a set of action buttons. The order id comes in through the "userorder.data" argument. initData
 * builds the presenter with it, and onResume asks the presenter for the order on every resume. The
 * presenter answers through the view callbacks, chiefly setOrderDetailInfo, which stores the order
 * in the shared fields and fills the line list, prices, status text and buttons. Clicks either
 * open other screens with JSON or string extras, or, after a confirm dialog, call the presenter
 * with the stored order id.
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
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserRefundInfo;
import com.dordania.android.meiliao.buyer.domain.vo.shop.OrderResultBean;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SimpleGoods;
import com.dordania.android.meiliao.buyer.ui.presenter.orders.OrdersDetailPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.BusinessSuccessActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.LogisticsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.OrderDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundSuccessedActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ConfirmPayActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.GoodsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.OrderDetailAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IOrdersDetailView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.rong.IM;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;
import com.dordania.android.meiliao.buyer.widget.ListViewNoScroll;
import com.dordania.android.meiliao.buyer.widget.PullToRefreshView.PullableScrollView;

/**
 * Acts as the presenter's view. Button clicks arrive through onClick and list taps through an item
 * listener. mUserOrderDetail and userOrderItem stay null until the first setOrderDetailInfo, so
 * any handler that reads them depends on the order having loaded.
 */
public class OrderDetailFragment extends BaseFragment implements IOrdersDetailView, AdapterView.OnItemClickListener {
    @InjectView(id = R.id.cancel_order)
    private TextView cancel_order;
    @InjectView(id = R.id.order_expend_receipt)
    private TextView order_expend_receipt;
    @InjectView(id = R.id.lv_orders)
    private ListViewNoScroll lvOrder;
    @InjectView(id = R.id.order_view_logistics)
    private TextView order_view_logistics;
    @InjectView(id = R.id.tv_shop_title)
    private TextView tvShopTitle;
    @InjectView(id = R.id.order_drawback)
    private TextView order_drawback;
    @InjectView(id = R.id.order_drawback_detail)
    private TextView order_drawback_detail;
    @InjectView(id = R.id.buyer_tv)
    private TextView buyer_tv;
    @InjectView(id = R.id.order_pay)
    private TextView order_pay;
    @InjectView(id = R.id.ship_time)
    private TextView shipTime;
    @InjectView(id = R.id.tv_buyer_address)
    private TextView tvAddress;
    @InjectView(id = R.id.tv_buyer_phone)
    private TextView tvPhone;
    @InjectView(id = R.id.order_confirm_receipt)
    private TextView order_confirm_receipt;
    @InjectView(id = R.id.order_no)
    private TextView orderNo;
    @InjectView(id = R.id.order_time)
    private TextView orderTime;
    @InjectView(id = R.id.pay_time)
    private TextView payTime;
    @InjectView(id = R.id.tv_buyer)
    private TextView tvBuyer;
    @InjectView(id = R.id.scrollView)
    private PullableScrollView scrollView;
    @InjectView(id = R.id.lyt_receipt)
    private LinearLayout lyt_receipt;//收货   延长收货   查看物流
    @InjectView(id = R.id.lyt_pay)
    private LinearLayout lyt_pay;//付款    取消订单
    @InjectView(id = R.id.tv_total_price)
    private TextView tv_total_price;
    @InjectView(id = R.id.tv_freight)
    private TextView tv_freight;
    @InjectView(id = R.id.tv_actual)
    private TextView tv_actual;
    /**
     * Bound to the same view id as order_view_logistics, so both fields refer to one logistics
     * button in the layout.
     */
    @InjectView(id = R.id.order_view_logistics)
    private TextView viewLogistics;
    @InjectView(id = R.id.order_expend_receipt)
    private TextView expendReceipt;
    @InjectView(id = R.id.status_order_detail)
    private TextView status_order_detail;
    @InjectView(id = R.id.tv_pay_type)
    private TextView tv_pay_type;

    /**
     * Order id read from the arguments in initData. Every dialog action and the "查看详情" jump use
     * it, not the id inside userOrderItem.
     */
    private int mOrderId;
    /**
     * Created in initData and first used in onResume, so initData must run before the first
     * resume.
     */
    private OrdersDetailPresenter presenter;
    /**
     * Last order received in setOrderDetailInfo. Its line list is indexed by list position for
     * refunds, the goods screen and the logistics image.
     */
    public UserOrderDetail mUserOrderDetail;
    /**
     * Header of the same order, kept in its own field so click handlers can read ids, amounts and
     * status codes directly.
     */
    public UserOrderItem userOrderItem;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.order_detail);
    }

    /**
     * Packs the id under "userorder.data", the key that initData, onResume and btnFunction read
     * back. The Integer is unboxed by putInt, so a null id throws before the fragment is returned.
     */
    public static OrderDetailFragment newInstance(Integer orderId) {
        Bundle bundle = new Bundle();
        OrderDetailFragment fragment = new OrderDetailFragment();
        bundle.putInt("userorder.data", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        // Pull-to-refresh is turned off in both directions; the content reloads in onResume
        // instead.
        scrollView.WhetherPullUp(false);
        scrollView.WhetherPullDown(false);
        // Each of these views, including the chat and call views found by id, routes to onClick
        // below, which tells them apart by view id.
        viewLogistics.setOnClickListener(this);
        expendReceipt.setOnClickListener(this);
        cancel_order.setOnClickListener(this);
        order_pay.setOnClickListener(this);
        order_expend_receipt.setOnClickListener(this);
        order_view_logistics.setOnClickListener(this);
        order_confirm_receipt.setOnClickListener(this);
        findViewById(R.id.tv_chat).setOnClickListener(this);
        findViewById(R.id.lyt_call).setOnClickListener(this);
        order_drawback.setOnClickListener(this);
        order_drawback_detail.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The field and the presenter both take the id from the key written by newInstance.
        mOrderId = getArguments().getInt("userorder.data");
        presenter = new OrdersDetailPresenter(context, getArguments().getInt("userorder.data"), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. Coming back from the payment, refund or
        // logistics screens therefore re-fetches the order and redraws the status buttons.
        presenter.getUserOrderDetail(getArguments().getInt("userorder.data"));
    }

    @Override
    public void BusinessSuccess(int orderType) {
        // Passes the order type to the success screen under "orderType".
        Bundle bundle = new Bundle();
        bundle.putInt("orderType", orderType);
        jumpToAct(BusinessSuccessActivity.class, bundle);
    }

    //--------------设置退货----------------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a refund request for the single line at position: the order id, the whole order
        // amount and that line's detail id. It goes to the refund screen as JSON under
        // "order.refound.data". setOrderDetailInfo must have run, and position must fall inside
        // the line list.
        UserRefundInfo userRefundInfo = new UserRefundInfo();
        userRefundInfo.setOrderId(userOrderItem.getOrderId());
        userRefundInfo.setOrderAmount(userOrderItem.getOrderAmount());
        userRefundInfo.setDetailId(mUserOrderDetail.getUserOrderDetailItems().get(position).getDetailId());
        Bundle bundle = new Bundle();
        if (userRefundInfo != null) {
            bundle.putString("order.refound.data", JsonUtil.toJson(userRefundInfo));
            jumpToAct(RefundActivity.class, bundle);
        } else {
            jumpToAct(RefundActivity.class, null);
        }
    }

    @Override
    public void onClick(View v) {
        // One bundle is made per click; only the branches that open another screen fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_chat://联系客服
                presenter.jumpToChat();
                break;
            case R.id.lyt_call://拨打电话
                presenter.jumpToCall();
                break;
            case R.id.order_drawback_detail://查看退货详情
                // Detail id 0 asks for the refund details of the whole order rather than of one
                // line.
                jumpRefundDetailActivity(0);
                break;
            case R.id.order_drawback: // 申请退货
                // Order-level refund request. Unlike the per-line request in onItemClick, the
                // detail id is 0. btnInOrderStatus shows this button only when receipt is
                // confirmed and no line has a refund.
                UserRefundInfo refundInfo = new UserRefundInfo();
                refundInfo.setOrderId(userOrderItem.getOrderId());
                refundInfo.setOrderAmount(userOrderItem.getOrderAmount());
                refundInfo.setDetailId(0);
                if (refundInfo != null) {
                    bundle.putString("order.refound.data", JsonUtil.toJson(refundInfo));
                    jumpToAct(RefundActivity.class, bundle);
                }
                break;
            case R.id.cancel_order: //取消订单
                // The last argument is the tag that onSure in BaseDialog uses to pick the
                // presenter call. Extending and confirming receipt below follow the same pattern.
                BaseDialog(ResUtile.X2RString(R.string.exit_point_title), "您确定要取消该订单？",ResUtile.X2RString(R.string.cancel) , ResUtile.X2RString(R.string.confirm), "cancel_order");
                break;
            case R.id.order_pay: //按钮
                // The pay button is reused for several actions, so its current label, set by
                // btnInOrderStatus, decides what the click does.
                TextView btn = (TextView) v;
                btnFunction(btn.getText().toString().trim());
                break;
            case R.id.order_expend_receipt://延长收货
                BaseDialog(ResUtile.X2RString(R.string.exit_point_title), ResUtile.X2RString(R.string.sample_dialog_content), ResUtile.X2RString(R.string.cancel), ResUtile.X2RString(R.string.confirm), "order_expend_receipt");
                break;
            case R.id.order_view_logistics://查看物流
                // The logistics screen gets the role, the order id as a string and the first
                // line's product image, so the order must have at least one line.
                bundle.putString("saler.or.buyer", "buyer");
                bundle.putString("orderId", userOrderItem.getOrderId() + "");
                bundle.putString("logistics.pic", mUserOrderDetail.getUserOrderDetailItems().get(0).getProductImg());
                jumpToAct(LogisticsDetailActivity.class, bundle);
                break;
            case R.id.order_confirm_receipt://确定收货
                BaseDialog(ResUtile.X2RString(R.string.exit_point_title), ResUtile.X2RString(R.string.will_receve_pay), ResUtile.X2RString(R.string.cancel), ResUtile.X2RString(R.string.confirm), "order_confirm_receipt");
                break;
        }
    }

    /**
     * Matches on the exact label text. btnInOrderStatus sets "付款", "提醒发货" and "删除订单", so a label
     * changed there without changing the case here makes the button do nothing. A label that
     * matches no case also does nothing.
     */
    private void btnFunction(String function) {
        switch (function) {
            case "付款"://马上付款
                presenter.goPay();
                break;
            case "提醒发货"://提醒商人发货
                presenter.NoticeSendOrder();
                break;
            case "删除订单":// 删除订单
                // Deletion goes through the same confirm dialog, tagged "delete_order".
                BaseDialog(ResUtile.X2RString(R.string.exit_point_title), "您确定要删除该订单？", ResUtile.X2RString(R.string.cancel), ResUtile.X2RString(R.string.confirm), "delete_order");
                break;
            case "查看详情"://查看详情
                Bundle bundle = new Bundle();
                // Opens the detail activity again for this same order id.
                bundle.putInt("userorder.data", mOrderId);
                jumpToAct(OrderDetailActivity.class, bundle);
                break;
            case "钱款去向":
                jumpToAct(RefundSuccessedActivity.class, null);
                break;
        }
    }

    @Override
    public void Finish() {
        onFinish();
    }


    //------------------弹窗---------------------------------------------------------
    private void BaseDialog(String title, String content, String Confirm, String Cancel, final String isWhere) {
        // Confirm feeds setCancelButton and Cancel feeds setConfirmButton. So the third argument
        // becomes the cancel-button text and the fourth the confirm-button text, and callers pass
        // the cancel string third and the confirm string fourth. The listener captures the isWhere
        // tag and reads it only when the user confirms.
        new CustomDialog.Builder(context)
                .setTitle(title)
                .setMsg(content)
                .setConfirmButton(Cancel)
                .setCancelButton(Confirm)
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        // Cancelling only closes the dialog; no presenter call is made.
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure(Dialog dialog) {
                        // Every action uses mOrderId. Confirming receipt also passes the order
                        // type, so it reads userOrderItem, which must already be loaded. An
                        // unknown tag just closes the dialog.
                        switch (isWhere) {
                            case "delete_order":
                                presenter.delOrder(mOrderId);
                                break;
                            case "cancel_order":
                                presenter.UserOrderCancel(mOrderId);
                                break;
                            case "order_expend_receipt":
                                presenter.UserOrderDelayTime(mOrderId);
                                break;
                            case "order_confirm_receipt":
                                presenter.userOrderCheck(mOrderId, userOrderItem.getOrderType());
                                break;
                        }
                        // Dismissed after the presenter call is made, whichever tag matched.
                        dialog.dismiss();
                    }
                }).create().show();
    }


    //---------------------设置信息--------------------------------------
    //------地址信息
    @Override
    public void OrderAddress(UserOrderAddressItem userAddressInfo) {
        // The address gets a leading ": ", like the order number; phone and name are shown as
        // received.
        tvPhone.setText(userAddressInfo.getContactPhone());
        tvAddress.setText(": " + userAddressInfo.getDeliverAddress());
        tvBuyer.setText(userAddressInfo.getContactName());
    }

    @Override
    public void jumpToSendMessage(UserOrderDetail userOrderDetail, SimpleGoods goods) {
        // Only the first order line identifies the product in the chat, so an order with no lines
        // throws here.
        UserOrderDetailItem userOrderDetailItem = userOrderDetail.getUserOrderDetailItems().get(0);
        // The conversation target is shopUserId + "/product/" + productId; for example, shop user
        // 7 and product 42 give "7/product/42". The title is the shop title and the goods JSON
        // joined by "SEPARATE_HL".
        IM.getInstance().startConversation(context,
                userOrderDetail.getUserOrderItem().getShopUserId() + "/product/" + userOrderDetailItem.getProductId(),
                userOrderDetail.getUserOrderItem().getShopTitle() + "SEPARATE_HL" + JsonUtil.toJson(goods));
    }

    @Override
    public void jumpToCall(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        jumpToAct(intent);
    }

    public void jumpRefundDetailActivity(int detailId) {
        // Describes the refund to look up: the current pay and status codes, the logged-in user
        // id, the line (0 for the whole order) and the order id. It is tagged as the buyer side
        // and sent as JSON under "refund.detail.bean".
        Bundle bundle = new Bundle();
        RefundDetailBean refundDetailBean = new RefundDetailBean();
        refundDetailBean.setPayStatus(userOrderItem.getPayStatus());
        refundDetailBean.setStatus(userOrderItem.getStatus());
        refundDetailBean.setUserId(HLApplication.getInstance().userId());
        refundDetailBean.setDetailId(detailId);
        refundDetailBean.setOrderId(userOrderItem.getOrderId());
        refundDetailBean.setUserType("buyer");
        bundle.putString("refund.detail.bean", JsonUtil.toJson(refundDetailBean));
        jumpToAct(RefundDetailActivity.class, bundle);
    }

    /**
     * 订单信息
     */
    @Override
    public void setOrderDetailInfo(UserOrderDetail _userOrderDetail) {
        // Both shared fields are set first, so click handlers and dialog actions see this order.
        // The local userOrderItem below is the same header object.
        this.userOrderItem = _userOrderDetail.getUserOrderItem();
        mUserOrderDetail = _userOrderDetail;
        UserOrderItem userOrderItem = mUserOrderDetail.getUserOrderItem();
        // Refund eligibility comes from the two codes. For example, payStatus 1 with status 2
        // gives true, and payStatus 1 with status 0 gives false. Below, it is forced off for
        // orders with fewer than two lines.
        boolean ableToRefund = isAbleToRefund(mUserOrderDetail.getUserOrderItem().getPayStatus(), mUserOrderDetail.getUserOrderItem().getStatus());

        // The order amount fills both the total and the actual-paid labels, and freight is shown
        // on its own. Doubles print in Java form, so 12.5 shows as "￥12.5" and 12 as "￥12.0".
        double totalPrice = mUserOrderDetail.getUserOrderItem().getOrderAmount();
        double freight = mUserOrderDetail.getUserOrderItem().getExpressAmount();
        tv_total_price.setText("￥" +totalPrice);
        tv_actual.setText("￥"+totalPrice);
        tv_freight.setText("￥"+ freight);
        buyer_tv.setText(userOrderItem.getRemark());

        // The adapter offers per-line refunds only when the order has two or more lines. In the
        // confirmed-receipt state, a single-line order gets the order-level order_drawback button
        // instead.
        if (_userOrderDetail.getUserOrderDetailItems().size() < 2) {
            ableToRefund = false;
        }
        OrderDetailAdapter adapter = new OrderDetailAdapter(context, mUserOrderDetail.getUserOrderDetailItems(), this,
                ableToRefund, userOrderItem.getStatus(), userOrderItem.getPayStatus());
        lvOrder.setAdapter(adapter);
        // Tapping a line opens that product's goods screen for a result, with request code 13.
        // List taps land here, not in this fragment's own onItemClick.
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                args.putInt("goodsDetailFragment.id",
                        mUserOrderDetail.getUserOrderDetailItems().get(position).getProductId());
                jumpToActForResult(GoodsDetailActivity.class, args,13);
            }
        });


        // Scrolls back to the top after each refresh so the status header is visible.
        scrollView.smoothScrollTo(0, 0);
        Logger.d("userOrderItem", "" + userOrderItem);
        // Header labels are filled only when the order carries a header item.
        if (userOrderItem != null) {
            orderNo.setText(": " + userOrderItem.getOrderNo());
            tvShopTitle.setText(userOrderItem.getShopTitle());
            shipTime.setText(userOrderItem.getDeliverTime());
            orderTime.setText(userOrderItem.getCreateTime());
            payTime.setText(userOrderItem.getPayTime());
            tv_pay_type.setText(userOrderItem.getPayType());
        }


        //退款订单处理
        boolean isHas = false;
        // isHas turns true when the order has more than one line and any line has a nonzero refund
        // status. isFinish stays true only if every line's refund status is 4 or 5. Two lines with
        // statuses 4 and 5 give isHas true and isFinish true. One line with status 4 gives isHas
        // false, because single-line orders never count. An empty list leaves isHas false and
        // isFinish true.
        boolean isFinish = true;
        if (CollectsUtil.isNotEmpty(_userOrderDetail.getUserOrderDetailItems())) {
            for (int i = 0; i < _userOrderDetail.getUserOrderDetailItems().size(); i++) {
                int refundStatus = _userOrderDetail.getUserOrderDetailItems().get(i).getRefundStatus();
                if (refundStatus != 0 && _userOrderDetail.getUserOrderDetailItems().size() > 1) {
                    isHas = true;
                }
                if (refundStatus != 4 && refundStatus != 5) {
                    isFinish = false;
                }
            }
        }
        // The label and the buttons are chosen from the same pair of codes, so a new state needs a
        // branch in both orderStatus and btnInOrderStatus.
        orderStatus(userOrderItem.getStatus(), userOrderItem.getPayStatus(), status_order_detail);
        btnInOrderStatus(userOrderItem.getStatus(), userOrderItem.getPayStatus(), order_pay, cancel_order, order_drawback, order_drawback_detail, lyt_receipt, lyt_pay, isHas, isFinish);
    }

    @Override
    public void jumpToOrderPay(UserOrderDetail userOrderDetail) {
        Bundle bundle = new Bundle();
        UserOrderItem userOrderItem = userOrderDetail.getUserOrderItem();
        // The global pay type is overwritten only when the order carries one; a null order type
        // leaves the earlier value in place.
        if (userOrderItem.getOrderType() != null) {
            HLApplication.getInstance().setPayType(userOrderItem.getOrderType());
        }
        // The payment screen gets the order summary as JSON under "weixin.pay.data", with the ids
        // and user id turned into strings. Price, order number and shop title follow as separate
        // string extras.
        OrderResultBean orderResultBean = new OrderResultBean();
        orderResultBean.setCurrentTime(userOrderItem.getCurrentTime());
        orderResultBean.setCreateTime(userOrderItem.getCreateTime());
        orderResultBean.setOrderId(userOrderItem.getOrderId() + "");
        orderResultBean.setOrderNo(userOrderItem.getOrderNo());
        orderResultBean.setShopId(userOrderItem.getShopId() + "");
        orderResultBean.setShopTitle(userOrderItem.getShopTitle());
        orderResultBean.setUserId(HLApplication.getInstance().userId() + "");
        bundle.putString("weixin.pay.data", JsonUtil.toJson(orderResultBean));
        bundle.putString("pay.price", userOrderItem.getOrderAmount() + "");
        bundle.putString("pay.order.no", userOrderItem.getOrderNo());
        bundle.putString("pay.supplier.name", userOrderItem.getShopTitle());
        jumpToAct(ConfirmPayActivity.class, bundle);
    }

    @Override
    public boolean isAbleToRefund(int payStatues, int statues) {
            // True for seven (payStatus, status) pairs: (1,2), (1,3), (3,4), (3,2), (2,2), (2,3)
            // and (4,2). Any other pair, such as (0,0) or (1,1), gives false.
            return (payStatues == 1 && statues == 2) || (payStatues == 1 && statues == 3) || (payStatues
                    == 3 && statues ==4) || (payStatues == 3 && statues == 2) || (payStatues ==2 && statues == 2 ||(payStatues ==2 && statues == 3 || (payStatues ==4 && statues == 2)));
        }

    /**
     * Maps the pair of codes to a status label; both (0,-1) and (2,-1) show "订单取消". A pair not
     * listed, such as payStatus 4 with status 0, leaves the previous text in place.
     */
    public void orderStatus(int status, int payStatus, TextView tvStatus) {
        //付款前状态
        if (payStatus == 0 && status == 0) {
            tvStatus.setText("待付款");
        }
        //支付前已经取消
        else if (payStatus == 0 && status == -1) {
            tvStatus.setText("订单取消");
        }
        //付款后状态（包括退款状态）
        else {
            if (payStatus == 1 && status == 0) {
                tvStatus.setText("待发货");
            } else if (payStatus == 1 && status == 1) {
                tvStatus.setText("已发货");
            } else if (payStatus == 1 && status == 2) {
                tvStatus.setText("确认收货");
            } else if (payStatus == 3 && status == 2) {
                tvStatus.setText("退款成功");

            } else if (payStatus == 3 && status == 4) {
                tvStatus.setText("退货成功");
            } else if (payStatus == 1 && status == 3) {
                tvStatus.setText("退货中");
            } else if (payStatus == 2 && status == 3) {
                tvStatus.setText("同意退款");
            } else if (payStatus == 2 && status == 2) {
                tvStatus.setText("退款中");
            } else if (payStatus == 4 && status == 2) {
                tvStatus.setText("拒绝退款");
            } else if (payStatus == 2 && status == -1) {
                tvStatus.setText("订单取消");
            }
        }
    }

    /**
     * Sets visibility, text and style of the pay-row and receipt-row buttons for each code pair.
     * Some branches only toggle the two rows, leaving the inner buttons as an earlier call set
     * them, hidden by their row. When isHas is true, pairs (1,3), (3,4), (3,2), (2,2), (2,3) and
     * (4,2) hide both rows. Pair (1,2) then shows only a delete button once every line's refund is
     * finished.
     */
    private void btnInOrderStatus(int status, int payStatus, TextView btn, TextView cancel, TextView drawback, TextView drawback_detail, LinearLayout lytRecepit, LinearLayout lytPay, boolean isHas, boolean isFinish) {
        //付款前状态
        if (payStatus == 0 && status == 0) {
            //待付款
            lytPay.setVisibility(View.VISIBLE);

            btn.setVisibility(View.VISIBLE);//付款
            cancel.setVisibility(View.VISIBLE);//取消订单
            drawback.setVisibility(View.GONE);//申请退货
            drawback_detail.setVisibility(View.GONE);
            lytRecepit.setVisibility(View.GONE);
            // btnFunction matches this text to start payment.
            btn.setText("付款");
            btn.setBackgroundResource(R.drawable.bg_border_1_radius_3_solid_red);
            btn.setTextColor(context.getResources().getColor(R.color.white));
            cancel.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            cancel.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 1 && status == 0) {
            //已付款，待发货
            lytPay.setVisibility(View.VISIBLE);

            btn.setVisibility(View.VISIBLE);//提醒发货
            cancel.setVisibility(View.VISIBLE);//取消订单
            drawback.setVisibility(View.GONE);//申请退货
            drawback_detail.setVisibility(View.GONE);
            lytRecepit.setVisibility(View.GONE);
            // btnFunction matches this label to send a shipping reminder.
            btn.setText("提醒发货");
            btn.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            btn.setTextColor(context.getResources().getColor(R.color.color_666666));
            cancel.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            cancel.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 1 && status == 1) {
            //已发货
            lytPay.setVisibility(View.GONE);

            // Shipped: only the receipt row, holding confirm, extend and logistics, is shown.
            lytRecepit.setVisibility(View.VISIBLE);
        } else if (payStatus == 1 && status == 2) {
            if (isHas) {
                // Every line's refund is finished, so the only action left is deleting the order.
                if (isFinish) {
                    lytPay.setVisibility(View.VISIBLE);
                    drawback.setVisibility(View.GONE);//申请退货
                    btn.setVisibility(View.VISIBLE);//删除订单
                    drawback_detail.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);
                    lytRecepit.setVisibility(View.GONE);
                    btn.setText("删除订单");
                    btn.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                    btn.setTextColor(context.getResources().getColor(R.color.color_666666));
                } else {
                    lytPay.setVisibility(View.GONE);
                    lytRecepit.setVisibility(View.GONE);
                }
            } else {
                //确认收货
                drawback.setVisibility(View.VISIBLE);
                // No line refunds, or a single line: the pay row shows only the order-level refund
                // button.
                lytPay.setVisibility(View.VISIBLE);

                btn.setVisibility(View.GONE);
                drawback_detail.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                lytRecepit.setVisibility(View.GONE);
                drawback.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                drawback.setTextColor(context.getResources().getColor(R.color.color_666666));
            }

        } else if (payStatus == 1 && status == 3) {
            //退货中
            if (isHas) {
                lytPay.setVisibility(View.GONE);

                lytRecepit.setVisibility(View.GONE);
            } else {
                // No line refunds, or a single line: the pay row shows only the refund-detail
                // button.
                lytPay.setVisibility(View.VISIBLE);
                drawback.setVisibility(View.GONE);
                btn.setVisibility(View.GONE);
                drawback_detail.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                lytRecepit.setVisibility(View.GONE);
                drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                drawback.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else if (payStatus == 3 && status == 4) {
            //退货成功
            if (isHas) {
                lytPay.setVisibility(View.GONE);
                lytRecepit.setVisibility(View.GONE);
            } else {
                lytPay.setVisibility(View.VISIBLE);
                drawback.setVisibility(View.GONE);
                btn.setVisibility(View.VISIBLE);//删除订单
                drawback_detail.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                lytRecepit.setVisibility(View.GONE);
                btn.setText("删除订单");
                btn.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                btn.setTextColor(context.getResources().getColor(R.color.color_666666));
                drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                drawback.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        }  else if (payStatus == 0 && status == -1) {
            //订单已取消
            lytPay.setVisibility(View.VISIBLE);
            drawback.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);//删除订单
            cancel.setVisibility(View.GONE);//取消订单
            drawback_detail.setVisibility(View.GONE);
            lytRecepit.setVisibility(View.GONE);
            btn.setText("删除订单");
            btn.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            btn.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 2 && status == -1) {
            //订单已取消
            lytPay.setVisibility(View.VISIBLE);
            drawback.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);//删除订单
            cancel.setVisibility(View.GONE);//取消订单
            drawback_detail.setVisibility(View.GONE);
            lytRecepit.setVisibility(View.GONE);
            btn.setText("删除订单");
            btn.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
            btn.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else if (payStatus == 3 && status == 2) {
            if (isHas) {
                lytPay.setVisibility(View.GONE);
                lytRecepit.setVisibility(View.GONE);
            } else {
                lytPay.setVisibility(View.VISIBLE);
                drawback.setVisibility(View.GONE);
                btn.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                drawback_detail.setVisibility(View.VISIBLE);
                lytRecepit.setVisibility(View.GONE);
                btn.setText("删除订单");
                drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                drawback_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
                btn.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                btn.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else if (payStatus == 2 && status == 2) {
            if (isHas) {
                lytPay.setVisibility(View.GONE);

                lytRecepit.setVisibility(View.GONE);
            } else {
                //退款中
                lytPay.setVisibility(View.VISIBLE);
                drawback.setVisibility(View.GONE);
                btn.setVisibility(View.GONE);
                drawback_detail.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                lytRecepit.setVisibility(View.GONE);
                drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                drawback_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else if (payStatus == 2 && status == 3) {

            if (isHas) {
                lytPay.setVisibility(View.GONE);
                lytRecepit.setVisibility(View.GONE);
            } else {
                //同意退款
                lytPay.setVisibility(View.VISIBLE);
                drawback.setVisibility(View.GONE);
                btn.setVisibility(View.GONE);
                drawback_detail.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                lytRecepit.setVisibility(View.GONE);
                drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                drawback_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
            }

        } else if (payStatus == 4 && status == 2) {
            if (isHas) {
                lytPay.setVisibility(View.GONE);
                lytRecepit.setVisibility(View.GONE);
            } else {
                //拒绝退款
                lytPay.setVisibility(View.VISIBLE);
                drawback.setVisibility(View.GONE);
                btn.setVisibility(View.GONE);
                drawback_detail.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                lytRecepit.setVisibility(View.GONE);
                drawback_detail.setBackgroundResource(R.drawable.bg_border_1_c1c1c1_radius_3_white);
                drawback_detail.setTextColor(context.getResources().getColor(R.color.color_666666));
            }
        } else {
            // A pair with no branch above, for example payStatus 4 with status 0, shows neither
            // row.
            lytPay.setVisibility(View.GONE);

            lytRecepit.setVisibility(View.GONE);
        }
    }

}
