/*
 * Holds the list state for a goods-management screen: goods are kept through BaseMd, next to an
 * optional selected category and a search keyword. The category drives three derived values: its
 * id (HLConstant._ID when none is chosen), a display label, and a props string of propertyId:keyId
 * pairs joined by "|". remove drops one loaded goods entry by product id.
 */
package com.dordania.android.meiliao.buyer.ui.model.shop;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;
import com.dordania.android.meiliao.buyer.util.ResUtile;

public class GoodsManageMd extends BaseMd<Goods> {

	private CategoryItem categoryItem;//商品类别
	private String keyWord;
	
	/**
	 * Returns HLConstant._ID when no category has been picked, so callers get a value even before
	 * any selection.
	 */
	public Integer getCategoryId(){
		Integer _id = HLConstant._ID;
		if(categoryItem != null)
			_id = categoryItem.getCategoryId();
		return _id;
	}
	
	/**
	 * Builds the category name, then ：, then each chosen value name followed by 、, and cuts the
	 * last character. So "Shoes：Red、Blue、" becomes "Shoes：Red、Blue", and with no values "Shoes："
	 * becomes "Shoes". With no category it returns the localized R.string.all text.
	 */
	public String getCategoryName(){
		String xs = "";
		if(categoryItem != null){
			xs += categoryItem.getCategoryName()+"：";
			if(CollectsUtil.isNotEmpty(categoryItem.getProps())){
				for(Property p : categoryItem.getProps()){
					if(CollectsUtil.isNotEmpty(p.getValues())){
						for(Values v : p.getValues()){
							xs += v.getKeyName()+"、";
						}
					}
				}
			}
			if(xs.length()>1){
				xs = xs.substring(0 , xs.length()-1);
			}
		}else{
			xs = ResUtile.X2RString(R.string.all);
		}
		return xs;
	}
	
	public String getProps(){
		String props = "";
		if(categoryItem != null){
			if(CollectsUtil.isNotEmpty(categoryItem.getProps())){
				for(Property p : categoryItem.getProps()){
					if(CollectsUtil.isNotEmpty(p.getValues())){
						for(Values v : p.getValues()){
							// Example: property 3 with keys 7 and 8 gives "3:7|3:8|", and the trim
							// below makes it "3:7|3:8".
							props += p.getPropertyId()+":"+v.getKeyId()+"|";
						}
					}
				}
			}
			if(props.length()>1){
				props = props.substring(0 , props.length()-1);
			}
		}
		return props;
	}
	
	/**
	 * Removes only the first entry whose product id equals goodsId. The break leaves the loop
	 * right after the list is changed. Does nothing on an empty model.
	 */
	public void remove(Integer goodsId){
		if(!isEmpty()){
			for(Goods g : getItems()){
				if(g.getProductId().equals(goodsId)){
					this.remove(g);
					break;
				}
			}
		}
	}
	
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public CategoryItem getCategoryItem() {
		return categoryItem;
	}
	public void setCategoryItem(CategoryItem categoryItem) {
		this.categoryItem = categoryItem;
	}
	
}
