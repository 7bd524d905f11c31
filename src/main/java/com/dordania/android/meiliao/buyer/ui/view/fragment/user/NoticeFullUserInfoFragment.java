/*
 * Prompt screen asking the user to complete their profile. Its one button opens UserInfoActivity
 * and then finishes this screen in the same click. A HLAction.UPDATE_PWD broadcast also finishes
 * it. Back and key-back handling are left entirely to the base class.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dlit.tool.ui.base.InjectView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.UserInfoActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.util.ResUtile;

/**
 * 提示完善用户信息的fragment
 */
public class NoticeFullUserInfoFragment extends BaseFragment implements
        View.OnClickListener {

    @InjectView(id = R.id.btn_notice_full_info)
    private Button btn_notice_full_info;

    @Override
    public String getTvBarTitle() {
        return ResUtile.X2RString(R.string.point);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.notice_full_user_info;
    }

    @Override
    public void initView() {
        btn_notice_full_info.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }
    /**
     * Both back overrides only delegate to the base class and add nothing.
     */
    @Override
    protected void onBack() {
        super.onBack();

    }
    @Override
    protected void onKeyBack() {
        super.onKeyBack();
    }
    @Override
    public void initBroadReceiver() {
        // Any broadcast carrying HLAction.UPDATE_PWD closes this prompt, whichever screen sent it.
        putBroadcastReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                onFinish();
            }
        }, new String[] { HLAction.UPDATE_PWD, });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_notice_full_info:
                // Starts UserInfoActivity through jumpToAct with the prepared intent, then
                // finishes this prompt right after.
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                jumpToAct(intent);
                this.onFinish();
                break;

            default:
                break;
        }
    }

}
