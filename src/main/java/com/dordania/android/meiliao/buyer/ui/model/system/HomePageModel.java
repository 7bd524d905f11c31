/*
 * Gathers home page data: four Ad lists (acts, cars, menu, shose) and a Goods list, plus three
 * flags that callers set as each load finishes. loadSuccess is true only once acts, cars and goods
 * have all been flagged; menu and shose have no flag and do not affect it.
 */
package com.dordania.android.meiliao.buyer.ui.model.system;

import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.system.Ad;

import java.util.List;

public class HomePageModel {

	private boolean loadActs;
	private boolean loadCars;
	private boolean loadGoods;

	private List<Ad> acts;

	private List<Ad> cars;

	private List<Ad> menu;

	private List<Ad> shose;

	public List<Ad> getMenu() {
		return menu;
	}

	public void setMenu(List<Ad> menu) {
		this.menu = menu;
	}

	public List<Ad> getShose() {
		return shose;
	}

	public void setShose(List<Ad> shose) {
		this.shose = shose;
	}

	/**
	 * All three flags start false, so this stays false until setLoadActs, setLoadCars and
	 * setLoadGoods have each been called with true.
	 */
	public boolean loadSuccess() {
		return loadActs && loadCars && loadGoods;
	}

	public List<Goods> getGoods() {
		return goods;
	}

	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}

	public List<Ad> getCars() {
		return cars;
	}

	public void setCars(List<Ad> cars) {
		this.cars = cars;
	}

	public List<Ad> getActs() {
		return acts;
	}

	public void setActs(List<Ad> acts) {
		this.acts = acts;
	}

	private List<Goods> goods;

	public boolean isLoadGoods() {
		return loadGoods;
	}

	public void setLoadGoods(boolean loadGoods) {
		this.loadGoods = loadGoods;
	}

	public boolean isLoadCars() {
		return loadCars;
	}

	public void setLoadCars(boolean loadCars) {
		this.loadCars = loadCars;
	}

	public boolean isLoadActs() {
		return loadActs;
	}

	public void setLoadActs(boolean loadActs) {
		this.loadActs = loadActs;
	}

}
