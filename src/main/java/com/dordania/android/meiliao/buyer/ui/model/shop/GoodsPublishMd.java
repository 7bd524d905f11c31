/*
 * Collects the fields of a goods-publishing form: category, text fields, price and wholesale data,
 * SKUs, pictures and flags. onCheck validates the required fields in a fixed order and returns the
 * first failure as a CheckModel. Picture entries in mds are SalerImageMd items, and one may carry
 * the SalerImageMd.ADD placeholder as its local path. hasPics, uploadSuccess and getPics read the
 * local and http paths to decide whether pictures exist, whether all are uploaded, and what to
 * send. getProps and getCategoryName derive the property string and the display label from the
 * chosen category.
 */
package com.dordania.android.meiliao.buyer.ui.model.shop;

import com.dlit.tool.ui.base.model.CheckModel;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropductSku;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Wholesale;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;
import com.dordania.android.meiliao.buyer.ui.model.stock.SalerImageMd;

import java.util.List;

public class GoodsPublishMd {

	public static final int PRIVATE = 0;//私有可见
	public static final int PUBLIC = 1;//公开可见
	
	private CategoryItem item;//商品类别
	/**
	 * Starts at -1, which is neither PRIVATE nor PUBLIC, so it marks that no visibility has been
	 * chosen yet.
	 */
	private int authority = -1;
	private String priceUnit;//计量单位
	private String desc;
	private String model;//货号
	private String productName;//商品标题
	private List<SalerImageMd> mds;//图片
	private String price;
	private List<Wholesale> wholesaleItems;//批发详情
	private String props;//传props属性值
	private Integer stocks;
	private String productModel;//产品型号
	private String productIntro;
	private Integer priceType;//价格类型
	private Integer minNum;//起订数量
	private List<PropductSku> productSkuItems;//sku集合
	private Integer weight = 0;//重量
	private Integer width = 0;//厚度
	private Double SamplePrice = 0d;//样品价格
	private Integer isSample = 1;//是否有样品
	/**
	 * Defaults to HLConstant._ID until setGoodsId is called.
	 */
	private Integer goodsId = HLConstant._ID;
	private boolean hasCheckFace = false;

	public boolean isHasCheckFace() {
		return hasCheckFace;
	}
	public void setHasCheckFace(boolean hasCheckFace) {
		this.hasCheckFace = hasCheckFace;
	}
	public List<Wholesale> getWholesaleItems() {
		return wholesaleItems;
	}
	public void setWholesaleItems(List<Wholesale> wholesaleItems) {
		this.wholesaleItems = wholesaleItems;
	}
	public Integer getStocks() {
		return stocks;
	}
	public void setStocks(Integer stocks) {
		this.stocks = stocks;
	}
	public String getProductModel() {
		return productModel;
	}
	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}
	public String getProductIntro() {
		return productIntro;
	}
	public void setProductIntro(String productIntro) {
		this.productIntro = productIntro;
	}
	public void setProps(String props) {
		this.props = props;
	}
	public Integer getPriceType() {
		return priceType;
	}
	public void setPriceType(Integer priceType) {
		this.priceType = priceType;
	}
	public Integer getMinNum() {
		return minNum;
	}
	public void setMinNum(Integer minNum) {
		this.minNum = minNum;
	}
	public List<PropductSku> getProductSkuItems() {
		return productSkuItems;
	}
	public void setProductSkuItems(List<PropductSku> productSkuItems) {
		this.productSkuItems = productSkuItems;
	}
	public static int getPRIVATE() {
		return PRIVATE;
	}
	public static int getPUBLIC() {
		return PUBLIC;
	}
	public Double getSamplePrice() {
		return SamplePrice;
	}
	public void setSamplePrice(Double samplePrice) {
		SamplePrice = samplePrice;
	}
	public Integer getIsSample() {
		return isSample;
	}
	public void setIsSample(Integer isSample) {
		this.isSample = isSample;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public Integer getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}
	
	/**
	 * Checks run in this order: item number, category, title, pictures. Only the first missing one
	 * is reported, and a success carries a null message.
	 */
	public CheckModel onCheck(){
		if(TextUtils.isEmpty(model)){
			return new CheckModel(false , "请输入货号");
		}else if(item == null){
			return new CheckModel(false , "请选择商品类别");
		}else if(TextUtils.isEmpty(productName)){
			return new CheckModel(false , "请输入标题");
		}
		else if(!hasPics()){
			return new CheckModel(false , "请至少选择一张图片");
		}else{
			return new CheckModel(true , null);
		}
	}
	
	/**
	 * Returns true as soon as one entry counts as a picture. A null or empty mds, or a list
	 * holding only the ADD placeholder, returns false.
	 */
	private boolean hasPics(){
		if(CollectsUtil.isNotEmpty(mds)){
			for(SalerImageMd e : mds){
				//有http路径，或有非默认控件的本地路径，即算已选图片
				if(TextUtils.isNotEmpty(e.getHttpPath()) || (TextUtils.isNotEmpty(e.getSdkPath()) && !e.getSdkPath().equals(SalerImageMd.ADD))){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Also returns true when mds is null or empty, since no entry can fail. A single entry without
	 * an http path makes it false.
	 */
	public boolean uploadSuccess(){
		boolean isSuccess = true;
		if(CollectsUtil.isNotEmpty(mds)){
			//所有的图片的http路径都不为空才算是上传成功
			for(SalerImageMd e : mds){
				if(TextUtils.isEmpty(e.getHttpPath())){
					isSuccess = false;
					break;
				}
			}
		}
		return isSuccess;
	}
	
	/**
	 * Deletes entries whose local path equals SalerImageMd.ADD, removing them by index from mds in
	 * place.
	 */
	private void removeDef(){//清除图片选择默认控件
		if(CollectsUtil.isNotEmpty(mds)){
			for(int i=0;i<mds.size();i++){
				SalerImageMd f = mds.get(i);
				if(TextUtils.isNotEmpty(f.getSdkPath()) && f.getSdkPath().equals(SalerImageMd.ADD)){
					mds.remove(i);
				}
			}
		}
	}
	
	/**
	 * Joins the http paths of the entries that have one with "|" and skips entries not yet
	 * uploaded. For example, paths a and b give "a|b". Returns "" when there are none.
	 */
	public String getPics(){
		String pics = "";
		if(CollectsUtil.isNotEmpty(mds)){
			for(SalerImageMd e : mds){
				if(TextUtils.isNotEmpty(e.getHttpPath())){
					pics += e.getHttpPath()+"|";
				}
			}
			if(pics.length()>0){
				pics = pics.substring(0 , pics.length()-1);
			}
		}
		return pics;
	}
	
	/**
	 * Requires item to be set, since it is read without a null check.
	 */
	public List<Property> getCategoryItem(){
		return item.getProps();
	}
	
	/**
	 * Uses the same propertyId:keyId format as the list models, for example "3:7|3:8". Returns ""
	 * when no category or no values are chosen.
	 */
	public String getProps(){
		String props = "";
		if(item != null){
			if(CollectsUtil.isNotEmpty(item.getProps())){
				for(Property p : item.getProps()){
					if(CollectsUtil.isNotEmpty(p.getValues())){
						for(Values v : p.getValues()){
							props += p.getPropertyId()+":"+v.getKeyId();
							props += "|";
						}
					}
				}
			}
			if(props.length()>0){
				props = props.substring(0 , props.length()-1);
			}
		}
		return props;
	}
	
	public CategoryItem getItem() {
		return item;
	}
	public void setItem(CategoryItem item) {
		this.item = item;
	}
	/**
	 * Unlike the list models, the category name is followed by 、 instead of ：, for example
	 * "Shoes、Red、Blue" after the trailing mark is cut. Returns "" when no category is chosen.
	 */
	public String getCategoryName(){
		String xs = "";
		if(item != null){
			xs += item.getCategoryName()+"、";
			if(CollectsUtil.isNotEmpty(item.getProps())){
				for(Property p : item.getProps()){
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
		}
		return xs;
	}
	public int getAuthority() {
		return authority;
	}
	public void setAuthority(int authority) {
		this.authority = authority;
	}
	public String getPriceUnit() {
		return priceUnit;
	}
	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public List<SalerImageMd> getMds() {
		return mds;
	}
	public void setMds(List<SalerImageMd> mds) {
		this.mds = mds;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public Integer getWeight() {
		return weight;
	}
	public void setWeight(Integer weight) {
		this.weight = weight;
	}
	public Integer getWidth() {
		return width;
	}
	public void setWidth(Integer width) {
		this.width = width;
	}
}
