/*
 * Carries a result code and message, plus the WeChat pay fields used to start a payment: app id
 * and key, merchant id, prepay id, nonce, signature, trade number and trade type. It implements
 * Serializable so the whole bean can be passed along as a single serialized value.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

import java.io.Serializable;

/**
 * WeChat pay parameters of a prepaid order (userOrder/pay mPrePayInfo, shop/applyCert).
 */
public class PayBean implements Serializable {

    /**
     * Fixed at 1 so that serialized instances stay readable after compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 when unset, and this class gives it no meaning of its own.
     */
    private int code;
    private String msg;
    private String payStatus;
    private String appId;
    /**
     * Held as a plain String, both in memory and in any serialized form of this bean.
     */
    private String appKey;
    private String mchId;
    private String prePayId;
    /**
     * nonce_str and trade_type keep their underscore names. Their accessors are therefore
     * getNonce_str and getTrade_type, and bean mappers see exactly those property names.
     */
    private String nonce_str;
    private String sign;
    private String outTradeNo;
    private String trade_type;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getPrePayId() {
        return prePayId;
    }

    public void setPrePayId(String prePayId) {
        this.prePayId = prePayId;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }
}
