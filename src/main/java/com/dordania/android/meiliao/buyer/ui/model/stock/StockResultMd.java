/*
 * Holds a list of StockAll items through BaseMd with the state of a filtered stock query: category
 * text, a condition, a keyword, a path and the selected CategoryItem. From that CategoryItem it
 * builds a display label (getCategoryName) and a request string (getProps), and supplies the
 * category id, falling back to HLConstant._ID when none is chosen. remove drops the first item
 * whose requireId equals the given id.
 */
package com.dordania.android.meiliao.buyer.ui.model.stock;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockAll;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class StockResultMd extends BaseMd<StockAll> {

	public String jsonCategory;
	public String condition;
	private String keyWord;
	private String httpPath;
	private CategoryItem categoryItem;

	public String getJsonCategory() {
		return jsonCategory;
	}

	public void setJsonCategory(String jsonCategory) {
		this.jsonCategory = jsonCategory;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getHttpPath() {
		return httpPath;
	}

	public void setHttpPath(String httpPath) {
		this.httpPath = httpPath;
	}

	/**
	 * The label is the category name, a full-width colon, then each value's keyName followed by
	 * "、"; the final trim drops the last "、", or the colon when there are no values, so name A
	 * with values x and y gives "A：x、y" and with none just "A".
	 */
	public String getCategoryName() {
		// 显示拼接后的属性值
		String result = "";
		if (categoryItem != null) {
			result += categoryItem.getCategoryName() + "：";
			if (CollectsUtil.isNotEmpty(categoryItem.getProps())) {
				for (Property p : categoryItem.getProps()) {
					if (CollectsUtil.isNotEmpty(p.getValues())) {
						for (Values v : p.getValues()) {
							result += v.getKeyName() + "、";
						}
					}
				}

			}

			if (result.length() > 1) {
				result = result.substring(0, result.length() - 1);
			}
		} else {
			// With no CategoryItem the label falls back to the R.string.all resource text from
			// ResUtile.
			result = ResUtile.X2RString(R.string.all);
		}
		return result;

	}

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
			// Any non-empty result ends with "|", so dropping one character leaves pairs like
			// "3:7|3:8".
			if (result.length() > 0) {
				result = result.substring(0, result.length() - 1);
			}
		}

		return result;

	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public Integer getCategoryId() {
		return categoryItem != null ? categoryItem.getCategoryId()
				: HLConstant._ID;
	}

	public CategoryItem getCategoryItem() {
		return categoryItem;
	}

	public void setCategoryItem(CategoryItem categoryItem) {
		this.categoryItem = categoryItem;
	}

	/**
	 * 移除第一条 requireId 匹配的数据
	 * 
	 * @param id
	 */
	public void remove(Integer id) {
		if (isEmpty())
			return;
		// Breaking right after the removal stops the for-each before it advances over the changed
		// list.
		for (StockAll e : getItems()) {
			if (e.getRequireId().equals(id)) {
				getItems().remove(e);
				break;
			}
		}
	}

}
