/*
 * Shows the order confirmation screen. initData parses the order list JSON argument into UserOrder
 * objects and gives them to an OrderConfirmationAdapter, which fills the expandable list; totals
 * and group expansion reach this fragment through setTotal and isExpand. The shipping address
 * arrives through DefaultAddress, setAddressInfo or the results of the add-address and
 * choose-address screens, and its id is what allows confirm-and-pay to proceed. Confirming starts
 * a progress dialog and calls the adapter's getUserAddOrder with that id. Order items that come
 * back through AddOrder go to the presenter together with the shopping type argument. The success
 * callbacks then open either the order list or the payment screen and finish this one.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.orders.CartAddOrder;
import com.dordania.android.meiliao.buyer.domain.vo.shop.OrderResultBean;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserOrder;
import com.dordania.android.meiliao.buyer.ui.presenter.orders.OrderConfirmationPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.OrdersManageActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.AddModifyAddressActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ConfirmPayActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShoppingAddressActivity;
import com.dordania.android.meiliao.buyer.ui.view.adapter.orders.OrderConfirmationAdapter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IOrderConfirmationView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomExpandableListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <功能描述>订单确认
 */
public class OrderConfirmationFragment extends BaseFragment implements IOrderConfirmationView, View.OnClickListener {

    @InjectView(id = R.id.btn_confirm_and_pay)
    TextView btnConfirmAndPay;        //确认支付
    @InjectView(id = R.id.tv_jian)
    TextView tvJian;                    //件数
    @InjectView(id = R.id.tv_type)
    TextView tvType;                    //种类数
    @InjectView(id = R.id.tv_price)
    TextView tvPrice;                 //价格
    @InjectView(id = R.id.lyt_closing)
    LinearLayout lytClosing;

    /**
     * Rounded total stored by setTotal, so the value shown on screen is the same one sent as
     * "pay.price" in AddOrderSuccess.
     */
    private double totalPrice;
    /**
     * Stays 0 until setAddressInfo receives an address with a non-null id; onClick will not place
     * an order while it is 0, and a later address with a null id keeps the previous value.
     */
    private int addressId; //默认选中的地址


    private OrderConfirmationPresenter presenter;
    private OrderConfirmationAdapter OrderAdapter;


    @InjectView(id = R.id.ex_lv)
    CustomExpandableListView exLv;
    @InjectView(id = R.id.tv_consignee_name)
    TextView tvConsigneeName;
    @InjectView(id = R.id.tv_consignee_tel)
    TextView tvConsigneeTel;
    @InjectView(id = R.id.tv_consignee_address)
    TextView tvConsigneeAddress;

    @InjectView(id = R.id.ll_add_shipping_address)
    private LinearLayout llAddShippingAddress;
    @InjectView(id = R.id.ll_shipping_address)
    private LinearLayout llShippingAddress;

    public static final int REQUEST_CODE_ADDRESS = 116;
    public static final int REQUEST_CODE_ADD_ADDRESS = 113;


    public List<UserOrder> storeData = new ArrayList<>();
    /**
     * Parsed from the fragment argument in initData and reused in AddOrderSuccess to build the
     * supplier name for the payment screen.
     */
    private List<UserOrder> userOrders;
    public static final String SHOPPING_TYPE = "shopping.type";

    /**
     * initData reads the JSON back under "closing.orders.list", and AddOrder passes the shopping
     * type read back under SHOPPING_TYPE to the presenter.
     */
    public static OrderConfirmationFragment newInstance(String str, int shoppingType) {
        Bundle args = new Bundle();
        OrderConfirmationFragment fragment = new OrderConfirmationFragment();
        args.putString("closing.orders.list", str);
        args.putInt(SHOPPING_TYPE, shoppingType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_buy_now;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.order_confirmation);
    }

    @Override
    public void initView() {
        llAddShippingAddress.setOnClickListener(this);
        llShippingAddress.setOnClickListener(this);
        btnConfirmAndPay.setOnClickListener(this);
        // Returning true consumes the group click, so tapping a shop header shows its index but
        // never collapses or expands the group.
        exLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Toast.makeText(getActivity(), "" + groupPosition, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // Returning false leaves the list's own child-click handling in place after the toast.
        exLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Toast.makeText(getActivity(), "" + groupPosition + childPosition, Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        exLv.setFocusable(false);
    }

    @Override
    public void initData() {
        // The presenter is created before the adapter so that it is ready when callbacks from the
        // adapter start arriving.
        presenter = new OrderConfirmationPresenter(context, this);
        String str = getArguments().getString("closing.orders.list");
        userOrders = JsonUtil.fromJsonList(str, UserOrder.class);
        OrderAdapter = new OrderConfirmationAdapter(userOrders, getActivity(), this);
        exLv.setAdapter(OrderAdapter);
        // These two calls come after setAdapter because isExpand acts on the groups of exLv, which
        // exist only once the adapter is attached.
        OrderAdapter.getTotal();
        OrderAdapter.isExpand(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_shipping_address:
                jumpToActForResult(AddModifyAddressActivity.class, null, REQUEST_CODE_ADD_ADDRESS);
                break;
            case R.id.btn_confirm_and_pay:
                // 0 means no address has been chosen, so the user is told to add one instead of
                // starting the order.
                if (this.addressId != 0) {
                    presenter.startProgressDialog("");
                    OrderAdapter.getUserAddOrder(this.addressId);
                } else {
                    showMessage("请先填写收货地址");
                }
                break;
            case R.id.ll_shipping_address:
                jumpToActForResult(ShoppingAddressActivity.class, null, REQUEST_CODE_ADDRESS);
                break;
        }
    }

    @Override
    public void isExpand(boolean isExpand, int loopSize) {
        // Visits group indices 0 to loopSize - 1; a loopSize of 0 or less leaves every group
        // unchanged.
        for (int i = 0; i < loopSize; i++) {
            if (isExpand) {
                exLv.expandGroup(i);
            } else {
                exLv.collapseGroup(i);
            }
        }
    }

    @Override
    public void setTotal(int type, int num, Double price) {
        tvJian.setText(num + "件（含运费）");
        tvType.setText(type + "种");
        // The pattern keeps at most two decimals, and US symbols force '.' as the separator so
        // that Double.valueOf can parse the result; for example 3.456 formats to "3.46", and 12.0
        // formats to "12" and is then shown as "12.0".
        DecimalFormat df = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
        Double d = Double.valueOf(df.format(price));
        tvPrice.setText("¥ " + d + ResUtile.X2RString(R.string.order_unit));
        totalPrice = d;
    }

    @Override
    public void DefaultAddress(UserAddressInfo userAddressInfo) {
        this.setAddressInfo(userAddressInfo);
    }

    @Override
    public void setAddressInfo(UserAddressInfo userAddressInfo) {
        // A null address shows only the add-address panel and leaves addressId unchanged.
        if (userAddressInfo != null) {
            llShippingAddress.setVisibility(View.VISIBLE);
            llAddShippingAddress.setVisibility(View.GONE);

            tvConsigneeName.setText(userAddressInfo.getContactName());
            tvConsigneeTel.setText(userAddressInfo.getContactPhone());
            tvConsigneeAddress.setText("收货地址：" + userAddressInfo.getProvince() + userAddressInfo.getCity() +
                    userAddressInfo.getCounty() + userAddressInfo.getAddress());
            // A non-null address with an empty contact name is treated as no address, which
            // overrides the visibility set just above.
            if ((TextUtils.isNotEmpty(userAddressInfo.getContactName()))) {
                llAddShippingAddress.setVisibility(View.GONE);
                llShippingAddress.setVisibility(View.VISIBLE);
            } else {
                llAddShippingAddress.setVisibility(View.VISIBLE);
                llShippingAddress.setVisibility(View.GONE);
            }
            if (userAddressInfo.getAddressId() != null) {
                this.addressId = userAddressInfo.getAddressId();
            }

        } else {
            llShippingAddress.setVisibility(View.GONE);
            llAddShippingAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * After a cart order, the buyer's order list is opened, this screen is finished, and a
     * broadcast tells the shopping cart to refresh.
     */
    @Override
    public void CartAddOrderSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("saler.or.buyer", "buyer");
        jumpToAct(OrdersManageActivity.class, bundle);
        onFinish();
        context.sendBroadcast(HLIntent.refreshShopCart());
    }

    @Override
    public void AddOrderSuccess(OrderResultBean orderResultBean) {
        String shopTitle = "";
        HLApplication.getInstance().setPayType(2);
        // Shop titles are joined with "、" and the trailing separator is cut off by the substring
        // below; for example, shops A and B give "A、B、" and then "A、B".
        for (UserOrder userOrder : userOrders) {
            shopTitle = shopTitle + userOrder.getShopTitle() + "、";
        }
        Bundle bundle = new Bundle();
        bundle.putString("weixin.pay.data", JsonUtil.toJson(orderResultBean));
        bundle.putString("pay.order.no", orderResultBean.getOrderNo());
        bundle.putString("pay.supplier.name", shopTitle.substring(0, shopTitle.length() - 1));
        bundle.putString("pay.price", String.valueOf(totalPrice));
        jumpToAct(ConfirmPayActivity.class, bundle);
        onFinish();
    }

    @Override
    public void AddOrder(List<CartAddOrder> cartAddOrderItems) {
        // A null or empty item list sends nothing to the presenter.
        if (CollectsUtil.isNotEmpty(cartAddOrderItems)) {
            presenter.setCartAddOrderItems(cartAddOrderItems);
            presenter.AddOrder(getArguments().getInt(SHOPPING_TYPE));
        }
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any result other than OK, such as a cancelled picker, leaves the current address as it
        // is.
        if (resultCode == Activity.RESULT_OK) {
            String json;
            switch (requestCode) {
                case REQUEST_CODE_ADD_ADDRESS:  //添加地址成功
                    if (data != null) {
                        json = data.getStringExtra("address.data");
                        UserAddressInfo userAddressInfo = JsonUtil.fromJson(json, UserAddressInfo.class);
                        this.setAddressInfo(userAddressInfo);
                    }
                    break;

                case REQUEST_CODE_ADDRESS:   //选择一条地址
                    if (data != null) {
                        // The choose-address screen returns its JSON under a different extra key
                        // from the add-address screen.
                        json = data.getStringExtra("takesampleFragment.json");
                        UserAddressInfo userAddressInfo = JsonUtil.fromJson(json, UserAddressInfo.class);
                        this.setAddressInfo(userAddressInfo);
                    }
                    break;
            }
        }
    }
}
