/*
 * Second sign-up step: the presenter reads password, confirmation, user name and device id, then
 * reports success.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.user;

import com.dlit.tool.ui.base.view.IBaseView;

/**
 * 注册第二步：用户名与密码
 */
public interface IRegister2View extends IBaseView {

    String getPwd();

    String getPwdAffirm();

    String getUserName();

    /** 设备号 */
    String getIMEI();

    /** 注册成功 */
    void onRegisterSuccess();
}
