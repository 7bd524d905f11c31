/*
 * Holds every part of one requirement in a mutable bean: its name, quantity and unit, pictures in
 * two forms, properties, category, memo, voice link, region, post time, status, collection flag,
 * the user's own quote id, the poster, the quotes listed on it and a DownLoadVoice. Accessors read
 * and write fields directly; lists are kept by reference. One Jackson annotation exposes the int
 * isCollect getter.
 */
package com.dordania.android.meiliao.buyer.domain.vo.stock;

import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsPic;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserBase;

import org.codehaus.jackson.annotate.JsonProperty;

import java.util.List;

/**
 * Full detail of a purchase requirement (productRequire/getDetail requireBase).
 */
public class StockDetail {
    private Integer requireId;
    private String requireName;
    /**
     * Primitive int, so 0 when unset; StockMine keeps the same quantity boxed.
     */
    private int requireNum;
    private String requireUnit;
    private String requirePics;  // pictures joined with "|"
    /**
     * The pictures also come as a list of GoodsPic; the two forms are set independently and
     * nothing keeps them in step.
     */
    private List<GoodsPic> pics;
    /**
     * Each Property's getValuesName returns the server's text when present, else joins its value
     * names with commas, e.g. values red and blue give red,blue.
     */
    private List<Property> requireProps;
    private Integer categoryId;
    private String categoryName;
    private String memo;
    private String voiceUrl;
    private String province;
    private String city;
    private String postTime;
    /**
     * Primitive int, 0 when unset; nothing here maps it to a state.
     */
    private int status;
    private int isCollect;  // 1 when the user collected it
    private int orderId;  // the user's own quote on it, 0 when none
    private UserBase userBase;
    /**
     * Each entry is a RequireOrder; null when unset, so callers must allow for null as well as
     * empty.
     */
    private List<RequireOrder> requireOrders;
    private DownLoadVoice downLoadVoice;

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

    public int getRequireNum() {
        return requireNum;
    }

    public void setRequireNum(int requireNum) {
        this.requireNum = requireNum;
    }

    public String getRequireUnit() {
        return requireUnit;
    }

    public void setRequireUnit(String requireUnit) {
        this.requireUnit = requireUnit;
    }

    public String getRequirePics() {
        return requirePics;
    }

    public void setRequirePics(String requirePics) {
        this.requirePics = requirePics;
    }

    public List<GoodsPic> getPics() {
        return pics;
    }

    public void setPics(List<GoodsPic> pics) {
        this.pics = pics;
    }

    public List<Property> getRequireProps() {
        return requireProps;
    }

    public void setRequireProps(List<Property> requireProps) {
        this.requireProps = requireProps;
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

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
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

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Jackson takes is-prefixed getters only for booleans, so this int isCollect() needs the
     * annotation to appear as the isCollect key that setIsCollect also maps to.
     */
    @JsonProperty("isCollect")
    public int isCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public UserBase getUserBase() {
        return userBase;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public List<RequireOrder> getRequireOrders() {
        return requireOrders;
    }

    public void setRequireOrders(List<RequireOrder> requireOrders) {
        this.requireOrders = requireOrders;
    }

    public DownLoadVoice getDownLoadVoice() {
        return downLoadVoice;
    }

    public void setDownLoadVoice(DownLoadVoice downLoadVoice) {
        this.downLoadVoice = downLoadVoice;
    }
}
