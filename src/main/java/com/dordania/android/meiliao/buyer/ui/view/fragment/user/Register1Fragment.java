/*
 * First registration step, where the user enters a phone number and a verification code. The
 * submit button is enabled only after the agreement box is ticked. Register1Presenter sends and
 * validates the code, reading input through getPhone, getCode, getUserName and getIMEI. After a
 * code is sent, a 60-second countdown runs on the code button, and a failure, a resume or
 * destruction stops it. Validation success opens Register2Activity with the phone number.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.widget.timer.BszTimer;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.presenter.user.Register1Presenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.system.AgreementActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.FindPwd1Activity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.Register2Activity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IRegister1View;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.html.HtmlUtil;

public class Register1Fragment extends BaseFragment implements
		IRegister1View {
	@InjectView(id = R.id.edt_phone)
	private EditText edtPhone;
	@InjectView(id = R.id.edt_code)
	private EditText edtCode;
	@InjectView(id = R.id.btn_code)
	private TextView btnCode;
	@InjectView(id = R.id.tv_agreement)
	private TextView tvAgreement;
	@InjectView(id = R.id.btn_commit)
	private Button btnCommit;
	@InjectView(id = R.id.btn_has_account)
	private Button btnHasAccount;
	@InjectView(id = R.id.btn_pwd_find)
	private Button btnPwdFind;
	@InjectView(id = R.id.ck_agree)
	private CheckBox ckAgree;
	/**
	 * Non-null only while a countdown exists. The listener's onFinish and onCodeFailure cancel and
	 * null it, while onResume and onDestroy only cancel it.
	 */
	private BszTimer timer;
	private Register1Presenter presenter;

	@Override
	public int getLayoutResId() {
		return R.layout.user_register;
	}

	@Override
	public String getTvBarTitle() {
		return context.getString(R.string.register_member);
	}

	@Override
	public void initView() {
		btnCommit.setOnClickListener(this);
		btnHasAccount.setOnClickListener(this);
		btnPwdFind.setOnClickListener(this);
		btnCode.setOnClickListener(this);
		// The agreement text is built as HTML: the read-and-accept string, then the pact name
		// passed through HtmlUtil.parseRed, all rendered by Html.fromHtml.
		tvAgreement.setText(Html.fromHtml(context
				.getString(R.string.read_and_accept)
				+ HtmlUtil.parseRed(context
						.getString(R.string.register_ml_pact))));
		tvAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 用户协议
				jumpToAct(AgreementActivity.class, null);
			}
		});
		// 设置注册按钮不可用,点击了同意条款才可以用
		btnCommit.setEnabled(false);
		btnCommit.setBackgroundResource(R.drawable.bg_border_radius_5_disable);
		btnCommit.setTextColor(getResources().getColor(R.color.white));
		// 设置点击按钮的状态
		ckAgree.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Checked enables the button with the red background, and unchecked disables it
				// with the disabled background. The text stays white either way, so only the
				// background shows the state.
				if (isChecked) {
					btnCommit.setEnabled(true);
					btnCommit
							.setBackgroundResource(R.drawable.bg_radius_5_red);
					btnCommit.setTextColor(getResources().getColor(
							R.color.white));
				} else {
					btnCommit.setEnabled(false);
					btnCommit
							.setBackgroundResource(R.drawable.bg_border_radius_5_disable);
					btnCommit.setTextColor(getResources().getColor(
							R.color.white));
				}
			}
		});
	}

	@Override
	public void initData() {
		presenter = new Register1Presenter(this);
	}

	@Override
	public void initBroadReceiver() {
		putBroadcastReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				onFinish();
			}
		}, new String[] { HLAction.REGISTER });
	}

	@Override
	public void onClick(View v) {
		// btn_commit asks the presenter to validate the code, and btn_code asks it to send one.
		// btn_has_account simply closes this screen.
		switch (v.getId()) {
		case R.id.btn_commit:
			presenter.onValidateCode(context);

			break;
		case R.id.btn_code:
			presenter.onGetCode(context);
			break;
		case R.id.btn_pwd_find:
			jumpToAct(FindPwd1Activity.class, null);
			break;
		case R.id.btn_has_account:
			onFinish();
			break;
		default:
			break;
		}
	}

	/**
	 * 销毁时释放定时器
	 * */
	@Override
	public void onDestroy() {
		if(timer!=null){
			timer.cancel();
		}
		// Runs even when no countdown was started, so the button always ends enabled with its send
		// label.
		btnCode.setEnabled(true);
		btnCode.setText(ResUtile.X2RString(R.string.send_verify_code));
		super.onDestroy();
	}
	/**
	 * 恢复时取消倒计时并重置验证码按钮
	 * */
	@Override
	public void onResume() {
		// Runs on every resume, including the first, so coming back from another screen discards a
		// running countdown. The timer reference is kept here, not nulled.
		if(timer!=null){
			timer.cancel();
		}
		btnCode.setEnabled(true);
		btnCode.setText(ResUtile.X2RString(R.string.send_verify_code));
		super.onResume();
	}

	@Override
	public String getPhone() {
		return edtPhone.getText().toString().trim();
	}

	@Override
	public String getCode() {
		return edtCode.getText().toString().trim();
	}

	@Override
	public void afterCodeSend() {
		// 倒计时
		btnCode.setEnabled(false);
		// Counts down from 60, and each tick prints the remaining seconds before the suffix. For
		// example, 42 shows as "42" followed by the send_after_a_while text. The button is
		// disabled first and re-enabled only in the listener's onFinish, onCodeFailure, onResume
		// or onDestroy.
		timer = new BszTimer(60L);
		timer.start();
		timer.setTimerListener(new BszTimer.ITimerListener() {

			@Override
			public void onTick(long second) {
				btnCode.setText(second
						+ ResUtile.X2RString(R.string.send_after_a_while));
			}

			@Override
			public void onFinish() {
				btnCode.setText(ResUtile
						.X2RString(R.string.get_verify_code));
				btnCode.setEnabled(true);
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			}
		});
	}

	@Override
	public void onCodeFailure() {
		// Undoes afterCodeSend when the code request fails: the label goes back to
		// get_verify_code, the button is enabled and the timer is stopped and dropped.
		btnCode.setText(ResUtile.X2RString(R.string.get_verify_code));
		btnCode.setEnabled(true);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onValidateSuccess() {
		// Passes the phone number under Register2Fragment.EXTRA_NAME, the key
		// Register2Fragment.getUserName reads from its arguments.
		Bundle args = new Bundle();
		args.putString(Register2Fragment.EXTRA_NAME, getPhone());
		jumpToAct(Register2Activity.class, args);
	}

	@Override
	public String getIMEI() {
		// Reads the device id through TelephonyManager for the presenter. The call needs the
		// READ_PHONE_STATE permission.
		TelephonyManager manager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}

	@Override
	public String getUserName() {
		// Returns the same trimmed phone text as getPhone, so the phone number serves as the user
		// name.
		return edtPhone.getText().toString().trim();
	}
}
