/*
 * Declares the collect and collected-list calls, each delivering its outcome asynchronously
 * through an HLRsp callback rather than a return value.
 */
package com.dordania.android.meiliao.buyer.domain.service.shop;

import android.content.Context;

import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsCollect;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopCollect;

import java.util.List;

public interface ICollectService {

    public void collectShop(Context context, Integer userId, Integer shopId, HLRsp<Boolean> rsp);

    /**
     * The page argument is a primitive int, so it can never be null.
     */
    public void findCollectShops(Integer userId, int page, HLRsp<List<ShopCollect>> rsp);

    public void collectGoods(Context context, Integer userId, Integer goodsId, HLRsp<Boolean> rsp);

    public void findCollectGoods(Integer userId, int page, HLRsp<List<GoodsCollect>> rsp);

}
