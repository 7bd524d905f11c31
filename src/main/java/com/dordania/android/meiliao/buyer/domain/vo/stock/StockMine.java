/*
 * Holds one row of the user's own requirement list in a mutable bean: name, quantity and unit, one
 * picture, voice link, post-time text, quote count and status, each read and written as given.
 */
package com.dordania.android.meiliao.buyer.domain.vo.stock;

/**
 * A purchase requirement of my own (productRequire/getMyRequire); status is a StockState.
 */
public class StockMine {
    private Integer requireId;
    private String requireName;
    /**
     * Boxed here, so null when unset, unlike the primitive quantity in StockDetail; unboxing null
     * throws NullPointerException.
     */
    private Integer requireNum;
    private String requireUnit;
    /**
     * A single picture, where StockDetail carries a list and a |-joined text.
     */
    private String productPic;
    private String voiceUrl;
    /**
     * A ready-made text; nothing here computes a span from a time.
     */
    private String postTimeSpan;
    private int orders;  // how many quotes it got
    /**
     * Primitive int, so 0 when unset.
     */
    private int status;

    public Integer getRequireId() {
        return requireId;
    }

    public void setRequireId(Integer requireId) {
        this.requireId = requireId;
    }

    public String getRequireName() {
        return requireName;
    }

    public void setRequireName(String requireName) {
        this.requireName = requireName;
    }

    public Integer getRequireNum() {
        return requireNum;
    }

    public void setRequireNum(Integer requireNum) {
        this.requireNum = requireNum;
    }

    public String getRequireUnit() {
        return requireUnit;
    }

    public void setRequireUnit(String requireUnit) {
        this.requireUnit = requireUnit;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getPostTimeSpan() {
        return postTimeSpan;
    }

    public void setPostTimeSpan(String postTimeSpan) {
        this.postTimeSpan = postTimeSpan;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
