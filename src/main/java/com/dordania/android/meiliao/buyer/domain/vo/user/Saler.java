/*
 * Presents a seller as one flat object over a UserInfo and a SalerSimpleShop, forwarding each
 * accessor to one of the two. The private getUser and getShop recreate an empty part when it is
 * null, so forwarding calls keep working after setUser(null) or setShop(null).
 */
package com.dordania.android.meiliao.buyer.domain.vo.user;

import com.baidu.mapapi.model.LatLng;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.SalerSimpleShop;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;

import java.util.List;

public class Saler {
	private UserInfo user=new UserInfo();
	private SalerSimpleShop shop=new SalerSimpleShop();
	
	private UserInfo getUser() {
		if (user==null) {
			user=new UserInfo();
		}
		
		return user;
	}

	public SalerSimpleShop getShop() {
		if (shop==null) {
			shop=new SalerSimpleShop();
		}
		return shop;
	}
	
	
	public boolean isLogin(){
		// Reads the fields directly, so a null part counts as logged out without being recreated;
		// a user or shop whose ID equals HLConstant._ID is treated the same way, and both must
		// pass.
		if (user==null || user.getUserId().equals(HLConstant._ID)) {
			return false;
		}
		
		if (shop==null || shop.getShopId().equals(HLConstant._ID)) {
			return false;
		}
		
		return true;
	}

	public String getNickName() {
		return getUser().getNickName();
	}

	public void setNickName(String nickName) {
		getUser().setNickName(nickName);
	}

	public String getPhone() {
		// The phone value is stored as UserInfo's mobile field.
		return getUser().getUserMobile();
	}

	public void setPhone(String phone) {
		getUser().setUserMobile(phone);
	}

	public String getUserFace() {
		return getUser().getUserFace();
	}

	public void setUserFace(String userFace) {
		getUser().setUserFace(userFace);
	}


	public void setUserId(Integer userId) {
		getUser().setUserId(userId);
	}

	public Integer getUserId() {
		return getUser().getUserId();
	}

	public String getCompany() {
		return getUser().getCompany();
	}

	public void setCompany(String company) {
		getUser().setCompany(company);
	}
	
	
	public Integer getShopId(){
		return getShop().getShopId();
	}

	public String getShopPic() {
		return getShop().getShopPic();
	}
	
	public LatLng shopLatLng(){
		// Builds a new Baidu map LatLng from the shop's latitude and longitude on every call; the
		// result does not follow later changes to the shop.
		LatLng latLng=new LatLng(getShop().getLatitude(), getShop().getLongitude());
		
		return latLng;
	}

	public void setShopPic(String shopPic) {
		getShop().setShopPic(shopPic);
	}

	public String getShopTitle() {
		return getShop().getShopTitle();
	}

	public void setShopTitle(String shopTitle) {
		getShop().setShopTitle(shopTitle);
	}

	/**
	 * Stores the reference as given, null included; the getters replace a null on next use.
	 */
	public void setUser(UserInfo user) {
		this.user = user;
	}

	public void setShop(SalerSimpleShop shop) {
		this.shop = shop;
	}
	
	public String getCategoryName(){
		return getShop().getCategoryName();
	}
	
	
	public List<CategoryItem> getCategoryItems(){
		return getShop().getCategoryItems();
	}
	
	
	public void setCategoryItems(List<CategoryItem> categoryItems){
		getShop().setCategoryItems(categoryItems);
	}
	
	
	
	
	
}
