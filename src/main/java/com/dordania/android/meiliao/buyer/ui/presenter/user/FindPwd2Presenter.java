/*
 * Handles the second password-recovery step: it validates the new password locally and asks the
 * account service to reset it for the phone the view supplies.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.user;

import android.content.Context;

import com.dlit.tool.ui.base.model.CheckModel;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.service.user.IAccountService;
import com.dordania.android.meiliao.buyer.ui.presenter.CheckUtil;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IFindPwd2View;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

/**
 * @description：找回密码的授权管理器
 */
public class FindPwd2Presenter {
  private IFindPwd2View view;
  private IAccountService accountService;

  public FindPwd2Presenter(IFindPwd2View view) {
    this.view = view;
    this.accountService = new AccountService();
  }

  public void onResetPwd(Context context) {
    CheckModel cm = check();
    if(cm.isCheck()){
      accountService.resetPwd(context, view.getPhone(), view.getPwd(), new HLRsp<Boolean>() {
        @Override
        public void onSuccess(JsonData data, Boolean success) {
          // A false result means the server refused the reset; transport errors arrive in
          // onFailure with their own message.
          if(success) {
            view.onResetSuccess();
          }else {
            view.showMessage("重置密码失败");
          }
        }

        @Override
        public void onFailure(HttpError error) {
          view.showMessage(error.getMsg());
        }
      });
    }else {
      view.showMessage(cm.getMsg());
    }
  }

  /**
   * Returns the first failure: a password outside 6 to 20 characters as judged by
   * CheckUtil.checkPwd, then a confirmation that differs from it. A passing result comes straight
   * from checkPwd.
   */
  public CheckModel check() {
    CheckModel cm = CheckUtil.checkPwd(view.getPwd(), 6, 20);
    if (cm.isCheck()) {
     if(!TextUtils.isEqual(view.getPwd(), view.getPwdAffirm())) {
       cm = new CheckModel(false, "密码不一致");
     }
    }
    return cm;
  }
}
