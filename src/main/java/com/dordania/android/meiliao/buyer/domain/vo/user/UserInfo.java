/*
 * Holder for the signed-in account. userId starts at HLConstant._ID, so an object that was never
 * filled from a login can be told apart from a real one. The other members are plain accessors,
 * and hasShop is text, so shop checks compare strings.
 */
package com.dordania.android.meiliao.buyer.domain.vo.user;

import com.dordania.android.meiliao.buyer.app.HLConstant;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The logged-in user (user/login user); an empty one means logged out.
 */
public class UserInfo {
    /** HLConstant._ID until someone logs in (HLApplication.isLogin). */
    private Integer userId = HLConstant._ID;
    private String userMobile;
    private String nickName;
    private String userFace;
    private String company;
    /**
     * Boxed, so it can be null when no shop id was supplied.
     */
    private Integer shopId;
    private String hasShop;  // "true" when the user has a shop

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    /**
     * Jackson 1 only treats is-prefixed getters as properties when they return boolean. Without
     * the annotation this String getter would be ignored, so "hasShop" would not match setHasShop.
     */
    @JsonProperty("hasShop")
    public String isHasShop() {
        return hasShop;
    }

    public void setHasShop(String hasShop) {
        this.hasShop = hasShop;
    }
}
