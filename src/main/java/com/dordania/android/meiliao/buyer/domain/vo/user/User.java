/*
 * Plain data holder for an account's id, name, mobile and shop flag, with accessors only and no
 * checks.
 */
package com.dordania.android.meiliao.buyer.domain.vo.user;

/**
 * The account just registered (user/register user).
 */
public class User {
    /**
     * Boxed Integer, so an unset id is null rather than 0.
     */
    private Integer userId;
    private String userName;
    private String userMobile;
    /**
     * A String, so code must compare text rather than test a boolean.
     */
    private String hasShop;  // "true" when the user has a shop

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getHasShop() {
        return hasShop;
    }

    public void setHasShop(String hasShop) {
        this.hasShop = hasShop;
    }
}
