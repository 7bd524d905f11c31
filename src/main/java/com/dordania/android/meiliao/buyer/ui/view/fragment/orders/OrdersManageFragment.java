/*
 * Lists the user's orders as seller or buyer, depending on the argument, in a sticky-header list
 * with pull-to-refresh and load-more. initData builds a GetUserOrderEntity filter and hands that
 * same object to OrdersManagePresenter. selectStatues and selectTime later change its status and
 * time fields and then trigger a refresh, so the presenter reloads with the new filter. Pages of
 * UserOrderInfo come back through creatAdapter and LoadSuccess. Order actions such as cancel, pay,
 * check, delay and delete are passed on to the presenter, and the navigation callbacks open
 * detail, refund and logistics screens. The list refreshes on every onResume and updates when a
 * REFRESH_LIST broadcast arrives.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.orders.GetUserOrderEntity;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBean;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderInfo;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserRefundInfo;
import com.dordania.android.meiliao.buyer.ui.presenter.orders.OrdersManagePresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.BusinessSuccessActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.LogisticsDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.OrderDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundDetailActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.RefundSuccessedActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.OrdesManageAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IOrdersManageView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.date.CalendarDialog;
import com.dordania.android.meiliao.buyer.widget.PullToRefreshView.PullToRefreshLayout;
import com.dordania.android.meiliao.buyer.widget.StickyListHeaders.StickyListHeadersListView;
import com.dordania.android.meiliao.buyer.widget.popup.OrderPopupWindow;

import java.util.Arrays;
import java.util.List;

/**
 * <功能描述>订单管理界面Fragment
 *
 */
public class OrdersManageFragment extends BaseFragment implements IOrdersManageView, AdapterView.OnItemClickListener, OrderPopupWindow.OrderPopupListener,
        PullToRefreshLayout.OnRefreshListener {
    @InjectView(id = R.id.lv_order_manage)
    private StickyListHeadersListView lvOrderManage;
    private OrdesManageAdapter adapter;
    @InjectView(id = R.id.refresh_view)
    private PullToRefreshLayout refreshLayout;
    @InjectView(id = R.id.tv_bar_title)
    private TextView tvBarTitle;
    @InjectView(id = R.id.tv_bar_action)
    private TextView tvBarAction;
    /**
     * Labels for the title popup: arr holds the time ranges, and arr2 holds the status filters in
     * the same order as cases 0 to 3 of selectStatues (all, waiting to pay, waiting to ship,
     * waiting to confirm receipt).
     */
    private String[] arr = {ResUtile.X2RString(R.string.str_unlimited_time), ResUtile.X2RString(R.string.in_one_week), ResUtile.X2RString(R.string.in_one_month), ResUtile.X2RString(R.string.in_three_month)};
    private String[] arr2 = {ResUtile.X2RString(R.string.all), ResUtile.X2RString(R.string.wait_to_pay), ResUtile.X2RString(R.string.wait_to_ship), ResUtile.X2RString(R.string.confirm_to_receipt)};
    @InjectView(id = R.id.bar_line)
    private ImageView barLine;
    private OrderPopupWindow orderPopupWindow;
    private Drawable downHui, downRed;
    /**
     * Tracks which arrow the title shows: onClick flips it, and dialogonDismiss sets it back to
     * false.
     */
    private boolean isDown;
    /**
     * Query filter shared with the presenter; the filter callbacks mutate it in place instead of
     * replacing it.
     */
    private GetUserOrderEntity entity;
    private CalendarDialog mCalendarDialog;
    private OrdersManagePresenter presenter;

    public static OrdersManageFragment newInstance(String SALER_OR_BUYER) {
        Bundle args = new Bundle();
        args.putString("saler.or.buyer", SALER_OR_BUYER);
        OrdersManageFragment fragment = new OrdersManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_orders_manage;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.lqj_my_order);
    }

    @Override
    public void initView() {
        // setCompoundDrawables draws using each drawable's own bounds, so both arrows get fixed 10
        // x 6 dp bounds here before they are ever set on the title.
        downHui = context.getResources().getDrawable(R.mipmap.order_down_hui);
        downRed = context.getResources().getDrawable(R.mipmap.order_down_red);
        int width = DipUtil.dip2px(context, 10);
        int height = DipUtil.dip2px(context, 6);
        downHui.setBounds(0, 0, width, height);
        downRed.setBounds(0, 0, width, height);
        refreshLayout.setOnRefreshListener(this);
        lvOrderManage.setOnItemClickListener(this);
        tvBarTitle.setOnClickListener(this);
        tvBarAction.setVisibility(View.GONE);
        lvOrderManage.setOnMyStickListener(new StickyListHeadersListView.MyStickListener() {
            @Override
            public void isHide(boolean b) {
            }
        });
        barLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        entity = new GetUserOrderEntity();
        // Both branches set order type 2 and the user id; only the seller branch also adds the
        // shop id to the filter.
        if ("saler".equals(getArguments().getString("saler.or.buyer"))) { //是否是商家
            entity.setSalerOrBuyer("saler");
            entity.setOrderType(2);
            entity.setUserId(HLApplication.getInstance().userId());
            entity.setShopId(HLApplication.getInstance().shopId());
            presenter = new OrdersManagePresenter(context, this, entity);
        } else {
            entity.setSalerOrBuyer("buyer");
            entity.setOrderType(2);
            entity.setUserId(HLApplication.getInstance().userId());
            presenter = new OrdersManagePresenter(context, this, entity);
        }
        mCalendarDialog = CalendarDialog.newInstance(this);
        orderPopupWindow = new OrderPopupWindow(context, Arrays.asList(arr), Arrays.asList(arr2), OrdersManageFragment.this);
        orderPopupWindow.setOnOrderPopupListener(OrdersManageFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen resumes, for example after returning from a detail or
        // refund screen, which keeps statuses current.
        presenter.refresh();
    }

    @Override
    public void update(List<UserOrderInfo> userOrderInfos) {

    }

    @Override
    public void delOrder(final int orderId) {
        presenter.delOrder(orderId);
    }

    /**
     * Nothing opens when there is no refund info.
     */
    @Override
    public void jumpRefundActivity(UserRefundInfo userRefundInfo) {
        Bundle bundle = new Bundle();
        if (userRefundInfo != null) {
            bundle.putString("order.refound.data", JsonUtil.toJson(userRefundInfo));
            jumpToAct(RefundActivity.class, bundle);
        }

    }

    @Override
    public void UserOrderCancel(Integer ordeId, Integer userId) {
        // These callbacks pass order ids straight to the presenter and keep no state in the
        // fragment.
        presenter.UserOrderCancel(ordeId, userId);
    }


    @Override
    public void UserOrderCheck(Integer ordeId, int orderType) {
        presenter.userOrderCheck(ordeId, orderType);
    }

    @Override
    public void UserOrderPay(Integer ordeId) {
        presenter.userOrderPay(ordeId);
    }

    @Override
    public void UserOrderDelayTime(Integer ordeId) {
        presenter.userOrderDelayTime(ordeId);
    }

    @Override
    public void BusinessSuccess(int orderType) {
        Bundle bundle = new Bundle();
        bundle.putInt("orderType", orderType);
        jumpToAct(BusinessSuccessActivity.class, bundle);
    }

    @Override
    public void jumpRefundDetailActivity(RefundDetailBean refundDetailBean) {
        Bundle bundle = new Bundle();
        bundle.putString("refund.detail.bean", JsonUtil.toJson(refundDetailBean));
        jumpToAct(RefundDetailActivity.class, bundle);
    }

    /**
     * A refresh replaces the adapter with the first page; a load-more appends to the existing
     * adapter, so a refresh must have run before any load-more.
     */
    @Override
    public void creatAdapter(List<UserOrderInfo> userOrderInfos, boolean isRefresh) {
        if (isRefresh) {
            adapter = new OrdesManageAdapter(context, userOrderInfos, this);
            lvOrderManage.setAdapter(adapter);
        } else {
            adapter.update(userOrderInfos);
        }
    }

    @Override
    public void viewLogistics(UserOrderInfo userOrderInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("saler.or.buyer", "buyer");
        bundle.putString("orderId", "" + userOrderInfo.getOrderId());
        // The logistics screen uses the first cart item's picture, so the order needs at least one
        // item.
        bundle.putString("logistics.pic", userOrderInfo.getShopCartItems().get(0).getProductPic());
        jumpToAct(LogisticsDetailActivity.class, bundle);
    }

    @Override
    public void jumpToOrderDetail(Integer orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userorder.data", orderId);
        jumpToAct(OrderDetailActivity.class, bundle);
    }

    @Override
    public void LoadSuccess(boolean isRefresh) {
        // Closes whichever indicator matches the request that just finished: pull-to-refresh or
        // load-more.
        if (isRefresh) {
            refreshLayout.refreshFinish(0);
        } else {
            refreshLayout.loadmoreFinish(0);
        }

    }

    @Override
    public void viewOrderDetail(int orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt("userorder.data", orderId);
        jumpToAct(OrderDetailActivity.class, bundle);
    }

    @Override
    public void MoneyToGo() {
        jumpToAct(RefundSuccessedActivity.class, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the tapped row to its order id through the adapter and opens the same detail screen
        // as viewOrderDetail.
        viewOrderDetail(adapter.getUserOrderInfo(position).getOrderId());
    }

    @Override
    public void getDate(String inday, String outday) {
        orderPopupWindow.getDate(inday, outday);
    }

    @Override
    public void showDialog() {
        // Toggles the calendar: showing it if hidden, dismissing it if visible; dates picked in it
        // are sent to the popup through getDate.
        if (mCalendarDialog.isVisible()) {
            mCalendarDialog.dismiss();
        } else {
            mCalendarDialog.show(getChildFragmentManager(), "date");
        }
    }

    @Override
    public void noticeSendOrder(UserOrderInfo orderInfo) {
        presenter.noticeSendOrder(orderInfo);
    }

    @Override
    public void dialogonDismiss() {
        // Restores the closed look of the bar: hidden line, grey arrow, and isDown false.
        barLine.setVisibility(View.INVISIBLE);
        tvBarTitle.setCompoundDrawables(null, null, downHui, null);
        isDown = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bar_title:
                // The popup is anchored to bar_line and shown on every click, while the arrow
                // colour alternates with isDown.
                barLine.setVisibility(View.VISIBLE);
                orderPopupWindow.showPop(findViewById(R.id.bar_line));
                if (!isDown) {
                    tvBarTitle.setCompoundDrawables(null, null, downRed, null);
                    isDown = true;
                } else {
                    tvBarTitle.setCompoundDrawables(null, null, downHui, null);
                    isDown = false;
                }
                break;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        presenter.refresh();
    }

    /**
     * 更多
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        presenter.loadMore();
    }

    @Override
    public void selectStatues(int position) {
        // Each position sets a pay status and order status pair, for example 2 sets pay status 1
        // and status 0. Position 0 clears both to null, and any other position leaves the filter
        // unchanged but still refreshes.
        switch (position) {
            case 0:
                entity.setPayStatus(null);
                entity.setStatus(null);
                break;
            case 1:
                entity.setPayStatus(0);
                entity.setStatus(0);
                break;
            case 2:
                entity.setPayStatus(1);
                entity.setStatus(0);
                break;
            case 3:
                entity.setPayStatus(1);
                entity.setStatus(2);
                break;
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public void selectTime(String startTime, String endTime) {
        // Both bounds are replaced together before the refresh, so the query never mixes an old
        // start with a new end.
        entity.setEndTime(endTime);
        entity.setStartTime(startTime);
        refreshLayout.autoRefresh();
    }


    @Override
    public void initBroadReceiver() {
        // Registered for REFRESH_LIST; each broadcast asks the presenter to update the current
        // list.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getIntExtra(HLAction.COLLECT_GOODS_SUCCESS, HLConstant._ID);

                presenter.update();
            }
        }, HLAction.REFRESH_LIST);
    }

}
