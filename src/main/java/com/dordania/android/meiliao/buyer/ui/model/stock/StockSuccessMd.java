/*
 * Holds a list of Goods through BaseMd plus a single int requireId, which reads as 0 until
 * setRequireId is called.
 */
package com.dordania.android.meiliao.buyer.ui.model.stock;

import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;

public class StockSuccessMd extends BaseMd<Goods> {

	private int requireId;

	public int getRequireId() {
		return requireId;
	}

	public void setRequireId(int requireId) {
		this.requireId = requireId;
	}

}
