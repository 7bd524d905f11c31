/*
 * Data holder for one user's public details: identity, names, contact mobile, picture, employer,
 * position, address and requirement count. No value is derived or validated, so each getter
 * returns whatever was last set, including null.
 */
package com.dordania.android.meiliao.buyer.domain.vo.user;

/**
 * Public profile of a user (userBase of a requirement).
 */
public class UserBase {
    /**
     * Boxed Integer, so an unset id reads as null, and unboxing it into an int would throw
     * NullPointerException.
     */
    private Integer userId;
    private String userName;
    private String nickName;
    private String userMobile;
    private String userFace;
    private String company;
    private String position;
    private String address;
    /**
     * Stored as a String, so a count such as "3" must be parsed before numeric use, and it may be
     * null or not a number.
     */
    private String requireNum;  // how many requirements the user published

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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRequireNum() {
        return requireNum;
    }

    public void setRequireNum(String requireNum) {
        this.requireNum = requireNum;
    }
}
