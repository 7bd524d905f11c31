/*
 * Runs the first step of password recovery, where the user enters a phone number and a
 * verification code. FindPwd1Presenter sends the code and validates it, calling back
 * afterCodeSend, onCodeFailure or onValidateSuccess. After a send, the code button is locked
 * behind a 60-tick countdown in the shared timer field, and onResume and onDestroy cancel it. A
 * successful validation opens the second step with the phone number. When that step broadcasts
 * FIND_PWD, this screen closes as well.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.widget.timer.BszTimer;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.presenter.user.FindPwd1Presenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.FindPwd2Activity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IFindPwd1View;

public class FindPwd1Fragment extends BaseFragment implements IFindPwd1View {


    private FindPwd1Presenter presenter;
    @InjectView(id = R.id.btn_code)
    private TextView btnCode;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;
    @InjectView(id = R.id.edt_code)
    private EditText edtCode;
    @InjectView(id = R.id.edt_phone)
    private EditText edtPhone;
    @Override
    public int getLayoutResId() {
        return R.layout.user_find_pwd;
    }

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.forget_password);
    }

    @Override
    public void initView() {
        // Both buttons route to onClick below, which dispatches on the view id.
        btnCommit.setOnClickListener(this);
        btnCode.setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter=new FindPwd1Presenter(this);
    }

    @Override
    public void initBroadReceiver() {
        putBroadcastReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                 // Any FIND_PWD broadcast closes this screen, including the one the second step
                 // sends after a reset, so the user does not come back to step one.
                 onFinish();
            }
        },HLAction.FIND_PWD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_commit:
                presenter.onValidateCode(context);
                break;
            case R.id.btn_code:
                presenter.onGetCode(context);
                break;
        }
    }
    @Override
    public void onDestroy() {
        // Stops a running countdown and restores the button before teardown, so the timer's
        // listener stops ticking onto this view.
        if(timer!=null){
            timer.cancel();
        }
        btnCode.setEnabled(true);
        btnCode.setText(context.getString(R.string.send_verify_code));
        super.onDestroy();
    }
    @Override
    public void onResume() {
        // Coming back to this screen cancels any countdown still running and enables sending right
        // away.
        if(timer!=null){
            timer.cancel();
        }
        btnCode.setEnabled(true);
        btnCode.setText(context.getString(R.string.send_verify_code));
        super.onResume();
    }

    private BszTimer timer;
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
        btnCode.setEnabled(false);
        // A 60-tick countdown; each tick shows the remaining count followed by the "send after a
        // while" text, so the button reads 59, 58 and so on.
        timer=new BszTimer(60L);
        timer.start();
        timer.setTimerListener(new BszTimer.ITimerListener() {
            @Override
            public void onTick(long lastTick) {
                btnCode.setText(lastTick+context.getString(R.string.send_after_a_while));
            }

            @Override
            public void onFinish() {
                btnCode.setText(context.getString(R.string.get_verify_code));
                btnCode.setEnabled(true);
                // Clearing the field lets onResume, onDestroy and onCodeFailure skip the cancel
                // once the countdown has ended.
                if(timer!=null){
                    timer.cancel();
                    timer=null;
                }
            }
        });
    }

    @Override
    public void onCodeFailure() {
        // On a failed send the button is re-enabled at once, and any countdown is dropped.
        btnCode.setText(context.getString(R.string.get_verify_code));
        btnCode.setEnabled(true);
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }
    @Override
    public void onValidateSuccess() {
        Bundle args=new Bundle();
        // FindPwd2Fragment.getPhone reads the phone back under this key.
        args.putString(FindPwd2Fragment.EXTRA_PHONE,getPhone());
        jumpToAct(FindPwd2Activity.class,args);
    }

    @Override
    public void onResetSuccess() {
        context.sendBroadcast(HLIntent.findPwd());
        onFinish();
    }
}
