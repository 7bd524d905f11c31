/*
 * Validates the phone and password held by the login view, then sends them to the account service.
 * A non-null user is stored in the application singleton and the credentials are saved locally
 * through SimpleUser before the view is told of success. Validation runs before any request, so a
 * bad phone or password only produces a view message. Every outcome, including a network failure,
 * ends in either onLoginSuccess or showMessage on the view.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.user;

import android.content.Context;

import com.dlit.tool.ui.base.model.CheckModel;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.service.user.IAccountService;
import com.dordania.android.meiliao.buyer.domain.vo.user.SimpleUser;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserInfo;
import com.dordania.android.meiliao.buyer.ui.presenter.CheckUtil;
import com.dordania.android.meiliao.buyer.ui.view.view.user.ILoginView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

/**  
 * @Description: 登录
 */
public class LoginPresenter
{
    private ILoginView view;

    private IAccountService accountService;

    public LoginPresenter(ILoginView view)
    {
        this.view = view;
        accountService = new AccountService();
    }

    public void onLogin(final Context context)
    {
        final CheckModel model = check();
        if (model.isCheck())
        {
            accountService.login(context, view.getPhone(), view.getPwd(), true, new HLRsp<UserInfo>()
            {
                @Override
                public void onSuccess(JsonData data, UserInfo user)
                {
                    // A null user in a successful response is reported as wrong credentials rather
                    // than as a network failure.
                    if (user != null)
                    {
                    	HLApplication.getInstance().setUser(user);
                        // Phone and password are read from the view again here, so they are
                        // whatever the fields hold when the response arrives.
                        final SimpleUser simpleUser = new SimpleUser(view.getPhone(), view.getPwd(), user.getShopId(),user.getUserFace());
                        simpleUser.onSave(context);
                        HLConstant.SAVE_MESSAGECOUNT_KEY = "" + user.getUserId();//设置保存消息数的key
                        HLApplication.getInstance().setUser(user);
                        view.onLoginSuccess();
                    } else
                    {
                        view.showMessage("用户名或者密码错误");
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
            view.showMessage(model.getMsg());
        }
    }

    /**
     * Checks stop at the first failure: the phone first, then the password with the bounds 6 and
     * 20 passed to CheckUtil.checkPwd. The returned model carries the message of the first failing
     * check.
     */
    private CheckModel check()
    {
        CheckModel model = CheckUtil.checkMobile(view.getPhone());
        if (model.isCheck())
        {
            model = CheckUtil.checkPwd(view.getPwd(), 6, 20);
        }
        return model;
    }

}
