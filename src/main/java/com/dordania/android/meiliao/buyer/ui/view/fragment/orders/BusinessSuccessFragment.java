/*
 * Shows the screen after a successful transaction, with one button that leads onward and one that
 * goes home. newInstance stores an order type in the arguments. initView reads it to label the
 * find button, and onClick reads it again to pick where that button goes: type 1 opens the user's
 * samples and type 2 opens the buyer's orders. Any other type, including the -1 default for a
 * missing key, keeps the layout's button text and makes the find button do nothing.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.orders;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.OrdersManageActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.orders.UserSamplectivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.MainActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;

public class BusinessSuccessFragment extends BaseFragment{

	@InjectView(id=R.id.btn_find)
	TextView btn_find;
	
	
	/**
	 * Only the values 1 and 2 change behaviour later; any other int is stored but has no effect.
	 */
	public static BusinessSuccessFragment newInstance(int orderType){
		Bundle args = new Bundle();
		args.putInt("orderType", orderType);
		BusinessSuccessFragment fragment = new BusinessSuccessFragment();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public int getLayoutResId() {
		return R.layout.activity_business_success;
	}

	@Override
	public String getTvBarTitle() {
		return context.getString(R.string.business_success);
	}

	@Override
	public void initView() {
		// The label is set before the listeners, so the text matches the branch onClick will take
		// for the same stored type.
		if(1 == getArguments().getInt("orderType", -1)){
			btn_find.setText("查看我的样品");
		}else if(2 == getArguments().getInt("orderType", -1)){
			btn_find.setText("查看我的订单");
		}
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_find).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_find:
			if(1 == getArguments().getInt("orderType", -1)){
				jumpToAct(UserSamplectivity.class, null);
			}else if(2 == getArguments().getInt("orderType", -1)){
				Bundle args = new Bundle();
				// Sends "buyer" under "saler.or.buyer", the same key and value
				// LogisticsDetailFragment checks to pick its buyer query.
				args.putString("saler.or.buyer", "buyer");
				jumpToAct(OrdersManageActivity.class, args);
			}			
			break;
		case R.id.btn_back:
			// Back opens MainActivity through jumpToAct instead of popping the fragment, so it
			// goes home whatever screen came before.
			jumpToAct(MainActivity.class, null);
			break;
		}
	}

}
