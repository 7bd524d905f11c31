package com.dordania.android.meiliao.buyer.ui.view.view.user;

import com.dlit.tool.ui.base.view.IBaseView;

/**
 * 登录页面
 */
public interface ILoginView extends IBaseView {

    /** 输入的手机号 */
    String getPhone();

    /** 输入的密码 */
    String getPwd();

    /** 登录成功 */
    void onLoginSuccess();
}
