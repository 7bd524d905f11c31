/*
 * Declares a small view contract that shows a user's info and opens messaging for a goods item.
 * Unlike its siblings, it does not extend IBaseView.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.stock;

import com.dordania.android.meiliao.buyer.domain.vo.shop.SimpleGoods;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserBase;

public interface IStockInfoView {

    /** 设置用户信息 */
    void setUserInfo(UserBase info);

    /** 跳转到发送消息页 */
    void jumpToSendMessage(String shopName, String shopHeadPic, SimpleGoods simpleGoods);

}
