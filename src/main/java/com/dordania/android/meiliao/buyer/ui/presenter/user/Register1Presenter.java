/*
 * Drives the first registration step: requesting an SMS code for the entered phone, then
 * validating the code the user typed. onGetCode shows a loading dialog and asks the account
 * service about the phone; only when that answer is true does it ask the service to send a code of
 * type "reg". onValidateCode checks the phone and a non-empty code, then asks the service to
 * validate the pair with the same "reg" type. The dialog field is shared by the nested callbacks
 * and dismiss(), which closes it on every branch that ends the code request.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.user;

import android.content.Context;

import com.dlit.tool.ui.base.model.CheckModel;
import com.dlit.tool.util.widget.dialog.LoadingDialog;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.service.user.IAccountService;
import com.dordania.android.meiliao.buyer.ui.presenter.CheckUtil;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IRegister1View;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

/**  
 * @Description: 注册-控制器
 */
public class Register1Presenter
{
    private IRegister1View view;

    private IAccountService accountService;

    /**
     * Holds the dialog of the latest onGetCode call so the nested callbacks can close it; each
     * call replaces it with a new one.
     */
    private LoadingDialog dialog;

    public Register1Presenter(IRegister1View view)
    {
        this.view = view;
        accountService = new AccountService();
    }
    /**
     * 获取验证码
     * @param context
     */
    public void onGetCode(final Context context)
    {
        // Phone validation happens before the dialog is created, so an invalid number shows only a
        // message and no dialog.
        CheckModel cm = CheckUtil.checkMobile(view.getPhone());
        if (cm.isCheck())
        {
            dialog = new LoadingDialog.Builder(context).setTitle(context.getString(R.string.qz_sending))
                    .create();
            dialog.show();
            accountService.existsPhone(view.getPhone(), new HLRsp<Boolean>()
            {

                @Override
                public void onSuccess(JsonData data, Boolean isExists)
                {
                    // A true answer continues to the send request; otherwise the phone-registered
                    // message is shown and the chain stops here.
                    if (isExists)
                    {
                        accountService.sendSmsCode(view.getPhone(), "reg", new HLRsp<Boolean>()
                        {

                            @Override
                            public void onSuccess(JsonData jsonData, Boolean success)
                            {
                                // A false result from the send call is handled like a failure: a
                                // send-failed message plus onCodeFailure on the view.
                                if (success)
                                {
                                    view.showMessage(ResUtile.X2RString(R.string.qz_code_sended));
                                    view.afterCodeSend();
                                } else
                                {
                                    view.showMessage(ResUtile.X2RString(R.string.qz_code_send_failed));
                                    view.onCodeFailure();
                                }
                                // The dialog is closed only after the view has been told the
                                // outcome, on both the true and the false branch.
                                dismiss();
                            }

                            @Override
                            public void onFailure(HttpError error)
                            {
                                view.showMessage(error.getMsg());
                                view.onCodeFailure();
                                dismiss();
                            }
                        });
                    } else
                    {
                        view.showMessage(ResUtile.X2RString(R.string.qz_phone_is_regist));
                        dismiss();
                    }
                }

                @Override
                public void onFailure(HttpError error)
                {
                    view.showMessage(error.getMsg());
                    dismiss();
                }
            });
        } else
        {
            view.showMessage(cm.getMsg());
        }
    }

    public void onValidateCode(final Context context)
    {
        CheckModel cm = CheckUtil.checkMobile(view.getPhone());
        if (cm.isCheck())
        {
            // The code is checked only if the phone passed, so cm always holds the first failing
            // check, and that message is shown in the else branch below.
            cm = CheckUtil.checkNull(view.getCode(), ResUtile.X2RString(R.string.qz_enter_code));

        }
        if (cm.isCheck())
        {
            // The same "reg" type used when sending the code in onGetCode is passed here with the
            // phone and typed code.
            accountService.validateSmsCode(context, view.getPhone(), view.getCode(), "reg", new HLRsp<Boolean>()
            {

                @Override
                public void onSuccess(JsonData data, Boolean success)
                {
                    if (success)
                    {
                        view.onValidateSuccess();
                    } else
                    {
                        view.showMessage(ResUtile.X2RString(R.string.qz_message_confirm_failed));
                    }
                }

                @Override
                public void onFailure(HttpError error)
                {
                    view.showMessage(error.getMsg());
                }
            });
        } else
        {
            view.showMessage(cm.getMsg());
        }
    }

    /**
     * Closes the dialog only if one was created and is still showing, so several callbacks in a
     * chain may call this without error.
     */
    private void dismiss()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

}
