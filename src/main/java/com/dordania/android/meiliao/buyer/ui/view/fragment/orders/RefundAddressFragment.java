/*
 * Lets the buyer enter and save a return address: contact name, phone, postcode, a
 * province/city/county/street region and a detailed location. A bottom dialog supplies the region,
 * which is kept in string fields and shown as text. On save, the visible inputs are checked and a
 * UserAddressInfo is built for the presenter. The presenter then calls onUpdateSuccess, which
 * returns the saved address to the caller as JSON and closes the screen. The click handlers use
 * the dialog and presenter that initData creates.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dlit.tool.util.widget.view.DLitTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;
import com.dordania.android.meiliao.buyer.jdcity.BottomDialog;
import com.dordania.android.meiliao.buyer.jdcity.OnAddressSelectedListener;
import com.dordania.android.meiliao.buyer.jdcity.model.City;
import com.dordania.android.meiliao.buyer.jdcity.model.County;
import com.dordania.android.meiliao.buyer.jdcity.model.Province;
import com.dordania.android.meiliao.buyer.jdcity.model.Street;
import com.dordania.android.meiliao.buyer.ui.presenter.shop.ShopAddModifyAddressPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.shop.ShoppingAddressActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IAddAddressView;

/**
 * 保存退货地址
 */
public class RefundAddressFragment extends BaseFragment implements IAddAddressView, OnAddressSelectedListener {

    @InjectView(id = R.id.tv_bar_action)
    TextView tv_bar_action;

    /*重置*/
    @InjectView(id = R.id.edt_postcode)
    DLitEditTextView edt_postcode; /*邮政编码*/
    @InjectView(id = R.id.ll_city_area)
    LinearLayout llCityArea;        /*城市区域*/
    @InjectView(id = R.id.tv_address_select)
    DLitTextView tv_address_select;         /*选择市*/
    @InjectView(id = R.id.edt_floor_door)
    DLitEditTextView edtFloorDoor;  /*楼层*/

    @InjectView(id = R.id.tv_name)
    DLitEditTextView tvName;  /*联系人*/
    @InjectView(id = R.id.tv_phone)
    DLitEditTextView tvPhone;  /*联系电话*/

    @InjectView(id = R.id.btn_save)
    LinearLayout btnSave;   /*保存*/

    BottomDialog dialog;
    /**
     * Names from the last region picked in onAddressSelected. Each is "" when that level was not
     * picked, and all stay null until the first pick.
     */
    String province, city, county, address;
    UserAddressInfo userAddressInfo_fromjson = new UserAddressInfo();

    ShopAddModifyAddressPresenter addModifyAddressPresenter;


    /**
     * Creates the fragment with an empty arguments bundle, since the screen takes no input.
     */
    public static RefundAddressFragment newInstance() {
        Bundle args = new Bundle();
        RefundAddressFragment fragment = new RefundAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /*保存地址成功*/
    @Override
    public void onUpdateSuccess(UserAddressInfo userAddressInfo){
        // Serializes the saved record and returns it under the "address.data" key with RESULT_OK,
        // so the opener gets the stored address, then closes this screen.
        String json = JsonUtil.toJson(userAddressInfo);
        Bundle bundle = new Bundle();
        bundle.putString("address.data",json);

        setResult(RESULT_OK,bundle);
        onFinish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refund_address;
    }

    @Override
    public String getTvBarTitle() {
        return getString(R.string.str_shouhuo_address);
    }

    @Override
    public void initView() {

        // Only the region row and the save button are wired here; the title bar action reaches
        // onAction instead.
        llCityArea.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The dialog reports its pick through onAddressSelected, so it must exist before the
        // region row can be tapped.
        dialog = new BottomDialog(getActivity());
        dialog.setOnAddressSelectedListener(this);

        addModifyAddressPresenter = new ShopAddModifyAddressPresenter(context,this);
        // The title bar action is relabelled as a reset, which onAction handles by clearing the
        // form.
        tv_bar_action.setText("重置");
    }

    @Override
    public void delUserAddressSuccess(){
        // After a delete, the buyer is sent to the address list screen and this one is closed.
        startActivity(new Intent(getActivity(), ShoppingAddressActivity.class));
        onFinish();
    }

    @Override
    protected void onAction() {
        clearInput();
    }

    /**
     * Clears only the visible inputs; the region fields keep the last pick. judgeEmpty checks the
     * shown region text, so saving stays blocked until a region is picked again.
     */
    void clearInput(){
        tv_address_select.setText("");
        edtFloorDoor.setText("");
        edt_postcode.setText("");
        tvName.setText("");
        tvPhone.setText("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_city_area: {
                Toast.makeText(context, "请选择省市区", Toast.LENGTH_SHORT).show();
                // The pick arrives in onAddressSelected, which fills the region text and closes
                // the dialog.
                dialog.show();
                break;
            }
            case R.id.btn_save: {
                // A record is built only when every required field has text; otherwise judgeEmpty
                // has already shown a toast.
                if(judgeEmpty()){
                    UserAddressInfo userAddressInfo = new UserAddressInfo();
                    userAddressInfo.setAddress(edtFloorDoor.getText().toString());
                    userAddressInfo.setCity(city);
                    userAddressInfo.setContactName(tvName.getText().toString());
                    userAddressInfo.setContactPhone(tvPhone.getText().toString());
                    // The street, if any, is appended to the county with no separator. For
                    // example, county "A" and street "B" are sent as "AB", and with no street only
                    // "A" is sent.
                    if(TextUtils.isNotEmpty(address))
                        userAddressInfo.setCounty(county + address);
                    else
                        userAddressInfo.setCounty(county);

                    userAddressInfo.setProvince(province);
                    // The record is tied to the logged-in user id held by the application object.
                    userAddressInfo.setUserId(HLApplication.getInstance().userId());
                    addModifyAddressPresenter.addUserAddress(userAddressInfo);
                }
                break;
            }
        }
    }

    /**
     * Checks name, phone, region, postcode and detail in that order and toasts only the first
     * empty one. It returns true only when all five have text.
     */
    boolean judgeEmpty(){
        if(TextUtils.isEmpty(tvName.getText().toString())){
            Toast.makeText(context, "请输入收货人...", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(tvPhone.getText().toString())){
            Toast.makeText(context, "请输入联系电话...", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(tv_address_select.getText().toString())){
            Toast.makeText(context, "请选择所在地区...", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(edt_postcode.getText().toString())){
            Toast.makeText(context, "请输入邮编号码...", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(edtFloorDoor.getText().toString())){
            Toast.makeText(context, "请输入具体位置...", Toast.LENGTH_SHORT).show();
        }else {
            return true;
        }

        return false;
    }

    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // A null level is stored as an empty string, so the county-plus-street join on save never
        // produces the text "null".
        this.province = province == null ? "" : province.name;
        this.city = city == null ? "" : city.name;
        this.county = county == null ? "" : county.name;
        address = street == null ? "" : street.name;

        // Each picked level goes on its own line, and the first has no leading newline. For
        // example, province P, city C, no county and street S give "P\nC\nS".
        StringBuilder builder = new StringBuilder();
        builder.append(province == null ? "" : province.name)
                .append(city == null ? "" : ("\n" + city.name))
                .append(county == null ? "" : ("\n" + county.name))
                .append(street == null ? "" : ("\n" + street.name));

        tv_address_select.setText(builder.toString());

        // The dialog is closed only after the fields and the text are updated.
        dialog.dismiss();
    }

}
