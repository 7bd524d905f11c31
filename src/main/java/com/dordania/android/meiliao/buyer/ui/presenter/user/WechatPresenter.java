/*
 * Pairs a WeChat-binding view with its own WechatService, which the constructor creates.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.user;

import android.content.Context;

import com.dordania.android.meiliao.buyer.domain.service.user.IWechatService;
import com.dordania.android.meiliao.buyer.domain.service.user.WechatService;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IWechatView;

/**
 * Presenter：微信绑定
 */
public class WechatPresenter {
    private Context context;
    private IWechatService wechatService;
    private IWechatView view;

    public WechatPresenter(IWechatView view) {
        this.view = view;
        wechatService = new WechatService();

    }
}
