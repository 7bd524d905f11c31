/*
 * Login screen that prefills phone, password and avatar from the saved SimpleUser and keeps the
 * two clear icons in step with whether their fields hold text. The login itself is handed to
 * LoginPresenter, and getPhone and getPwd expose the trimmed credentials for it. On success it
 * broadcasts the login intent, sets RESULT_OK and finishes. It also finishes when a
 * HLAction.REGISTER broadcast arrives. The register and forgotten-password buttons open their own
 * activities.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.InjectView;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.widget.view.CircleImageView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.user.SimpleUser;
import com.dordania.android.meiliao.buyer.ui.presenter.user.LoginPresenter;
import com.dordania.android.meiliao.buyer.ui.presenter.user.WechatPresenter;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.FindPwd1Activity;
import com.dordania.android.meiliao.buyer.ui.view.activity.user.Register1Activity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLAction;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.fragment.base.BaseFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.user.ILoginView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

public class LoginFragment extends BaseFragment implements ILoginView {
    @InjectView(id = R.id.lyt_bg)
    private LinearLayout lytBg;
    @InjectView(id = R.id.tv_welcome)
    private TextView tvWelcome;
    @InjectView(id = R.id.img_login)
    private CircleImageView imgLogin;
    @InjectView(id = R.id.edt_phone)
    private EditText edtPhone;
    @InjectView(id = R.id.tv_del1)
    private ImageView tvDel1;
    @InjectView(id = R.id.edt_pwd)
    private EditText edtPwd;
    @InjectView(id = R.id.tv_del2)
    private ImageView tvDel2;

    @InjectView(id = R.id.btn_register)
    private Button btnRegister;
    @InjectView(id = R.id.btn_commit)
    private Button btnCommit;
    @InjectView(id = R.id.btn_pwd_find)
    private Button btnPwdFind;
    public SimpleUser user;
    /**
     * Created in initData. The btn_commit click dereferences it, so initData must have run before
     * that button is used.
     */
    private LoginPresenter presenter;
    private IWXAPI api;
    private WechatPresenter wechatPresenter;
    private Tencent mTencent; // qq分享权限访问类
    private String APP_ID = "YOUR_QQ_APP_ID";
    private String nickname;
    private UserInfo qqInfo;
    @InjectView(id = R.id.iv_qq_login)
    private ImageView qqLogin;
    @InjectView(id = R.id.iv_weixin_login)
    private ImageView weixinLogin;

    @Override
    public int getLayoutResId() {
        return R.layout.user_login;
    }

    @Override
    public String getTvBarTitle() {
        return context.getString(R.string.login);
    }

    @Override
    public void initView() {
        mTencent = Tencent.createInstance(APP_ID, getActivity()
                .getApplicationContext());
        tvDel1.setOnClickListener(this);
        tvDel2.setOnClickListener(this);

        btnRegister.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        btnPwdFind.setOnClickListener(this);

        weixinLogin.setOnClickListener(this);
        qqLogin.setOnClickListener(this);

        // Forces the background layout's width to screenWidth by changing its existing layout
        // params in place.
        lytBg.getLayoutParams().width = screenWidth;
        // A null result means no saved user, so the fields stay empty and the avatar keeps its
        // layout default. Otherwise the saved phone and password are filled in. The avatar then
        // loads from the head URL, or falls back to ic_def_head_1 when that URL is empty.
        user = SimpleUser.onGet(context);
        if (user != null) {
            edtPhone.setText(user.getPhone());
            edtPwd.setText(user.getPwd());
            if (TextUtils.isNotEmpty(user.getHeadUrl())) {
                ImageLoader.getInstance().displayImage(user.getHeadUrl(),
                        imgLogin);
            } else {
                imgLogin.setImageResource(R.mipmap.ic_def_head_1);
            }
        }
        // Sets the starting visibility of the clear icons: hidden for a field whose trimmed text
        // is empty, shown otherwise. A prefilled field therefore starts with its icon, and the
        // watchers below take over once editing begins.
        if (TextUtils.isEmpty(edtPwd.getText().toString().trim())) {
            // 密码为空
            tvDel2.setVisibility(View.GONE);
        } else {
            tvDel2.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(edtPhone.getText().toString().trim())) {
            // 手机号码为空
            tvDel1.setVisibility(View.GONE);
        } else {
            tvDel1.setVisibility(View.VISIBLE);
        }

        edtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s)
                        && s.toString().trim().length() == 6) {
                    // 密码为空
                    tvDel2.setVisibility(View.GONE);
                } else {
                    tvDel2.setVisibility(View.VISIBLE);
                }
            }

            // beforeTextChanged sees the text as it was before this edit, so the icon here
            // reflects the previous content. For example, typing the first character into an empty
            // field hides it at this step, and onTextChanged then sets the final state.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (TextUtils.isEmpty(s)) {
                    // 密码为空
                    tvDel2.setVisibility(View.GONE);
                } else {
                    tvDel2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s)
                        && s.toString().trim().length() == 11) {
                    // 号码为空
                    tvDel1.setVisibility(View.GONE);
                } else {
                    tvDel1.setVisibility(View.VISIBLE);
                }
            }

            // Same rule for the phone field: this check runs on the pre-edit text, before
            // onTextChanged sets the final visibility.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (TextUtils.isEmpty(s)) {
                    // 号码为空
                    tvDel1.setVisibility(View.GONE);
                } else {
                    tvDel1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
        presenter = new LoginPresenter(this);
    }

    @Override
    public void initBroadReceiver() {
        // A registration finishing elsewhere also ends this screen, since any broadcast with the
        // HLAction.REGISTER action triggers onFinish.
        putBroadcastReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                onFinish();
            }
        }, new String[] { HLAction.REGISTER });
    }

    @Override
    public void onClick(View v) {
        // Each clear icon empties its field and hides itself at once, and btn_commit delegates to
        // the presenter. Register and find-password open their activities with no extras. Any
        // other id falls through to default with no action.
        switch (v.getId()) {
            case R.id.tv_del1:
                edtPhone.setText("");
                tvDel1.setVisibility(View.GONE);
                break;
            case R.id.btn_commit:
                presenter.onLogin(context);
                break;
            case R.id.tv_del2:
                edtPwd.setText("");
                tvDel2.setVisibility(View.GONE);
                break;
            case R.id.btn_pwd_find:
                jumpToAct(FindPwd1Activity.class, null);
                break;
            case R.id.btn_register:
                jumpToAct(Register1Activity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * Returns trimmed input, so surrounding spaces never reach the presenter. An empty field
     * yields an empty string, not null.
     */
    @Override
    public String getPhone() {
        return edtPhone.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        return edtPwd.getText().toString().trim();
    }

    /**
     * The login broadcast goes out first. RESULT_OK, with no data, is set before onFinish closes
     * the screen.
     */
    @Override
    public void onLoginSuccess() {
        // 登录成功跳转
        context.sendBroadcast(HLIntent.login());
        setResult(RESULT_OK, null);
        onFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
