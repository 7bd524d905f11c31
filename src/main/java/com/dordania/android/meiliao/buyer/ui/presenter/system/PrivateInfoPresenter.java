/*
 * Loads a user's short profile through AccountService and fills the profile view with company,
 * avatar, name, phone and shop id. The three-argument constructor stores the view and user id and
 * starts the request right away. jumpToshop sends the same request for a ConversationFragment,
 * only to give it the shop id.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.system;

import android.content.Context;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserInfo;
import com.dordania.android.meiliao.buyer.ui.view.fragment.user.ConversationFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.system.IPrivateUserInfoView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

public class PrivateInfoPresenter {
    private IPrivateUserInfoView view;
    private int userId;
    private Context context;
    /**
     * 账号服务
     */
    private AccountService accountService;


    /**
     * Sets up only the service, leaving the view and user id unset; jumpToshop takes its own
     * context, user id and view.
     */
    public PrivateInfoPresenter() {
        accountService = new AccountService();
    }

    public PrivateInfoPresenter(Context context, IPrivateUserInfoView iview, int userId) {
        this.context = context;
        this.userId = userId;
        this.view = iview;
        accountService = new AccountService();
        getShortInfo(context);
    }


    /**
     * The context is used here only to read the failure string. A null profile in a successful
     * response is handled like a failure: a message is shown, then onLoadFailure is called.
     */
    public void getShortInfo(final Context context) {
        accountService.getShortInfo(context, Integer.valueOf(userId), new HLRsp<UserInfo>() {
            @Override
            public void onSuccess(JsonData data, UserInfo detail) {
                if (detail != null) {
                    view.setCompany(detail.getCompany());
                    view.setHead(detail.getUserFace());
                    view.setName(detail.getNickName());
                    view.setPhone(detail.getUserMobile());
                    view.setShopId(detail.getShopId());
                    // Hides the empty state only after every field has been set.
                    view.showEmpty(false);
                } else {
                    view.showMessage(context.getString(R.string.qz_get_msg_failed));
                    view.onLoadFailure();
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
                view.onLoadFailure();
            }

        });
    }

    /**
     * 跳转商铺
     *
     * @param context
     * @param userId
     * @param view
     */
    public void jumpToshop(Context context, Integer userId, final ConversationFragment view) {
        // A null profile is ignored. A failure shows the server message without calling any other
        // failure callback.
        accountService.getShortInfo(context, userId, new HLRsp<UserInfo>() {
            @Override
            public void onSuccess(JsonData data, UserInfo userInfo) {
                if (userInfo != null) {
                    view.setShopId(userInfo.getShopId());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }
}
