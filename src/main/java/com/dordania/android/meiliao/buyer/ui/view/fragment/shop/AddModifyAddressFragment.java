/*
 * Screen for adding a new shipping address or editing an existing one; the mode depends on whether
 * the fragment arguments carry a non-empty address JSON. In edit mode initData fills the form from
 * that JSON and shows a delete action, and in add mode it leaves the form empty with the default
 * checkbox ticked. Region picks from the bottom dialog arrive through onAddressSelected and are
 * stored in the province, city, county and address fields. Save validates the form, builds a
 * UserAddressInfo and hands it to the presenter, which reports back through onUpdateSuccess or
 * delUserAddressSuccess.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;

public class AddModifyAddressFragment extends BaseFragment implements IAddAddressView, OnAddressSelectedListener {

    public static final String EXTRA_JSON = "AddModifyAddressFragment.json";
    /**
     * A null or empty json argument makes the fragment run in add mode; any non-empty string is
     * parsed as UserAddressInfo in edit mode.
     */
    public static AddModifyAddressFragment newInstance(String json) {
        Bundle args = new Bundle();
        args.putString(EXTRA_JSON, json);
        AddModifyAddressFragment fragment = new AddModifyAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @InjectView(id = R.id.ll_set_default_address)
    LinearLayout llSetDefaultAddress;
    @InjectView(id = R.id.img_select)
    ImageView imgSelect;
    @InjectView(id = R.id.tv_set_default_address)
            DLitTextView tvSetDefaultAddress;
    @InjectView(id = R.id.edt_floor_door)
    DLitEditTextView edtFloorDoor;
    @InjectView(id = R.id.btn_save)
    LinearLayout btnSave;
    @InjectView(id = R.id.tv_phone)
    DLitEditTextView tvPhone;
    @InjectView(id = R.id.tv_name)
    DLitEditTextView tvName;
    @InjectView(id = R.id.ll_city_area)
    LinearLayout llCityArea;
    @InjectView(id = R.id.ckb_defaul)
    CheckBox ckbDefaul;
    @InjectView(id = R.id.tv_address_select)
    DLitTextView tv_address_select;
    @InjectView(id = R.id.tv_bar_action)
    TextView tv_bar_action;
    /**
     * Holds the parsed address in edit mode; in add mode it stays as this blank instance, whose id
     * fields are what the delete action would send.
     */
    UserAddressInfo userAddressInfo_fromjson=new UserAddressInfo();
    @InjectView(id = R.id.edt_street)
    DLitEditTextView edtStreet;

    @Override
    public void onUpdateSuccess(UserAddressInfo userAddressInfo) {
        // The saved address goes back to the caller as JSON under the key "address.data" with
        // RESULT_OK, and then the screen closes.
        String json = JsonUtil.toJson(userAddressInfo);
        Bundle bundle = new Bundle();
        bundle.putString("address.data", json);
        setResult(RESULT_OK, bundle);
        onFinish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_add_modify_address;
    }

    @Override
    public String getTvBarTitle() {
        // The same emptiness check as initData and the save branch, so the title, the form
        // contents and the add/update choice always agree on the mode.
        String s=getArguments().getString(EXTRA_JSON);
        return TextUtils.isNotEmpty(s)?"编辑地址":"添加地址";
    }

    @Override
    protected int getImgRightResId() {
        return R.mipmap.imag_to_cross;
    }

    @Override
    public void initView() {
        llSetDefaultAddress.setOnClickListener(this);
        llCityArea.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Flips the default-address state: the value passed in is the current checked state, and the
     * opposite state is applied together with its text colour and checkbox background.
     */
    private void closeTakeSample(boolean checked) {
        if (checked) {
            ckbDefaul.setChecked(false);
            tvSetDefaultAddress.setTextColor(context.getResources().getColor(R.color.color_666666));
            ckbDefaul.setBackgroundResource(R.mipmap.ic_check_up);
        } else {
            ckbDefaul.setChecked(true);
            tvSetDefaultAddress.setTextColor(context.getResources().getColor(R.color.color_f41212));
            ckbDefaul.setBackgroundResource(R.mipmap.imag_modify_address_tick);
        }
    }
    BottomDialog dialog;
    ShopAddModifyAddressPresenter addModifyAddressPresenter;
    @Override
    public void initData() {
        // The dialog and presenter are created before the edit-mode branch, so onAction and
        // onClick can use them in either mode.
        dialog = new BottomDialog(getActivity());
        dialog.setOnAddressSelectedListener(this);
        addModifyAddressPresenter = new ShopAddModifyAddressPresenter(context, this);
        String s=getArguments().getString(EXTRA_JSON);

        if(TextUtils.isNotEmpty(s)){
            tv_bar_action.setText(ResUtile.X2RString(R.string.delect));
           userAddressInfo_fromjson=JsonUtil.fromJson(getArguments().getString(EXTRA_JSON),UserAddressInfo.class);
           tvName.setText(userAddressInfo_fromjson.getContactName());
           tvPhone.setText(userAddressInfo_fromjson.getContactPhone());
           // Seeding the region fields here lets an edit be saved without reopening the region
           // picker; the label joins the three names with no separator.
           province=userAddressInfo_fromjson.getProvince();
           city=userAddressInfo_fromjson.getCity();
           county=userAddressInfo_fromjson.getCounty();
           tv_address_select.setText(userAddressInfo_fromjson.getProvince()+userAddressInfo_fromjson.getCity()+userAddressInfo_fromjson.getCounty());
           edtFloorDoor.setText(userAddressInfo_fromjson.getAddress());
            // Restores the stored default flag with the same colour and background pairs that
            // closeTakeSample uses, so the first tap toggles from the correct state.
            if(Boolean.valueOf(userAddressInfo_fromjson.isDefault())){
                ckbDefaul.setChecked(true);
                tvSetDefaultAddress.setTextColor(context.getResources().getColor(R.color.color_f41212));
                ckbDefaul.setBackgroundResource(R.mipmap.imag_modify_address_tick);
            }else {
                ckbDefaul.setChecked(false);
                tvSetDefaultAddress.setTextColor(context.getResources().getColor(R.color.color_666666));
                ckbDefaul.setBackgroundResource(R.mipmap.ic_check_up);
            }

        }else {
            // In add mode the bar action is blanked, and the address starts out marked as default.
            tv_bar_action.setText("");
            ckbDefaul.setChecked(true);
        }
    }

    @Override
    public void delUserAddressSuccess() {
        // After a delete, the address list activity is started again before this screen closes.
        startActivity(new Intent(getActivity(), ShoppingAddressActivity.class));
        onFinish();
    }

    @Override
    protected void onAction() {
        // Deletion only happens after the user confirms; it sends the address id and user id taken
        // from the loaded JSON.
        new CustomDialog.Builder(context).setTitle(ResUtile.X2RString(R.string.exit_point_title))
                .setMsg(ResUtile.X2RString(R.string.whether_or_not_to_delete))
                .setConfirmButton(ResUtile.X2RString(R.string.sure))
                .setCancelButton(ResUtile.X2RString(R.string.cancel))
                .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSure(Dialog dialog) {
                        dialog.dismiss();
                        addModifyAddressPresenter.delUserAddress(userAddressInfo_fromjson.getAddressId(),userAddressInfo_fromjson.getUserId());
                    }
                }).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_set_default_address:
                Logger.d("ckbDefaul.isChecked())", ckbDefaul.isChecked() + "");
                closeTakeSample(ckbDefaul.isChecked());
                break;
            case R.id.ll_city_area:
                Toast.makeText(context, "请选择省市区", Toast.LENGTH_SHORT).show();
                // The dialog reports the chosen region back through onAddressSelected, which also
                // dismisses it.
                dialog.show();
                break;
            case R.id.btn_save:
                // Nothing is sent unless every required field is filled.
                if (judgeEmpty()) {
                    UserAddressInfo userAddressInfo = new UserAddressInfo();
                    userAddressInfo.setAddress(edtFloorDoor.getText().toString());
                    userAddressInfo.setCity(city);
                    userAddressInfo.setContactName(tvName.getText().toString());
                    userAddressInfo.setContactPhone(tvPhone.getText().toString());
                    // The street name, when one was picked, is appended straight onto the county
                    // name because the address object has no separate street field; for example
                    // county "X" and street "Y" are stored as "XY".
                    if(TextUtils.isNotEmpty(address)){
                        userAddressInfo.setCounty(county+address);
                    }else {
                        userAddressInfo.setCounty(county);
                    }

                    userAddressInfo.setDefault(ckbDefaul.isChecked());
                    userAddressInfo.setProvince(province);
                    // The user id comes from the application's current user, not from the loaded
                    // JSON.
                    userAddressInfo.setUserId(HLApplication.getInstance().userId());
                    String s=getArguments().getString(EXTRA_JSON);
                    if(TextUtils.isNotEmpty(s)){
                        // An update keeps the original address id so the presenter changes that
                        // record instead of creating a new one.
                        userAddressInfo.setAddressId(userAddressInfo_fromjson.getAddressId());
                        addModifyAddressPresenter.updateUserAddress(userAddressInfo);
                    }else {
                        addModifyAddressPresenter.addUserAddress(userAddressInfo);
                    }
                }
                break;
        }
    }

    /**
     * Checks name, phone, region label and detail address in that order; the first empty one shows
     * a toast and the method returns false, and it returns true only when all four are filled.
     */
    boolean judgeEmpty() {
        boolean flag = false;
        if (TextUtils.isEmpty(tvName.getText().toString())) {
            Toast.makeText(context, "请输入收货人...", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tvPhone.getText().toString())) {
            Toast.makeText(context, "请输入联系电话...", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tv_address_select.getText().toString())) {
            Toast.makeText(context, "请选择所在地区...", Toast.LENGTH_SHORT).show();
        }  else if (TextUtils.isEmpty(edtFloorDoor.getText().toString())) {
            Toast.makeText(context, "请输入具体位置...", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    String province;
    String city;
    String county;
    String address;
    @Override
    public void onAddressSelected(Province province, City city, County county, Street street) {
        // A missing level is stored as an empty string, so the save step never concatenates the
        // word null into the address.
        this.province = province == null ? "" : province.name;
        this.city = city == null ? "" : city.name;
        this.county = county == null ? "" : county.name;
        this.address = street == null ? "" : street.name;
        // The label puts each present level on its own line; for example province "P" and city "C"
        // with no county or street display as "P\nC".
        String address = (province == null ? "" : province.name)
                + (city == null ? "" : "\n" + city.name)
                + (county == null ? "" : "\n" + county.name)
                + (street == null ? "" : "\n" + street.name);
        tv_address_select.setText(address);

        dialog.dismiss();
    }
}
