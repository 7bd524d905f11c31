package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * A collected product (collects of the favourite goods list), with its shop: the same fields as a
 * picture-search result.
 */
public class GoodsCollect extends GoodsByPic {
}
