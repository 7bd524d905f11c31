/*
 * Holds the state of a goods search-result list. Results are kept through BaseMd, and the fields
 * store filters such as keyword, city and province, a price range, category, sort order and shop
 * id. The selected category supplies the id, a display label and the props filter string. When the
 * category has no property list, getProps falls back to a string set with setAdprops. Sorting
 * defaults to orderby "all" with orderType "asc".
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

public class GoodsResultMd extends BaseMd<Goods> {

	private CategoryItem categoryItem;//商品类别
	private String keyWord;
	private String city;//地址搜索—城市
	private String province;//地址搜索—省份
	private String price1;//最低价
	private String price2;//最高价
	private String platService;
	/**
	 * Fallback props string that getProps returns when there is no category or the category's
	 * property list is empty.
	 */
	private String Adprops;
	private String propsStr;
	private String jsonCategory;
	private String httpPath;
	private String condition;//条件
	private String orderType = "asc";
	private String orderby = "all";
	private int shopId;
	
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getPrice1() {
		return price1;
	}
	public void setPrice1(String price1) {
		this.price1 = price1;
	}
	public String getPrice2() {
		return price2;
	}
	public void setPrice2(String price2) {
		this.price2 = price2;
	}
	public String getPlatService() {
		return platService;
	}
	public void setPlatService(String platService) {
		this.platService = platService;
	}
	public String getPropsStr() {
		return propsStr;
	}
	public void setPropsStr(String propsStr) {
		this.propsStr = propsStr;
	}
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
	public String getOrderType() {
		return orderType;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public String getOrderby() {
		return orderby;
	}
	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}
	/**
	 * Gives the same label as the management model: the name, then ：, then value names joined by
	 * 、, with the trailing mark cut. Returns the R.string.all text when no category is set.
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
	
	public String getKeyWord() {
		return keyWord;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	/**
	 * Yields HLConstant._ID when no category is selected.
	 */
	public Integer getCategoryId(){
		Integer _id = HLConstant._ID;
		if(categoryItem != null)
			_id = categoryItem.getCategoryId();
		return _id;
	}
	
	/**
	 * Uses the category only when it has a non-empty property list. A category with properties but
	 * no values still yields "" rather than the fallback. Example: property 5 with key 9 gives
	 * "5:9|", trimmed to "5:9".
	 */
	public String getProps(){
		String props = "";
		if(categoryItem != null && CollectsUtil.isNotEmpty(categoryItem.getProps())){
			for(Property p : categoryItem.getProps()){
				if(CollectsUtil.isNotEmpty(p.getValues())){
					for(Values v : p.getValues()){
						props += p.getPropertyId()+":"+v.getKeyId()+"|";
					}
				}
			}
			
			if(props.length()>0){
				props = props.substring(0 , props.length()-1);
			}
		}else{
			props = Adprops;
		}
		return props;
	}
	public String getHttpPath() {
		return httpPath;
	}
	public void setHttpPath(String httpPath) {
		this.httpPath = httpPath;
	}
	public CategoryItem getCategoryItem() {
		return categoryItem;
	}
	public void setCategoryItem(CategoryItem categoryItem) {
		this.categoryItem = categoryItem;
	}
	public int getShopId() {
		return shopId;
	}
	public void setShopId(int shopId) {
		this.shopId = shopId;
	}
	public void setAdprops(String adprops) {
		Adprops = adprops;
	}
}
