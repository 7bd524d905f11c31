/*
 * List model of StockOrderAll rows built on BaseMd, carrying a search keyword and a type, and able
 * to drop a row by its order ID.
 */
package com.dordania.android.meiliao.buyer.domain.vo.stock;

import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;

import java.util.Iterator;

public class StockOrderMd extends BaseMd<StockOrderAll> {
    private String keyWork;
	private String type;
	
	
	@Override
	public Integer getCategoryId() {
		return HLConstant._ID;
	}

	@Override
	public String getProperty() {
		return "";
	}


	public String getKeyWork() {
		return keyWork;
	}


	public void setKeyWork(String keyWork) {
		this.keyWork = keyWork;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}
	

	/**
	 * 删除第一条 orderId 相同的数据
	 * @param orderId  订单ID
	 */
	public void remove(Integer orderId) {
		 // Scans in list order and removes only the first row whose orderId equals the argument; a
		 // null argument matches nothing, and the loop stops right after a removal made through
		 // the model rather than the iterator.
		 if (!isEmpty()) {
			 Iterator<StockOrderAll> iterator = getItems().iterator();
			 while (iterator.hasNext()) {
				 StockOrderAll item = iterator.next();
				 if (item.getOrderId().equals(orderId)) {
					 remove(item);
					 break;
				 }
			 }
		 }
	}
	
	
}
