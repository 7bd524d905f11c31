/*
 * Data holder for one stock list entry, bound from JSON by the Jackson 1.x mapper through its
 * getters and setters; the class annotation makes the mapper skip unknown properties rather than
 * fail on them.
 */
package com.dordania.android.meiliao.buyer.domain.vo.stock;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StockAll {
	private String categoryName;
	private String city;
	private String province;
	/**
	 * Primitive int, so an entry whose JSON omits this field reads as 0 rather than null.
	 */
	private int orders;//订单数量
	private String postTimeSpan;
	/**
	 * The image and voice addresses are kept as received; nothing here fetches or checks them.
	 */
	private String productPic;//小图地址
	private String props;
	/**
	 * Boxed like requireNum, so these stay null when absent from the JSON, and callers that unbox
	 * them must check first.
	 */
	private Integer requireId;//订单id
	private Integer requireNum;
	private String requireUnit;
	private String voiceUrl;//语音地址
	/**
	 * Held as a String here, while StockOrderAll keeps its status as an int.
	 */
	private String status;
	private String requireName;

	
	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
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

	public String getPostTimeSpan() {
		return postTimeSpan;
	}

	public void setPostTimeSpan(String postTimeSpan) {
		this.postTimeSpan = postTimeSpan;
	}

	public String getProductPic() {
		return productPic;
	}

	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}

	public String getProps() {
		return props;
	}

	public void setProps(String props) {
		this.props = props;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRequireName() {
		return requireName;
	}

	public void setRequireName(String requireName) {
		this.requireName = requireName;
	}
    
	
}
