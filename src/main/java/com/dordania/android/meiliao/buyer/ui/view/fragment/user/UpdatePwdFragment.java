/*
 * Password change screen with fields for the old, new and confirming password, exposed as trimmed
 * strings through the IUpdatePwdView getters to UpdatePwdPresenter, which is built with this
 * fragment as its view. Commit hands control to the presenter; on success the login screen opens,
 * HLIntent.updatePwd() is broadcast and this screen closes.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.presenter.user.UpdatePwdPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.LoginActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IUpdatePwdView;

public class UpdatePwdFragment extends BaseFragment implements IUpdatePwdView {
    @InjectView(id = R.id.edt_pwd_old)
    private EditText edtPwdOld;
    @InjectView(id = R.id.edt_pwd_new)
    private EditText edtPwdNew;
    @InjectView(id = R.id.edt_pwd_affirm)
    private EditText edtPwdAffirm;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;

    private UpdatePwdPresenter presenter;

    @Override
    public int getLayoutResId() {
        return R.layout.user_update_pwd;
    }

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.modify_password);
    }

    @Override
    public void initView() {
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter = new UpdatePwdPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 提交
            case R.id.btn_commit:
                // The presenter receives the context here at click time rather than at
                // construction.
                presenter.onUpdatePwd(context);
                break;
        }
    }

    @Override
    public String getPwdNew() {
        // Trimming means a password with leading or trailing spaces is submitted without them.
        return edtPwdNew.getText().toString().trim();
    }

    @Override
    public String getPwdAffirm() {
        return edtPwdAffirm.getText().toString().trim();
    }

    @Override
    public String getPwdOld() {
        return edtPwdOld.getText().toString().trim();
    }

    @Override
    public void onUpdateSuccess() {
        // Order is open login, then broadcast, then close; UserAccountFragment finishes itself
        // whenever an HLAction.UPDATE_PWD broadcast arrives.
        jumpToAct(LoginActivity.class, null);

        context.sendBroadcast(HLIntent.updatePwd());

        onFinish();
    }
}
