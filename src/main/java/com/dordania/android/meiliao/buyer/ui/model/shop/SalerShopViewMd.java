package com.dordania.android.meiliao.buyer.ui.model.shop;

import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;

/**
 * Model of a shop's page: the shop, the user looking at it and the shop's goods loaded so far.
 */
public class SalerShopViewMd extends BaseMd<Goods> {

    private Integer shopId;
    /**
     * Primitive, so 0 until set, unlike the nullable shopId.
     */
    private int userId;
    /**
     * Null until set; the shop's goods are held apart, in the items of BaseMd.
     */
    private ShopInfo shopInfo;

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }
}
