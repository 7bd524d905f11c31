/*
 * Models the full detail of one product: base product data, the pricing mode and sample option,
 * counters, location, the owning shop, and four nested lists for pictures, price tiers, properties
 * and suggested products. It is a passive bean. Its only mapping hint is the Jackson annotation on
 * isCollect. The lists stay null until set, so callers should check them before iterating.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.List;

/**
 * Full detail of a product (product/{productId}/{userId} product).
 */
public class GoodsDetail {
    private Integer productId;
    private Integer userId;
    private String productName;
    private String productModel;
    private String productPic;
    /**
     * Display price as text. The numeric tier prices are carried separately in productPrices, and
     * this class does not keep the two in step.
     */
    private String productPrice;
    private String priceUnit;
    private Integer priceType;  // how the price is given: one price or wholesale tiers
    /**
     * minNum and stocks are primitive ints, so 0 can mean either unset or a real zero; nothing
     * here checks minNum against stocks.
     */
    private int minNum;
    private int stocks;
    private Integer isSample;  // 1 when samples may be taken
    /**
     * Not tied to isSample by this class, so it may hold a value even when isSample is not 1.
     */
    private double samplePrice;
    private String productIntro;
    private String productSkuTip;
    private int hits;
    private int collects;
    /**
     * Primitive boolean, so it is false until set.
     */
    private boolean isCollect;
    private String province;
    private String city;
    private Integer shopId;
    private String shopTitle;
    private String shopPic;
    private String shopTel;
    private String shopCategory;
    /**
     * Certification flag kept as text, not as a boolean.
     */
    private String isCert;
    /**
     * The list fields hold the list passed to the setter without copying it, and the getters
     * return that same list, so changes made through a returned list show in this object.
     */
    private List<GoodsPic> productPics;
    private List<ProductPrice> productPrices;
    private List<Property> productProps;
    private List<LikeGoods> productLikes;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public int getMinNum() {
        return minNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public int getStocks() {
        return stocks;
    }

    public void setStocks(int stocks) {
        this.stocks = stocks;
    }

    public Integer getIsSample() {
        return isSample;
    }

    public void setIsSample(Integer isSample) {
        this.isSample = isSample;
    }

    public double getSamplePrice() {
        return samplePrice;
    }

    public void setSamplePrice(double samplePrice) {
        this.samplePrice = samplePrice;
    }

    public String getProductIntro() {
        return productIntro;
    }

    public void setProductIntro(String productIntro) {
        this.productIntro = productIntro;
    }

    public String getProductSkuTip() {
        return productSkuTip;
    }

    public void setProductSkuTip(String productSkuTip) {
        this.productSkuTip = productSkuTip;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getCollects() {
        return collects;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }

    /**
     * By bean naming, a getter called isCollect() would expose the property "collect". The
     * annotation forces the name "isCollect", which matches the property that setIsCollect maps
     * to.
     */
    @JsonProperty("isCollect")
    public boolean isCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getShopPic() {
        return shopPic;
    }

    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getShopCategory() {
        return shopCategory;
    }

    public void setShopCategory(String shopCategory) {
        this.shopCategory = shopCategory;
    }

    public String getIsCert() {
        return isCert;
    }

    public void setIsCert(String isCert) {
        this.isCert = isCert;
    }

    public List<GoodsPic> getProductPics() {
        return productPics;
    }

    public void setProductPics(List<GoodsPic> productPics) {
        this.productPics = productPics;
    }

    public List<ProductPrice> getProductPrices() {
        return productPrices;
    }

    public void setProductPrices(List<ProductPrice> productPrices) {
        this.productPrices = productPrices;
    }

    public List<Property> getProductProps() {
        return productProps;
    }

    public void setProductProps(List<Property> productProps) {
        this.productProps = productProps;
    }

    public List<LikeGoods> getProductLikes() {
        return productLikes;
    }

    public void setProductLikes(List<LikeGoods> productLikes) {
        this.productLikes = productLikes;
    }
}
