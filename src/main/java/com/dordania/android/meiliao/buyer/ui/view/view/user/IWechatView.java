package com.dordania.android.meiliao.buyer.ui.view.view.user;

import com.dlit.tool.ui.base.view.IBaseView;

/**
 * 微信绑定
 */
public interface IWechatView extends IBaseView {
}
