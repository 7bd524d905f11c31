package com.dordania.android.meiliao.buyer.domain.vo.user;

import android.content.Context;

import com.dlit.tool.util.bossonz.data.SpUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;

/**
 * Saves and restores a login record of phone, password, shop ID and head image URL as JSON through
 * SpUtil.
 */
public class SimpleUser {
	
	private String phone;
	private String pwd;
	private Integer shopId;
	private String headUrl;

	public SimpleUser() {
		
	}
	public SimpleUser(String phone, String pwd, Integer shopId, String headUrl) {
		this.pwd = pwd;
		this.phone = phone;
		this.shopId = shopId;
		this.headUrl = headUrl;
	}
	
	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	/**
	 * Leaves shopId null, and onSave then stores that null.
	 */
	public SimpleUser(String phone, String pwd, String headUrl) {
		this.pwd = pwd;
		this.phone = phone;
		this.headUrl = headUrl;
	}

	
	
	public void onSave(Context ctx){
		// The store is named by the full class name and the entry is keyed by the simple name, so
		// each save overwrites the single stored record; onGet must use the same two names to find
		// it.
		SpUtil spu=new SpUtil(ctx, this.getClass().getName());
		spu.save(getClass().getSimpleName(), JsonUtil.toJson(this));
	}
	
	
	public static SimpleUser onGet(Context ctx){
		SpUtil spu=new SpUtil(ctx, SimpleUser.class.getName());
		// Uses SimpleUser.class rather than getClass, so the static method matches the names
		// onSave uses for a SimpleUser instance.
		String result=spu.getString(SimpleUser.class.getSimpleName());
		return JsonUtil.fromJson(result, SimpleUser.class);
	}
	
	
	

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
	
	
	
}
