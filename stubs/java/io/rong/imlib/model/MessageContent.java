package io.rong.imlib.model;

/**
 * Working replacement of RongCloud IM's MessageContent for this build: the base of every message
 * body kept by the local IM (io.rong.imlib.RongIMClient).
 */
public abstract class MessageContent {

    /**
     * Unlike RongCloud's MessageContent, this base declares no abstract encode() and is not
     * Parcelable.
     */
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
