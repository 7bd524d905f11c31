/*
 * Holds a list of StockAll items through BaseMd with three filter values (keyWork, categoryId,
 * property) that callers set and read; remove drops the first item whose requireId equals the
 * given id.
 */
package com.dordania.android.meiliao.buyer.ui.model.stock;

import com.dordania.android.meiliao.buyer.domain.vo.stock.StockAll;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;

public class StockAllMd extends BaseMd<StockAll> {

	private String keyWork;
	private Integer categoryId;
	private String property;
	


	public String getKeyWork() {
		return keyWork;
	}

	public void setKeyWork(String keyWork) {
		this.keyWork = keyWork;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public String getProperty() {
		return property;
	}

	/**
	 * 移除第一条 requireId 匹配的数据
	 * 
	 * @param id
	 */
	public void remove(Integer id) {
		if (isEmpty())
			return;
		// Breaking right after the removal stops the for-each before its iterator advances over
		// the changed list, which java.util lists reject with ConcurrentModificationException.
		for (StockAll e : getItems()) {
			if (e.getRequireId().equals(id)) {
				getItems().remove(e);
				break;
			}
		}
	}

	public void setProperty(String property) {
		this.property = property;
	}
	
	

}
