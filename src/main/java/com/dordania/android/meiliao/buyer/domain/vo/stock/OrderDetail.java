/*
 * Holds one quote as a mutable bean: its own id, the requirement and user it belongs to, the
 * seller shop's id, title and picture, stock state, price with its unit, a sample flag, a memo and
 * pictures. Every value is read and written as given; nothing parses the price or splits the
 * pictures.
 */
package com.dordania.android.meiliao.buyer.domain.vo.stock;

/**
 * A seller's quote on a purchase requirement (requireOrder/getDetail requireOrder).
 */
public class OrderDetail {
    private Integer orderId;
    private Integer requireId;
    private Integer userId;
    private Integer shopId;
    private String shopTitle;
    private String shopPic;
    private String storeStatus;  // whether the seller has the goods in stock
    /**
     * Price and priceUnit are both text and kept apart; nothing here parses or combines them.
     */
    private String price;
    private String priceUnit;
    /**
     * Boxed Integer here, so null when unset, while RequireOrder keeps the same flag as a
     * primitive int that defaults to 0.
     */
    private Integer isSample;
    private String memo;
    /**
     * | is alternation in a regular expression, so String.split needs it escaped as \\| to break
     * the text into pictures.
     */
    private String pics;  // pictures joined with "|"

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getRequireId() {
        return requireId;
    }

    public void setRequireId(Integer requireId) {
        this.requireId = requireId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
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

    public String getStoreStatus() {
        return storeStatus;
    }

    public void setStoreStatus(String storeStatus) {
        this.storeStatus = storeStatus;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public Integer getIsSample() {
        return isSample;
    }

    public void setIsSample(Integer isSample) {
        this.isSample = isSample;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }
}
