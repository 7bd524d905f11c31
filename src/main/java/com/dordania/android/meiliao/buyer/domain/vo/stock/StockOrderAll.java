/*
 * Data holder for one row of a stock order list, filled by Jackson from JSON with unknown
 * properties ignored; StockOrderMd keeps a list of these and finds rows by orderId.
 */
package com.dordania.android.meiliao.buyer.domain.vo.stock;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 货单列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StockOrderAll {
	
	private String city;
	/**
	 * Primitive int, so it reads as 0 when the JSON omits it; the boxed fields below default to
	 * null instead.
	 */
	private int orders;//订单数量
	private String postTime;
	private String province;
	private Integer requireId;//订单id
	private String requirePic;//小图地址
	private Integer requireNum;//需求数量
	private String requireUnit;//需求单位
	private String voiceUrl;//语音地址
	private String requireName;
	/**
	 * Numeric here, while StockAll holds its status as a String; a missing value reads as 0.
	 */
	private int status;//需求单状态 
	/**
	 * Starts at 0 instead of null, so StockOrderMd.remove can call equals on it for rows whose
	 * JSON lacks an orderId; calling setOrderId(null) removes that guarantee.
	 */
	private Integer orderId=0;//订单ID
	
	
	
	public String getRequireName() {
		return requireName;
	}
	public void setRequireName(String requireName) {
		this.requireName = requireName;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public int getOrders() {
		return orders;
	}
	public void setOrders(int orders) {
		this.orders = orders;
	}
	public String getPostTime() {
		return postTime;
	}
	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}
	public String getRequirePic() {
		return requirePic;
	}
	public void setRequirePic(String requirePic) {
		this.requirePic = requirePic;
	}
	public Integer getRequireId() {
		return requireId;
	}
	public void setRequireId(Integer requireId) {
		this.requireId = requireId;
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
	public String getVoiceUrl() {
		return voiceUrl;
	}
	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
  
	
}
