/*
 * Handles the first step of password recovery: it sends an SMS code to the entered phone and then
 * checks the code the user types. onGetCode first asks the server whether the phone exists, and it
 * sends a code of type "find" only when that answer is false. A loading dialog covers both
 * requests. onValidateCode checks the phone and code locally, then validates the code with the
 * server and reports success through view.onValidateSuccess.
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
import com.dordania.android.meiliao.buyer.ui.view.view.user.IFindPwd1View;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

/**
 * @description：找回密码的授权管理器
 */
public class FindPwd1Presenter {
  private IFindPwd1View view;
  private IAccountService accountService;
  /**
   * Created anew on each onGetCode call. dismiss closes it and does nothing if it was never built
   * or is already hidden.
   */
  private LoadingDialog dialog;

  public FindPwd1Presenter(IFindPwd1View view) {
    this.view = view;
    this.accountService = new AccountService();
  }

    /**
     * The context is needed here to build the loading dialog. Every reply and error branch of the
     * request chain calls dismiss, so the dialog does not stay open once a request ends.
     */
    public void onGetCode(final Context context) {
        CheckModel cm = CheckUtil.checkMobile(view.getPhone());
        if (cm.isCheck()) {
            dialog = new LoadingDialog.Builder(context).setTitle(ResUtile.X2RString(R.string.qz_sending)).create();
            dialog.show();
            accountService.existsPhone(view.getPhone(), new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData data, Boolean success) {
                    // A true answer stops the flow with the qz_phone_unregist message, and no code
                    // is sent.
                    if (success) {
                        dismiss();
                        view.showMessage(ResUtile.X2RString(R.string.qz_phone_unregist));
                    } else {
                        // The nested request reads the phone from the view again, so the number
                        // sent is whatever the field holds when this callback runs.
                        accountService.sendSmsCode(view.getPhone(), "find", new HLRsp<Boolean>() {
                            @Override
                            public void onSuccess(JsonData jsonData, Boolean success) {
                                if (success) {
                                    view.showMessage(ResUtile.X2RString(R.string.qz_code_sended));
                                    view.afterCodeSend();
                                } else {
                                    view.showMessage(ResUtile.X2RString(R.string.qz_phone_unregist));
                                    view.onCodeFailure();
                                }
                                dismiss();
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                dismiss();
                                view.showMessage(error.getMsg());
                                view.onCodeFailure();
                            }
                        });
                    }

                }

                @Override
                public void onFailure(HttpError error) {
                    dismiss();
                    view.showMessage(error.getMsg());
                }
            });
        } else {
            view.showMessage(cm.getMsg());
        }
    }

    /**
     * The phone is checked first and the code only if the phone passes, so cm carries the first
     * failure's message. For example, an invalid phone with an empty code shows only the phone
     * message. No dialog is shown for this request.
     */
    public void onValidateCode(Context context) {
        CheckModel cm = CheckUtil.checkMobile(view.getPhone());
        if (cm.isCheck()) {
            cm = CheckUtil.checkNull(view.getCode(), context.getString(R.string.qz_enter_code));
        }
        if (cm.isCheck()) {
            accountService.validateSmsCode(context, view.getPhone(), view.getCode(), "find", new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData data, Boolean success) {
                    if (success) {
                        view.onValidateSuccess();
                    } else {
                        view.showMessage(ResUtile.X2RString(R.string.qz_sms_code_error));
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

    private void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
