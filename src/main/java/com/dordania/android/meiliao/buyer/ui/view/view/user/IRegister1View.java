/*
 * First sign-up step: the presenter reads phone, SMS code, device id and user name, and reports
 * code sent, code failure and code accepted.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.user;

import com.dlit.tool.ui.base.view.IBaseView;

/**
 * 注册第一步：手机号与短信验证码
 */
public interface IRegister1View extends IBaseView {

    String getPhone();

    String getCode();

    /** 验证码已发送，开始倒计时 */
    void afterCodeSend();

    /** 验证码发送失败 */
    void onCodeFailure();

    /** 验证码校验通过 */
    void onValidateSuccess();

    /** 设备号 */
    String getIMEI();

    String getUserName();
}
