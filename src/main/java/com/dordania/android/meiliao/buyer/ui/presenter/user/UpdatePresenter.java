/*
 * Edits one profile text field (company, job or nickname) from a single input view. onUpdate picks
 * the field by a type key. The matching private handler reads the view's content and rejects an
 * empty value with a prompt. Otherwise it sends the value through the account service for the
 * current user id. Each reply either reports success to the view or shows a message, and only the
 * nickname path also refreshes the IM user-info cache.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.user;

import android.content.Context;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.service.user.IAccountService;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IUpdateView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.rong.IM;

import in.srain.cube.request.JsonData;

/**
 * Presenter：更新公司/职业/昵称
 */
public class UpdatePresenter {
    private Context context;
    private IAccountService accountService;
    private IUpdateView view;

    /**
     * Creates its own AccountService, so each presenter instance talks to a separate service
     * object while keeping the given context for every request.
     */
    public UpdatePresenter(Context context, IUpdateView view) {
        accountService = new AccountService();
        this.view = view;
        this.context = context;

    }

    /**
     * Dispatches on the exact key, and any other string does nothing. A null key throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public void onUpdate(String updateType) {
        switch (updateType) {
            case "update.company":
                onUpdateCompany();
                break;
            case "update.job":
                onUpdateJob();
                break;
            case "update.nick":
                onUpdateNick();
                break;
        }
    }

    private void onUpdateNick() {
        // Held as a final local so the callback can push the same value into the IM cache that was
        // sent to the server.
        final String nickName = view.getContent();
        if (TextUtils.isEmpty(nickName)) {
            view.showMessage("请输入昵称");
        } else {
            accountService.updateNick(context, HLApplication.getInstance().userId(), nickName, new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData raw, Boolean data) {
                    // A false verdict shows the server's own msg field, whereas the job and
                    // company paths show a fixed text instead.
                    if (data) {
                        // Keeps the chat layer's cached display name in step with the new
                        // nickname, passing the unchanged avatar URL stored in the application.
                        IM.getInstance().refreshUserInfoCache(HLApplication.getInstance().userId(),
                                nickName,
                                HLApplication.getInstance().userFace());
                        view.onUpdateSuccess();
                    } else {
                        view.showMessage(raw.optString("msg"));
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    // Request failures only surface the error's message; the view gets no separate
                    // failure callback.
                    view.showMessage(error.getMsg());
                }
            });
        }
    }

    private void onUpdateJob() {
        final String nickName = view.getContent();
        // Follows the nickname flow, with its own prompt, but without the IM refresh.
        if (TextUtils.isEmpty(nickName))
            view.showMessage("请输入职业");
        else {
            accountService.updateJob(context, HLApplication.getInstance().userId(), view.getContent(), new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData raw, Boolean data) {
                    if (data) {
                        view.onUpdateSuccess();
                    } else {
                        // The job and company paths use this fixed text rather than the server's
                        // msg when the server answers false.
                        view.showMessage("设置失败，请稍后再试");
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    view.showMessage(error.getMsg());
                }
            });
        }
    }

    private void onUpdateCompany() {
        final String nickName = view.getContent();
        if (TextUtils.isEmpty(nickName))
            view.showMessage("请输入公司名称");
        else {
            // Company mirrors the job flow exactly, differing only in the service method and the
            // empty-input prompt.
            accountService.updateCompany(context, HLApplication.getInstance().userId(), view.getContent(), new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData raw, Boolean data) {
                    if (data) {
                        view.onUpdateSuccess();
                    } else {
                        view.showMessage("设置失败，请稍后再试");
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    view.showMessage(error.getMsg());
                }
            });
        }
    }
}
