/*
 * Static factories that wrap each HLAction string in a new Intent, so senders and receivers agree
 * on the action names. Most return an Intent with only the action set. Those that take an argument
 * put it in a Bundle under a key equal to the action itself and attach it with putExtras, so a
 * receiver reads the value back using that same HLAction field as the key. Every call builds a
 * fresh Intent, so a caller can add more extras without affecting other callers.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment;

import android.content.Intent;
import android.os.Bundle;

/**
 * 意图
 */
public class HLIntent {

	public static Intent refreshShopCart(){
		return new Intent(HLAction.REFRESH_SHOPCART);
	}

	public static Intent addUserCart(){
		return new Intent(HLAction.SUCCESS_ADDSHOPCART);
	}

	public static Intent publishGoods(){
		return new Intent(HLAction.PUBLISH_GOODS_SUCCESS);
	}

	public static Intent changeAllSame(){
		return new Intent(HLAction.CHANGE_ALL_SAME);
	}
	
	public static Intent register() {
		return new Intent(HLAction.REGISTER);
	}
	
	public static Intent jumptostock() {
		return new Intent(HLAction.JUMPTOSTOCK);
	}
	
	public static Intent findPwd() {
		return new Intent(HLAction.FIND_PWD);
	}
	
	/**
	 * The province string goes under the key BACK_SHOSELIB, the same string as the action, so the
	 * receiver reads it back from the extras with that field.
	 */
	public static Intent backtoshoselib(String provice) {
		Bundle bundle = new Bundle();
		bundle.putString(HLAction.BACK_SHOSELIB, provice);
		Intent intent = new Intent(HLAction.BACK_SHOSELIB);
		intent.putExtras(bundle);
		return intent;
	}
	
	public static Intent login() {
		return new Intent(HLAction.LOGIN);
	}
	
	public static Intent loginOther() {
		return new Intent(HLAction.LOGIN_OTHER);
	}

	public static Intent updateInfo() {
		return new Intent(HLAction.UPDATE_INFO);
	}
	
	public static Intent updatePwd() {
		return new Intent(HLAction.UPDATE_PWD);
	}
	
	public static Intent searchClose() {
		return new Intent(HLAction.SEARCH_CLOSE);
	}
	
	/**
	 * putInt unboxes the Integer, so passing null throws a NullPointerException before any Intent
	 * is built; the same holds for onCollectGoods, onRemoveStock and onRemoveOrder.
	 */
	public static Intent onCollectShop(Integer intent) {
		Bundle bundle = new Bundle();
		bundle.putInt(HLAction.COLLECT_SHOP_SUCCESS, intent);
		Intent newintent = new Intent(HLAction.COLLECT_SHOP_SUCCESS);
		newintent.putExtras(bundle);
		return newintent;
	}
	
	/**
	 * The action is COLLECT_GOODS_SUCCESS followed by oldClass; for example, oldClass "List" gives
	 * an action ending in collect_goods_successList, so only receivers registered for that
	 * combined string match. The extra key stays the plain COLLECT_GOODS_SUCCESS.
	 */
	public static Intent onCollectGoods(Integer intent, String oldClass) {
		Bundle bundle = new Bundle();
		bundle.putInt(HLAction.COLLECT_GOODS_SUCCESS, intent);
		Intent newintent = new Intent(HLAction.COLLECT_GOODS_SUCCESS + oldClass);
		newintent.putExtras(bundle);
		return newintent;
	}
	
	public static Intent onRemovePic(String intent) {
		Bundle bundle = new Bundle();
		bundle.putString(HLAction.REMOVE_PIC, intent);
		Intent newintent = new Intent(HLAction.REMOVE_PIC);
		newintent.putExtras(bundle);
		return newintent;
	}	

	public static Intent onReceivedIM() {
		Intent newintent = new Intent(HLAction.RECEIVER_IM);
		return newintent;
	}

	public static Intent onReceivedIMKF() {
		Intent newintent = new Intent(HLAction.RECEIVER_IMKF);
		return newintent;
	}

	public static Intent onRemoveStock(Integer intent) {
		Bundle bundle = new Bundle();
		bundle.putInt(HLAction.REMOVE_STOCK, intent);
		Intent newintent = new Intent(HLAction.REMOVE_STOCK);
		newintent.putExtras(bundle);
		return newintent;
	}
	
	public static Intent onRefreshList(int intent) {
		Bundle bundle = new Bundle();
		bundle.putInt(HLAction.REFRESH_LIST, intent);
		Intent newintent = new Intent(HLAction.REFRESH_LIST);
		newintent.putExtras(bundle);
		return newintent;
	}
	
	public static Intent onPublishSuccess() {
		Intent newintent = new Intent(HLAction.PUBLISH_SUCCESS);
		return newintent;
	}
	
	public static Intent updateShopInfo() {
		Intent newintent = new Intent(HLAction.UPDATE_SHOP_INFO);
		return newintent;
	}	
	
	public static Intent onRequestSuccess() {
		Intent newintent = new Intent(HLAction.REQUEST_SUCCESS);
		return newintent;
	}
	
	public static Intent onRemoveOrder(Integer intent) {
		Bundle bundle = new Bundle();
		bundle.putInt(HLAction.REMOVE_ORDER, intent);
		Intent newintent = new Intent(HLAction.REMOVE_ORDER);
		newintent.putExtras(bundle);
		return newintent;
	}	
}
