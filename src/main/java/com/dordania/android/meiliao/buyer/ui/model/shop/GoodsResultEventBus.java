package com.dordania.android.meiliao.buyer.ui.model.shop;

import com.dordania.android.meiliao.buyer.ui.model.stock.StockResultEventBus;

/**
 * Carries a goods search (category as JSON, condition, keyword) to the goods library tab, as
 * StockResultEventBus does for purchase requirements.
 */
public class GoodsResultEventBus extends StockResultEventBus {
}
