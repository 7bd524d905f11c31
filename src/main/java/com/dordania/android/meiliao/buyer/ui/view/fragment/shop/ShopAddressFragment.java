/*
 * Lets the user edit a shop's address by choosing the province and city region on another screen
 * and typing a detail line. Loading, applying and submitting are left to UpdateAddressPresenter.
 * The presenter receives this fragment as its IAddressView along with the register flag and the
 * initial address JSON; it updates the screen through setAddress and reads the detail back through
 * getDetail. A successful update returns the saved address as JSON under EXTRA_OUT and closes the
 * screen.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.shop;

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
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MapActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.AddressSelectActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.AddressSelectFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IAddressView;
import com.dordania.android.meiliao.buyer.util.ResUtile;

/**
 * 店铺地址
 * 
 */
public class ShopAddressFragment extends BaseFragment implements IAddressView {

	@InjectView(id = R.id.btn_map)
	private Button btnMap;
	@InjectView(id = R.id.btn_commit)
	private Button btnCommit;
	@InjectView(id = R.id.tv_city)
	private TextView tvCity;
	@InjectView(id = R.id.lyt_city)
	private LinearLayout lytCity;
	@InjectView(id = R.id.edt_address)
	private EditText edtAddress;

	public static final String EXTRA_ADDRESS = "shopAddressFragment.address";
	public static final String EXTRA_OUT = "shopAddressFragment.out";
	public static final String FROM_REGISTER = "shopAddressFragment.from_register";
	/**
	 * Request code for the region picker, matched in onActivityResult.
	 */
	private static final int REQUEST_CITY = 1;

	/**
	 * Holds the last address that setAddress accepted. onClick sends it to the region picker, so
	 * it stays null until an address with both a province and a city arrives.
	 */
	private Address address;
	private UpdateAddressPresenter presenter;

	public static ShopAddressFragment newInstance(String json, Boolean fromRegister) {
		Bundle args = new Bundle();
		args.putString(EXTRA_ADDRESS, json);
		args.putBoolean(FROM_REGISTER, fromRegister);
		ShopAddressFragment fragment = new ShopAddressFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public String getTvBarTitle() {
		return ResUtile.X2RString(R.string.store_address);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.shop_address;
	}

	@Override
	public void initView() {
		lytCity.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		btnMap.setOnClickListener(this);
		// A missing register flag defaults to true, which hides the map button, so only callers
		// that pass false explicitly get the map.
		if (getArguments().getBoolean(FROM_REGISTER, true)) {
			btnMap.setVisibility(View.GONE);
		} else {
			btnMap.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		presenter = new UpdateAddressPresenter(context, getArguments().getBoolean(FROM_REGISTER), ShopAddressFragment.this,
				getArguments().getString(EXTRA_ADDRESS));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CITY:
				// The picker returns the chosen address as JSON. A parse result of null is
				// ignored; otherwise the presenter gets the new address.
				String json = data.getStringExtra(AddressSelectFragment.EXTRA_OUT);
				Address newAddress = JsonUtil.fromJson(json, Address.class);
				if (newAddress != null) {
					presenter.setAddress(newAddress);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyt_city:
			Bundle args = new Bundle();
			args.putString(AddressSelectFragment.EXTRA_DATA, JsonUtil.toJson(address));
			jumpToActForResult(AddressSelectActivity.class, args, REQUEST_CITY);
			break;

		case R.id.btn_commit:
			String DetailAddress = edtAddress.getText().toString().trim();
			// The trimmed detail must be 1 to 199 characters, so a blank entry or one of 200
			// characters shows a message and is never submitted. The presenter reads the text
			// itself through getDetail.
			if (DetailAddress.length() > 0 && DetailAddress.length() < 200) {
				presenter.onUpdateShopAddress(context);
			} else {
				showMessage(ResUtile.X2RString(R.string.please_fill_correct_address));
			}
			break;
		case R.id.btn_map:
			jumpToAct(MapActivity.class, null);
			break;
		}
	}

	@Override
	public void setAddress(Address address) {
		// Only an address with both a province and a city is shown and kept. Otherwise the
		// placeholder is shown right-aligned and the previous address field is left unchanged. The
		// detail line is filled in either case.
		if (TextUtils.isNotEmpty(address.getProvinceName()) && TextUtils.isNotEmpty(address.getCityName())) {
			tvCity.setText(address.getProvinceName() + address.getCityName() + address.getRegName());
			tvCity.setGravity(Gravity.START);
			this.address = address;
		} else {
			tvCity.setText(getActivity().getString(R.string.go_to_fill_in));
			tvCity.setGravity(Gravity.RIGHT);
		}
		edtAddress.setText(address.getDetail());
	}

	@Override
	public String getDetail() {
		return edtAddress.getText().toString().trim();
	}

	@Override
	public void onUpdateSuccess(Address address) {
		Bundle args = new Bundle();
		args.putString(EXTRA_OUT, JsonUtil.toJson(address));
		setResult(RESULT_OK, args);
		onFinish();
	}

}
