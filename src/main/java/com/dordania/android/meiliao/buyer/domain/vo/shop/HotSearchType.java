/*
 * String type codes naming what a hot search targets: products, shops or purchase requests.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

public class HotSearchType {
  public static final String GOODS="product";//商品
  public static final String SHOP="shop";//商铺
  public static final String STOCK="require";//求购
}
