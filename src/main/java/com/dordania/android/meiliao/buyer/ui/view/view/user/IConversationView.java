/*
 * Callbacks for the chat screen. The presenter fetches goods or purchase-order details to build
 * the floating card at the top, shows or hides that card, and collects locally inserted card
 * messages. It also sets the partner's shop id and jumps to that shop.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.user;

import android.content.Context;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SimpleGoods;

/**
 * 会话页面：顶部悬浮的商品/采购卡片与跳转店铺
 */
public interface IConversationView extends IBaseView {

    /** 取商品详情做悬浮卡片 */
    void getSuspMessageDetailforGoods(Context context, Integer userId, Integer productId, String targetId, String senderUserId);

    /** 取采购单详情做悬浮卡片 */
    void getSuspMessageDetailforStock(Context context, Integer userId, Integer stockId, String targetId, String senderUserId);

    /** 显示悬浮卡片，null 时隐藏 */
    void SuspMessageView(SimpleGoods goods);

    /** 收集本地插入的卡片消息 */
    void getCustomMessage();

    void jumpToshop(Integer shopId, Integer userId);

    void setShopId(Integer shopId);
}
