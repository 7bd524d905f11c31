/*
 * Holds a list of StockOrderAll items through BaseMd plus query inputs: a keyword, a path, a
 * property, a type and a selected CategoryItem. getCategoryId and getProps derive request values
 * from that CategoryItem, falling back to HLConstant._ID or an empty string when none is set.
 */
package com.dordania.android.meiliao.buyer.ui.model.stock;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockOrderAll;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;

public class StockOrderAllMd extends BaseMd<StockOrderAll> {

	private String keyWord;
	private String httpPath;

	private String property;
	private String type;
	private CategoryItem categoryItem;

	public String getHttpPath() {
		return httpPath;
	}

	public void setHttpPath(String httpPath) {
		this.httpPath = httpPath;
	}

	public Integer getCategoryId() {
		return categoryItem != null ? categoryItem.getCategoryId()
				: HLConstant._ID;
	}

	/**
	 * Flattens every value of every property into propertyId:keyId pairs joined by "|", e.g.
	 * property 3 with keyIds 7 and 8 builds "3:7|3:8|" and the trim gives "3:7|3:8"; properties
	 * with no values add nothing.
	 */
	public String getProps() {
		String result = "";
		if (categoryItem != null) {
			if (CollectsUtil.isNotEmpty(categoryItem.getProps())) {
				for (Property p : categoryItem.getProps()) {
					if (CollectsUtil.isNotEmpty(p.getValues())) {
						for (Values v : p.getValues()) {
							result += p.getPropertyId() + ":" + v.getKeyId()
									+ "|";
						}
					}
				}

			}
			if (result.length() > 1) {
				result = result.substring(0, result.length() - 1);
			}
		}

		return result;

	}

	public String getKeyWord() {
		return keyWord;
	}

	/**
	 * Named setKeyWork but stores into keyWord, the field getKeyWord returns.
	 */
	public void setKeyWork(String keyWork) {
		this.keyWord = keyWork;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public CategoryItem getCategoryItem() {
		return categoryItem;
	}

	public void setCategoryItem(CategoryItem categoryItem) {
		this.categoryItem = categoryItem;
	}

}
