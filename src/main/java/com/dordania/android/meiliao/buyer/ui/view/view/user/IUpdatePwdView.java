/*
 * Password change screen: the presenter reads the old, new and confirmed passwords and reports
 * success.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.user;

import com.dlit.tool.ui.base.view.IBaseView;

/**
 * 修改密码
 */
public interface IUpdatePwdView extends IBaseView {

    String getPwdNew();

    String getPwdAffirm();

    String getPwdOld();

    /** 修改成功 */
    void onUpdateSuccess();
}
