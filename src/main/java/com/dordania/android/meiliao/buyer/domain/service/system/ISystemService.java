package com.dordania.android.meiliao.buyer.domain.service.system;

import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.system.Ad;

import java.util.List;

/**
 * 页面
 */

public interface ISystemService {

    /**
     * 查询扫码购首页商品列表
     */
    void findHomePageGoods(HLRsp<List<Goods>> rsp);

    /**
     * 查询广告列表
     */
    void findAds(String position, HLRsp<List<Ad>> rsp);

}
