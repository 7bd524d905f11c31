/*
 * Callbacks a presenter uses to fill the chat partner's profile with company, avatar, name, phone
 * and shop id, to toggle the loading mask and to report a failed load.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.system;

import com.dlit.tool.ui.base.view.IBaseView;

/**
 * 聊天对象的个人资料
 */
public interface IPrivateUserInfoView extends IBaseView {

    void setCompany(String company);

    void setHead(String imgUrl);

    void setName(String name);

    void setPhone(String phone);

    /** 对方的店铺 id，没有店铺时为 0 或 null */
    void setShopId(Integer shopId);

    /** 显示/隐藏加载遮罩 */
    void showEmpty(boolean show);

    void onLoadFailure();
}
