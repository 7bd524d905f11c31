/*
 * Validates an old/new/confirm password form from the view and asks the account service to change
 * the current user's password only when every check passes. check runs the rules in order and
 * stops at the first failure. When a check fails, onUpdatePwd shows that check's message instead
 * of sending anything. On a reply, the server's Boolean decides between success and a fixed
 * failure text.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.user;

import android.content.Context;

import com.dlit.tool.ui.base.model.CheckModel;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.service.user.IAccountService;
import com.dordania.android.meiliao.buyer.ui.presenter.CheckUtil;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IUpdatePwdView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

/**
 * Presenter：修改密码
 */
public class UpdatePwdPresenter {
    private IUpdatePwdView view;
    private IAccountService accountService;


    public UpdatePwdPresenter(IUpdatePwdView view) {
        this.view = view;
        accountService = new AccountService();

    }

    public void onUpdatePwd(Context context) {
        CheckModel cm = check();
        if (cm.isCheck()) {
            accountService.updatePwd(context, HLApplication.getInstance().userId(), view.getPwdOld(), view.getPwdNew(), new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData raw, Boolean data) {
                    if (data) {
                        view.onUpdateSuccess();
                    } else {
                        view.showMessage("修改失败，请稍后再试");
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    view.showMessage(error.getMsg());
                }
            });
        } else {
            view.showMessage(cm.getMsg());
        }
    }

    /**
     * Rules run in order: old password non-empty, then the new password through CheckUtil.checkPwd
     * with 6 and 20 as bounds, then new equal to confirmation. For example, an empty old password
     * reports only its own prompt even when the new entries differ.
     */
    public CheckModel check() {
        CheckModel cm = CheckUtil.checkNull(view.getPwdOld(), "请输入旧密码");
        if (cm.isCheck()) {
            cm = CheckUtil.checkPwd(view.getPwdNew(), 6, 20);
            if (cm.isCheck()) {
                if (!TextUtils.isEqual(view.getPwdNew(), view.getPwdAffirm()))
                    cm = new CheckModel(false, "密码不一致");
            }
        }
        return cm;
    }
}
