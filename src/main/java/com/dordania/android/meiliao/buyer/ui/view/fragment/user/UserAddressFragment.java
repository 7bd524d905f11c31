/*
 * Edits a company address made of a region, chosen in AddressSelectActivity, and a free-text
 * detail field. The address JSON given to newInstance seeds both UpdateAddressPresenter and the
 * region picker. setAddress shows an Address in the views and getDetail reads the trimmed detail
 * text, as the IAddressView side of the presenter. A picked region comes back as JSON, is parsed
 * into an Address and passed to the presenter, commit asks the presenter to save, and
 * onUpdateSuccess returns the saved address as JSON and closes.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.ui.presenter.user.UpdateAddressPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.AddressSelectActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IAddressView;

public class UserAddressFragment extends BaseFragment implements IAddressView, View.OnClickListener {
    public static final String EXTRA_ADDRESS = "userAddressFragment.address";

    @InjectView(id = R.id.tv_city)
    private TextView tvCity;
    @InjectView(id = R.id.edt_address)
    private EditText edtAddress;
    @InjectView(id = R.id.lyt_city)
    private LinearLayout lytCity;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;

    private UpdateAddressPresenter presenter;

    /**
     * Request code for the region picker, the only code onActivityResult handles.
     */
    private static final int REQUEST_CITY = 1;

    /**
     * The JSON is stored unparsed in the arguments and passed on as a string to both the presenter
     * and the region picker.
     */
    public static UserAddressFragment newInstance(String json) {
        Bundle data = new Bundle();
        data.putString(EXTRA_ADDRESS, json);
        UserAddressFragment frag = new UserAddressFragment();
        frag.setArguments(data);

        return frag;
    }

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.company_address);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.user_info_company;
    }

    @Override
    public void initView() {
        lytCity.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Both commit and region results go through this instance, so it has to exist before
        // either happens.
        presenter = new UpdateAddressPresenter(context, false, this, getArguments().getString(EXTRA_ADDRESS));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case REQUEST_CITY:
                    // The picker replies under AddressSelectFragment.EXTRA_OUT; if the JSON parses
                    // to null the presenter is not called.
                    String json = data.getStringExtra(AddressSelectFragment.EXTRA_OUT);
                    Address address = JsonUtil.fromJson(json, Address.class);

                    if (address != null)
                        presenter.setAddress(address);
                    break;
            }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 城市
            case R.id.lyt_city:
                Bundle address = new Bundle();
                // The picker is seeded with the address JSON this fragment was created with.
                address.putString(AddressSelectFragment.EXTRA_DATA, getArguments().getString(EXTRA_ADDRESS));
                jumpToActForResult(AddressSelectActivity.class, address, REQUEST_CITY);
                break;
        // 提交
            case R.id.btn_commit:
                presenter.onUpdateAddress(context);
                break;
        }
    }

    @Override
    public void setAddress(Address address) {
        // The combined label needs all three of province, city and region: with Zhejiang, Hangzhou
        // and Xihu it shows ZhejiangHangzhouXihu, joined with no separator and left-aligned; if
        // any is empty the right-aligned to_write placeholder appears instead.
        if (TextUtils.isNotEmpty(address.getProvinceName()) && TextUtils.isNotEmpty(address.getCityName())
                && TextUtils.isNotEmpty(address.getRegName())) {
            tvCity.setText(address.getProvinceName() + address.getCityName() + address.getRegName());
            tvCity.setGravity(Gravity.START);
        } else {
            tvCity.setText(context.getString(R.string.to_write));
            tvCity.setGravity(Gravity.RIGHT);
        }
        // The detail field is filled in both cases, even when the region label falls back to the
        // placeholder.
        edtAddress.setText(address.getDetail());
    }

    @Override
    public String getDetail() {
        return edtAddress.getText().toString().trim();
    }

    @Override
    public void onUpdateSuccess(Address address) {
        Bundle data = new Bundle();
        // The saved address travels back as JSON under userInfoFragment.data, the same key
        // UpdateFragment uses for its text.
        data.putString("userInfoFragment.data", JsonUtil.toJson(address));

        setResult(RESULT_OK, data);
        onFinish();
    }
}
