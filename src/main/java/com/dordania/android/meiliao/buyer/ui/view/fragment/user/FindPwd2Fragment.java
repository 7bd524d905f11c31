/*
 * Runs the second step of password recovery, where the user enters a new password twice. The phone
 * number comes from the fragment arguments, and FindPwd2Presenter reads all three values through
 * the getters. On success the fragment broadcasts FIND_PWD, which closes step one too, and then
 * closes itself.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.presenter.user.FindPwd2Presenter;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IFindPwd2View;

public class FindPwd2Fragment extends BaseFragment implements IFindPwd2View {

    public static final String EXTRA_PHONE = "findPwd2Fragment.phone";
    private FindPwd2Presenter presenter;

    @InjectView(id = R.id.edt_pwd)
    private EditText edtPwd;
    @InjectView(id = R.id.edt_pwd_affirm)
    private EditText edtPwdAffirm;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;

    /**
     * Stores the phone under EXTRA_PHONE, the key getPhone reads.
     */
    public static FindPwd2Fragment newInstance(String phone) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PHONE, phone);
        FindPwd2Fragment fragment = new FindPwd2Fragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.user_find_pwd_2;
    }

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.print_new_password);
    }

    @Override
    public void initView() {
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new FindPwd2Presenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                presenter.onResetPwd(context);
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
    public String getPhone() {
        // Relies on arguments having been set, either through newInstance or by the hosting
        // activity. With no arguments the call fails, and an absent phone key returns null.
        return getArguments().getString(EXTRA_PHONE);
    }

    @Override
    public void onResetSuccess() {
        // Sends the same broadcast FindPwd1Fragment listens for, so both recovery screens close
        // after the reset.
        context.sendBroadcast(HLIntent.findPwd());
        onFinish();
    }
}
