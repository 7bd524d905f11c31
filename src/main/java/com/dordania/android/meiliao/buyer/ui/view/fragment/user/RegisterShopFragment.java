/*
 * Collects the details needed to register a shop (name, address, phone and main business
 * categories) and submits them through a ShopRegisterPresenter that holds this fragment as its
 * view. Tapping the name or phone row opens ShopUpdateActivity directly. Tapping the address or
 * category row goes through the presenter, which calls back jumpToUpdateAddress or jumpToEditMain
 * to open the matching screen for a result. onActivityResult matches each result by request code
 * and hands the value to the presenter, while the IRegisterShopView callbacks below fill the text
 * views. The commit button works only while the agreement box is checked, and a field still
 * showing the placeholder text blocks the submit.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.ui.presenter.user.ShopRegisterPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.CategoryMainBusinessActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopAddressActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShopUpdateActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.AgreementActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IRegisterShopView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.html.HtmlUtil;

import java.util.List;

/**
 * 商家信息填写
 */
public class RegisterShopFragment extends BaseFragment implements IRegisterShopView {

    /**
     * Argument key for the registering phone number, read in initData. SalerUserCenterFragment
     * also puts the user's mobile under this key before starting RegisterShopActivity.
     */
    public static final String EXTRA_PHONE = "registerShopFragment.phone";
    /**
     * Request codes tell onActivityResult which row's screen is returning, so the four values must
     * stay distinct.
     */
    private static final int REQUEST_NAME = 2;
    private static final int REQUEST_ADDRESS = 3;
    private static final int REQUEST_MAIN = 4;
    private static final int REQUEST_PHONE = 5;

    @InjectView(id = R.id.lyt_name)
    private LinearLayout lytName;

    @InjectView(id = R.id.lyt_address)
    private LinearLayout lytAddress;

    @InjectView(id = R.id.lyt_phone)
    private LinearLayout lytPhone;

    @InjectView(id = R.id.lyt_main)
    private LinearLayout lytMain;

    @InjectView(id = R.id.tv_name)
    private TextView tvName;

    @InjectView(id = R.id.tv_address)
    private TextView tvAddress;

    @InjectView(id = R.id.tv_phone)
    private TextView tvPhone;

    @InjectView(id = R.id.tv_main)
    private TextView tvMain;
    @InjectView(id = R.id.ck_agree)
    private CheckBox ckAgree;
    @InjectView(id = R.id.tv_agreement)
    private TextView tvAgreement;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;

    private String param = null;
    private ShopRegisterPresenter presenter;

    /**
     * Use this factory to create the fragment: initData reads the phone from getArguments(), which
     * would be null if the fragment were built without arguments.
     */
    public static RegisterShopFragment newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PHONE, phone);
        RegisterShopFragment fragment = new RegisterShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.shop_info_add;
    }


    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.perfect_shop_info);
    }

    @Override
    public void initView() {
        lytName.setOnClickListener(this);
        lytAddress.setOnClickListener(this);
        lytPhone.setOnClickListener(this);
        lytMain.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        // Builds the agreement label by joining the plain read_and_accept text with the
        // register_ml_pact text passed through HtmlUtil.parseRed, then parses the whole string as
        // HTML.
        tvAgreement.setText(Html.fromHtml(ResUtile.X2RString(R.string.read_and_accept) + HtmlUtil.parseRed(ResUtile.X2RString(R.string.register_ml_pact))));
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToAct(AgreementActivity.class, null);
            }
        });
        // The button starts disabled with the disabled background, and the checkbox listener below
        // switches both. The text stays white in either state.
        btnCommit.setEnabled(false);
        btnCommit.setBackgroundResource(R.drawable.bg_border_radius_5_disable);
        btnCommit.setTextColor(getResources().getColor(R.color.white));
        ckAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btnCommit.setEnabled(true);
                    btnCommit.setBackgroundResource(R.drawable.bg_radius_5_red);
                    btnCommit.setTextColor(getResources().getColor(R.color.white));
                }else {
                    btnCommit.setEnabled(false);
                    btnCommit.setBackgroundResource(R.drawable.bg_border_radius_5_disable);
                    btnCommit.setTextColor(getResources().getColor(R.color.white));
                }

            }
        });
        // The box is already unchecked, so this does not fire the listener; the disabled state set
        // just above is what takes effect.
        ckAgree.setChecked(false);
    }

    @Override
    public void initData() {
        presenter = new ShopRegisterPresenter(context, this, getArguments().getString(EXTRA_PHONE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the category case fills this value, which it shows as the main-business text.
        String selectStr = "";
        // A cancelled screen leaves every field as it was. For an OK result, data is read without
        // a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NAME:
                    // The name and the phone both come back under "updateFragment.out"; only the
                    // request code tells them apart.
                    param = data.getStringExtra("updateFragment.out");
                    presenter.setShopTitle(param);
                    break;
                case REQUEST_ADDRESS:
                    param = data.getStringExtra("shopAddressFragment.out");
                    // The address screen returns a JSON string that is parsed into an Address
                    // before the presenter gets it.
                    Address ads = JsonUtil.fromJson(param, Address.class);
                    presenter.setAddress(ads);
                    break;
                case REQUEST_MAIN: {
                    // This local shadows the field param, so the field keeps its previous value.
                    // The category JSON goes to the presenter, selectStr is shown as-is, and idStr
                    // is kept for the submit.
                    String param = data.getStringExtra("categoryFragment.out");
                    selectStr = data.getStringExtra("selectStr");
                    tvMain.setText(selectStr);
                    idStr = data.getStringExtra("idStr");
                    presenter.setShopMain(JsonUtil.fromJsonList(param, CategoryItem.class));
                    break;
                }
                case REQUEST_PHONE:
                    param = data.getStringExtra("updateFragment.out");
                    presenter.setShopPhone(param);
                    break;
            }
        }
    }

    /**
     * Category ids returned by the category screen and passed to onRegister. It stays empty until
     * a category has been chosen.
     */
    String idStr = "";

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        switch (v.getId()) {
            case R.id.lyt_name:
                // Name and phone share ShopUpdateActivity. The type string selects the mode, and
                // the current label is passed as the starting value.
                args.putString("updateFragment.type", "register.name");
                args.putString("updateFragment.data", tvName.getText().toString());
                jumpToActForResult(ShopUpdateActivity.class, args, REQUEST_NAME);
                break;
            case R.id.lyt_address:
                presenter.jumpToUpdateAddress();
                break;
            case R.id.lyt_phone:
                args.putString("updateFragment.type", "register.phone");
                args.putString("updateFragment.data", tvPhone.getText().toString());
                jumpToActForResult(ShopUpdateActivity.class, args, REQUEST_PHONE);
                break;
            case R.id.lyt_main:
                presenter.jumpToEditMain();
                break;
            case R.id.btn_commit:
                String name = tvName.getText().toString();
                String address = tvAddress.getText().toString();
                String Main = tvMain.getText().toString();
                // A field counts as unfilled while its label still equals please_print. The phone
                // is not checked. For example, a filled name with the address still on the
                // placeholder calls showErrorMessage(false, true, …) and shows write_shop_address.
                if (TextUtils.isEqual(name, context.getString(R.string.please_print))
                        || TextUtils.isEqual(address, context.getString(R.string.please_print))
                        || TextUtils.isEqual(Main, context.getString(R.string.please_print))) {
                    showErrorMessage(TextUtils.isEqual(name, context.getString(R.string.please_print)), TextUtils.isEqual(address, context.getString(R.string.please_print)),
                            TextUtils.isEqual(Main, context.getString(R.string.please_print)));
                } else {
                    presenter.onRegister(idStr);
                }
                break;
        }
    }

    /**
     * Reports only the first missing field, checked in the order name, address, main business.
     */
    private void showErrorMessage(boolean isNameNot, boolean isAddressNot,
                                  boolean isMainNot) {
        if (isNameNot) {
            showMessage(context.getString(R.string.write_shop_name));
        } else if (isAddressNot) {
            showMessage(context.getString(R.string.write_shop_address));
        } else if (isMainNot) {
            showMessage(context.getString(R.string.write_shop_main));
        }
    }

    @Override
    public void setShopName(String shopName) {
        tvName.setText(shopName);
    }

    @Override
    public void setShopPhone(String shopPhone) {
        tvPhone.setText(shopPhone);
    }

    /**
     * Left empty because the main-business text is set directly in onActivityResult from
     * selectStr.
     */
    @Override
    public void setShopMain(String shopMain) {

    }

    @Override
    public void setShopAddress(Address address) {
        // Joins the parts with no separator: province, then city, region and detail.
        String addressStr = address.getProvinceName() + address.getCityName() + address.getRegName() + address.getDetail();
        tvAddress.setText(addressStr);
    }

    @Override
    public void onRegisterSuccess() {
        // Sends the HLIntent.register() broadcast, opens MainActivity and then closes this screen.
        context.sendBroadcast(HLIntent.register());
        jumpToAct(MainActivity.class, null);
        onFinish();
    }

    @Override
    public void jumpToUpdateAddress(Address address) {
        Bundle args = new Bundle();
        // Passes the current address as JSON together with a flag marking that the call comes from
        // registration.
        args.putString("shopAddressFragment.address", JsonUtil.toJson(address));
        args.putBoolean("shopAddressFragment.from_register", true);
        jumpToActForResult(ShopAddressActivity.class, args, REQUEST_ADDRESS);
    }

    @Override
    public void jumpToEditMain(List<CategoryItem> items) {
        Bundle args = new Bundle();
        // A null or empty selection is sent as an empty string rather than as a JSON list.
        if (CollectsUtil.isEmpty(items)) {
            args.putString("CategoryMainBusinessFragment.item", "");
        } else {
            args.putString("CategoryMainBusinessFragment.item", JsonUtil.toJson(items));
        }
        args.putInt("CategoryMainBusinessFragment.goods_type", 8);
        jumpToActForResult(CategoryMainBusinessActivity.class, args, REQUEST_MAIN);
    }
}
