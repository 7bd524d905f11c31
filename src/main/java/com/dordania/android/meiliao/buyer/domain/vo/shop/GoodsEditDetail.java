/*
 * Carries a product as loaded for editing: category, title, model, intro, price as text, pictures,
 * properties, per-item SKUs, wholesale tiers, stock, minimum order, sample settings and size data.
 * Most members only store values. getCategoryItem is the one with logic: when no item has been
 * set, it builds a CategoryItem from categoryId, categoryName and productProps. For that reason
 * the category fields must be set before the first call to getCategoryItem. Unknown JSON
 * properties are skipped on reading.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 商品编辑详情VO
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsEditDetail {
	private Integer categoryId;//类目id
	private String categoryName;//类目名称
	private int isPublic;//商品是否公开 1 是 2否
	private String priceUnit;//商品所属单位名称 如 件数
	private String productIntro;//商品简介
	private String productModel;//商品型号
	private String productName;//商品标题
	private List<GoodsPic> productPics;//商品图片列表
	/**
	 * The price is text, so any arithmetic on it needs the caller to parse it first.
	 */
	private String productPrice;//商品价格
	private List<Property> productProps;//商品属性列表
	private Integer shopId;//商家id
	private Integer userId;//商家id
	private Integer productId;//商品id
	private Integer weight; //商品重量
	private Integer width; //商品宽度
	private CategoryItem categoryItem;
	/**
	 * The field name starts with a capital, but the accessors are getSamplePrice and
	 * setSamplePrice, so bean-based mapping sees the property as samplePrice. Both sample fields
	 * start at 0 rather than null.
	 */
	private double SamplePrice = 0;
	private Integer isSample = 0;

	public double getSamplePrice() {
		return SamplePrice;
	}

	public void setSamplePrice(double samplePrice) {
		SamplePrice = samplePrice;
	}

	public Integer getIsSample() {
		return isSample;
	}

	public void setIsSample(Integer isSample) {
		this.isSample = isSample;
	}

	private Integer minNum;//最小起订量
	private Integer priceType;//是否开启阶梯价格 1 开启 0 关闭  2 现货 3期货
	private List<PropductSku> productSkuItems;   //单品属性
	private Integer stocks; //商品库存
	public Integer getMinNum() {
		return minNum;
	}

	public void setMinNum(Integer minNum) {
		this.minNum = minNum;
	}

	public Integer getPriceType() {
		return priceType;
	}

	public void setPriceType(Integer priceType) {
		this.priceType = priceType;
	}

	public List<PropductSku> getProductSkuItems() {
		return productSkuItems;
	}

	public void setProductSkuItems(List<PropductSku> productSkuItems) {
		this.productSkuItems = productSkuItems;
	}

	public Integer getStocks() {
		return stocks;
	}

	public void setStocks(Integer stocks) {
		this.stocks = stocks;
	}

	public List<Wholesale> getWholesaleItems() {
		return wholesaleItems;
	}

	public void setWholesaleItems(List<Wholesale> wholesaleItems) {
		this.wholesaleItems = wholesaleItems;
	}

	private List<Wholesale> wholesaleItems;

	public void setCategoryItem(CategoryItem categoryItem) {
		this.categoryItem = categoryItem;
	}

	/**
	 * Returns the stored item if there is one. Otherwise it returns null when categoryId is null
	 * or not positive, and else builds, stores and returns a new item. Example: with categoryId 12
	 * and a categoryName set, the first call makes an item with id 12. A later setCategoryId(15)
	 * still leaves that id-12 item in place until setCategoryItem replaces it.
	 */
	public CategoryItem getCategoryItem() {
		if(this.categoryItem!=null){
			return this.categoryItem;
		}else if(categoryId == null || categoryId <=0){
			return this.categoryItem;
		}else{
			// The new item is kept in the field, so later calls return this same object.
			this.categoryItem =new CategoryItem();
			categoryItem.setCategoryName(categoryName);
			categoryItem.setCategoryId(categoryId);
			// The properties are handed over only at build time, so a later setProductProps does
			// not reach the item built here.
			categoryItem.setProps(productProps);
		}
		return categoryItem;
	}

	public Integer getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getPriceUnit() {
		return priceUnit;
	}
	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}
	public String getProductIntro() {
		return productIntro;
	}
	public void setProductIntro(String productIntro) {
		this.productIntro = productIntro;
	}
	public String getProductModel() {
		return productModel;
	}
	public void setProductModel(String productModel) {
		this.productModel = productModel;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public List<GoodsPic> getProductPics() {
		return productPics;
	}
	public void setProductPics(List<GoodsPic> productPics) {
		this.productPics = productPics;
	}
	public String getProductPrice() {
		return productPrice;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	public List<Property> getProductProps() {
		return productProps;
	}
	public void setProductProps(List<Property> productProps) {
		this.productProps = productProps;
	}
	public Integer getShopId() {
		return shopId;
	}
	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public Integer getProductId() {
		return productId;
	}
	public void setProductId(Integer productId) {
		this.productId = productId;
	}
	public int getIsPublic() {
		return isPublic;
	}
	public void setIsPublic(int isPublic) {
		this.isPublic = isPublic;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}
	/**
	 * Reads the categoryItem field directly rather than through the getter, so it prints null
	 * until getCategoryItem has built an item or setCategoryItem has set one.
	 */
	@Override
	public String toString() {
		return "GoodsEditDetail{" +
				"categoryId=" + categoryId +
				", categoryName='" + categoryName + '\'' +
				", isPublic=" + isPublic +
				", priceUnit='" + priceUnit + '\'' +
				", productIntro='" + productIntro + '\'' +
				", productModel='" + productModel + '\'' +
				", productName='" + productName + '\'' +
				", productPics=" + productPics +
				", productPrice='" + productPrice + '\'' +
				", productProps=" + productProps +
				", shopId=" + shopId +
				", userId=" + userId +
				", productId=" + productId +
				", weight=" + weight +
				", width=" + width +
				", categoryItem=" + categoryItem +
				", SamplePrice=" + SamplePrice +
				", isSample=" + isSample +
				", minNum=" + minNum +
				", priceType=" + priceType +
				", productSkuItems=" + productSkuItems +
				", stocks=" + stocks +
				", wholesaleItems=" + wholesaleItems +
				'}';
	}
}
