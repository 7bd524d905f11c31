/*
 * Confirms an order for a product sample. initData creates the presenter and loads goods detail
 * for the id argument; setViews shows title, shop, price and image and stores amount and shop id
 * in the presenter's takeSampleMd. The shipping address comes from the default address, fetched
 * again on every onStart, or from one picked in ShoppingAddressActivity; the json field records a
 * pick so later default-address callbacks leave it alone. Confirm asks the presenter to add the
 * order, and onSuccess hands payment data to ConfirmPayActivity and closes.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.widget.view.DLitButton;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ProductProp;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.OrderResultBean;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopTakeSamplePresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.AddModifyAddressActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ConfirmPayActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShoppingAddressActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.ITakeSampleView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class TakeSampleFragment extends BaseFragment implements View.OnClickListener, ITakeSampleView {
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(id = R.id.tv_merchants)
    private TextView tvMerchants;
    @InjectView(id = R.id.ll_add_shipping_address)
    private LinearLayout llAddShippingAddress;
    @InjectView(id = R.id.ll_shipping_address)
    private LinearLayout llShippingAddress;
    @InjectView(id = R.id.tv_consignee_name)
    private TextView tvConsigneeName;
    @InjectView(id = R.id.tv_consignee_tel)
    private TextView tvConsigneeTel;
    @InjectView(id = R.id.tv_consignee_address)
    private TextView tvConsigneeAddress;
    @InjectView(id = R.id.tv_sample_price)
    private TextView tvSamplePrice;
    @InjectView(id = R.id.tv_freight)
    private TextView tv_freight;
    @InjectView(id = R.id.amount_payable)
    private TextView amountPayable;
    @InjectView(id = R.id.btn_confirm_pay)
    private DLitButton btnConfirmPay;
    @InjectView(id = R.id.take_sample_img)
    private ImageView take_sample_img;
    @InjectView(id = R.id.edt_other_requirements)
    private DLitEditTextView edt_other_requirements;
    private ShopTakeSamplePresenter shopTakeSamplePresenter;
    public static final String EXTRA_JSON = "takesampleFragment.json";
    /**
     * Request code that marks the address picker's reply in onActivityResult.
     */
    private static final int REQUEST_ADDRESS = 101;
    /**
     * Bundle key for the goods id that initData passes to the presenter's detail request.
     */
    public static final String EXTRA_ID = "takesampleFragment.id";
    private GoodsDetail detail;

    /**
     * Both values are unboxed by putInt, so neither may be null.
     */
    public static TakeSampleFragment newInstance(Integer userId, Integer id) {

        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putInt(EXTRA_ID, id);
        TakeSampleFragment fragment = new TakeSampleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_take_sample;
    }

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.take_sample_confirm);
    }

    @Override
    public void initView() {
        llAddShippingAddress.setOnClickListener(this);
        llShippingAddress.setOnClickListener(this);
        btnConfirmPay.setOnClickListener(this);
    }

    @Override
    public void initData() {

        shopTakeSamplePresenter = new ShopTakeSamplePresenter(context, this);
        // Creates the presenter that onStart also uses, so this must run before the first onStart.
        shopTakeSamplePresenter.getDetail(getArguments().getInt(EXTRA_ID));
    }


    @Override
    public void onSuccess(OrderResultBean orderResultBean) {
        // Records the pay type on the application instance before moving to the payment screen.
        HLApplication.getInstance().setPayType(1);
        Bundle bundle= new Bundle();
        bundle.putString("weixin.pay.data", JsonUtil.toJson(orderResultBean));
        // The price sent on is the amount setViews stored in takeSampleMd, not re-read from the
        // screen.
        bundle.putString("pay.price", String.valueOf(shopTakeSamplePresenter.takeSampleMd.getOrderAmount()));
        // Uses an empty supplier name when no goods detail has arrived yet.
        bundle.putString("pay.supplier.name",detail == null ? "" : detail.getShopTitle());
        bundle.putString("pay.order.no",orderResultBean.getOrderNo());
        jumpToAct(ConfirmPayActivity.class,bundle);
        onFinish();
    }


    @Override
    public String getRemark() {
        return edt_other_requirements.getText().toString();
    }

    @Override
    public void setViews(GoodsDetail detail) {
        if (detail != null) {
            this.detail=detail;
            tvMerchants.setText("商家：" + detail.getShopTitle());
            tvTitle.setText(detail.getProductName());
            tvSamplePrice.setText("¥ " + detail.getSamplePrice() + ResUtile.X2RString(R.string.order_unit));
            amountPayable.setText("¥ " + detail.getSamplePrice() + ResUtile.X2RString(R.string.order_unit));
            // Freight is shown as a fixed 0, so the payable amount equals the sample price: a
            // sample price of 25 shows "¥ 25" plus the unit string in both price fields.
            tv_freight.setText("¥ 0" + ResUtile.X2RString(R.string.order_unit));
            // Stores amount and shop id in the presenter's order model, where onSuccess later
            // reads the amount back.
            shopTakeSamplePresenter.takeSampleMd.setOrderAmount(detail.getSamplePrice());
            shopTakeSamplePresenter.takeSampleMd.setShopId(detail.getShopId());
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
            // An empty URL is passed when the product has no picture; the logo set above is the
            // configured load-failure image.
            bitmapUtils.display(take_sample_img,
                    TextUtils.isEmpty(detail.getProductPic()) ? "" : detail.getProductPic());
        }
        Logger.d("", "" + detail);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every return to this screen, so an address added through
        // AddModifyAddressActivity shows up after it closes.
        shopTakeSamplePresenter.getDefaultUserAddress(HLApplication.getInstance().userId());
    }

    @Override
    public void getKeyPropertySuccess(List<ProductProp> productProps) {

    }

    @Override
    public void getDefaultUserAddressSuccess(UserAddressInfo userAddressInfo) {
        // Skipped once the user has picked an address, so the default never overwrites that
        // choice.
        if (TextUtils.isEmpty(json)) {
            if (userAddressInfo != null) {
                llShippingAddress.setVisibility(View.VISIBLE);
                llAddShippingAddress.setVisibility(View.GONE);
                tvConsigneeName.setText(userAddressInfo.getContactName());
                tvConsigneeTel.setText(userAddressInfo.getContactPhone());
                tvConsigneeAddress.setText("收货地址：" + userAddressInfo.getProvince() + userAddressInfo.getCity() + userAddressInfo.getCounty() + userAddressInfo.getAddress());
                // The default address id becomes the order's delivery address.
                shopTakeSamplePresenter.takeSampleMd.setAddressId(userAddressInfo.getAddressId());
            } else {
                llShippingAddress.setVisibility(View.GONE);
                llAddShippingAddress.setVisibility(View.VISIBLE);
            }
        }

    }
    /**
     * Last address list from onUpdateSuccess; the first entry is the one displayed.
     */
    List<UserAddressInfo> mUserAddressItems;
    /**
     * JSON of the address picked in ShoppingAddressActivity; empty until a pick is made, and while
     * empty the address callbacks may update the display.
     */
    String json;
    @Override
    public void onUpdateSuccess(List<UserAddressInfo> userAddressItems) {
        mUserAddressItems = userAddressItems;
        if (TextUtils.isEmpty(json)) {
            // An empty list switches to the add-address row.
            if (mUserAddressItems.size() > 0) {
                UserAddressInfo defaultAddress = mUserAddressItems.get(0);
                llShippingAddress.setVisibility(View.VISIBLE);
                llAddShippingAddress.setVisibility(View.GONE);
                tvConsigneeName.setText(defaultAddress.getContactName());
                tvConsigneeTel.setText(defaultAddress.getContactPhone());
                tvConsigneeAddress.setText("收货地址：" + defaultAddress.getProvince() + defaultAddress.getCity() + defaultAddress.getCounty() + defaultAddress.getAddress());
            } else {
                llShippingAddress.setVisibility(View.GONE);
                llAddShippingAddress.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADDRESS:
                    if (data != null) {
                         // Saving the JSON here stops later default-address callbacks from
                         // replacing the picked address.
                         json = data.getStringExtra(EXTRA_JSON);
                        UserAddressInfo defaultAddress = JsonUtil.fromJson(json, UserAddressInfo.class);
                        tvConsigneeName.setText(defaultAddress.getContactName());
                        tvConsigneeTel.setText(defaultAddress.getContactPhone());
                        tvConsigneeAddress.setText("收货地址：" + defaultAddress.getProvince() + defaultAddress.getCity() + defaultAddress.getCounty() + defaultAddress.getAddress());
                        // The picked address replaces any default as the order's delivery address.
                        shopTakeSamplePresenter.takeSampleMd.setAddressId(defaultAddress.getAddressId());
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        Bundle b = new Bundle();
        switch (view.getId()) {
            case R.id.ll_add_shipping_address:
                // Started without a result; the refreshed address arrives through the onStart
                // fetch instead.
                startActivity(new Intent(getActivity(), AddModifyAddressActivity.class));
                break;
            case R.id.btn_confirm_pay:
                // The presenter builds the order from takeSampleMd and reports back through
                // onSuccess.
                shopTakeSamplePresenter.addUserOrder();
                break;
            case R.id.ll_shipping_address:
                jumpToActForResult(ShoppingAddressActivity.class, b, REQUEST_ADDRESS);
                break;
        }
    }

}
