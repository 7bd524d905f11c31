/*
 * Shows the account's phone number and nickname from HLApplication and links to the nickname and
 * password editors. The nickname row opens UpdateActivity for a result, with type UP_NICK and the
 * current nickname, and a RESULT_OK reply updates the label. The password row opens
 * UpdatePwdActivity without waiting for a result. A receiver on HLAction.UPDATE_PWD closes this
 * screen, and leaving by back returns the shown nickname to the caller under NICK_NAME.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.UpdateActivity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.UpdatePwdActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;

public class UserAccountFragment extends BaseFragment implements View.OnClickListener {
    public static final String EXTRA_DATA = "userAccountFragment.data";
    public static String NICK_NAME = "NICK_NAME";
    // 账户昵称
    public static final int REQUEST_NICK = 101;

    @InjectView(id = R.id.tv_phone)
    private TextView tvPhone;
    @InjectView(id = R.id.lyt_nick)
    private LinearLayout lytNick;
    @InjectView(id = R.id.lyt_update_pwd)
    private LinearLayout lytUpdatePwd;
    @InjectView(id = R.id.tv_nick)
    public TextView tvNick;

    @Override
    public int getLayoutResId() {
        return R.layout.user_account;
    }

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.account_security);
    }

    @Override
    public void initView() {
        lytNick.setOnClickListener(this);
        lytUpdatePwd.setOnClickListener(this);
        // Only a non-empty cached nickname is written to the label here; initData also sets it,
        // without this check.
        if (TextUtils.isNotEmpty(HLApplication.getInstance().userNick())) {
            tvNick.setText(HLApplication.getInstance().userNick());
        }
    }

    @Override
    public void initData() {
        tvNick.setText(HLApplication.getInstance().userNick());
        tvPhone.setText(HLApplication.getInstance().userMobile());
    }

    @Override
    public void initBroadReceiver() {
        // Any broadcast with HLAction.UPDATE_PWD closes this screen, whatever the intent carries.
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 修改密码成功后关闭界面
                onFinish();
            }
        }, HLAction.UPDATE_PWD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and an empty returned nickname leaves the
        // label unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NICK:
                    // This reads key "userInfoFragment.data", under which UpdateFragment returns its
                    // text.
                    String json = data.getStringExtra("userInfoFragment.data");
                    if (TextUtils.isNotEmpty(json)) {
                        tvNick.setText(json);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 修改昵称
            case R.id.lyt_nick:
                Bundle nickData = new Bundle();
                nickData.putString(UpdateFragment.EXTRA_TYPE, UpdateFragment.UP_NICK);
                // The type and starting text use UpdateFragment's own extra keys, so the editor
                // opens as a nickname editor prefilled with the cached nickname.
                nickData.putString(UpdateFragment.EXTRA_DATA, HLApplication.getInstance().userNick());
                jumpToActForResult(UpdateActivity.class, nickData, REQUEST_NICK);
                break;
        // 修改密码
            case R.id.lyt_update_pwd:
                jumpToAct(UpdatePwdActivity.class, null);
                break;
        }
    }
    @Override
    protected void onBack() {
        Bundle data = new Bundle();
        // Returns the label's trimmed text, so a nickname edited during this visit reaches the
        // caller when leaving by back.
        data.putString(NICK_NAME, tvNick.getText().toString().trim());
        setResult(RESULT_OK, data);
        super.onBack();
    }
}
