/*
 * Second registration step, which takes a password and its confirmation and lets
 * Register2Presenter perform the registration through the getters. The user name comes from the
 * fragment arguments under EXTRA_NAME. On success it shows a message, broadcasts the register
 * intent and finishes itself.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.presenter.user.Register2Presenter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IRegister2View;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class Register2Fragment extends BaseFragment implements
		IRegister2View {
	/**
	 * Argument key shared with Register1Fragment, which stores the phone number under it before
	 * opening Register2Activity.
	 */
	public final static String EXTRA_NAME = "register2Fragment.userName";
	@InjectView(id = R.id.edt_pwd)
	private EditText edtPwd;
	@InjectView(id = R.id.edt_pwd_affirm)
	private EditText edtPwdAffirm;
	@InjectView(id = R.id.btn_commit)
	private Button btnCommit;

	private Register2Presenter presenter;

	/**
	 * Factory that puts userName into the arguments Bundle, so getUserName can read it back even
	 * after the fragment is recreated.
	 */
	public static Register2Fragment newInstance(String userName) {
		Bundle args = new Bundle();
		args.putString(EXTRA_NAME, userName);
		Register2Fragment fragment = new Register2Fragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.user_register_2;
	}

	@Override
	public String getTvBarTitle() {
		return ResUtile.X2RString(R.string.register_member);
	}

	@Override
	public void initView() {
		btnCommit.setOnClickListener(this);
		// Unlike step one, the submit button starts enabled with the red background, and no
		// checkbox gates it.
		btnCommit.setEnabled(true);
		btnCommit.setBackgroundResource(R.drawable.bg_radius_5_red);
		btnCommit.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void initData() {
		presenter = new Register2Presenter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			presenter.onRegister(context);
			break;
		default:
			break;
		}
	}

	@Override
	public String getPwd() {
		return edtPwd.getText().toString().trim();
	}

	@Override
	public String getPwdAffirm() {
		return edtPwdAffirm.getText().toString().trim();
	}

	@Override
	public String getUserName() {
		// Returns null if the arguments lack EXTRA_NAME. It throws if no arguments were set at
		// all, as when the fragment is built without newInstance.
		return getArguments().getString(EXTRA_NAME);
	}

	@Override
	public String getIMEI() {
		TelephonyManager manager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}

	@Override
	public void onRegisterSuccess() {
		showMessage(context.getString(R.string.register_success));
		context.sendBroadcast(HLIntent.register());
		onFinish();
	}
}
