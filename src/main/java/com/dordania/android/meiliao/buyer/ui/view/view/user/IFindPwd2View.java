/*
 * Second password-recovery step: the presenter reads the new password, its confirmation and the
 * phone, then reports the reset.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.user;

import com.dlit.tool.ui.base.view.IBaseView;

/**
 * 找回密码第二步：设置新密码
 */
public interface IFindPwd2View extends IBaseView {

    String getPwd();

    String getPwdAffirm();

    String getPhone();

    /** 密码已重置 */
    void onResetSuccess();
}
