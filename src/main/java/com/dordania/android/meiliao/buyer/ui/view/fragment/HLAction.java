/*
 * Defines the action strings the app's intents carry. Each is built by joining a short suffix to
 * the package-style APP_NAME prefix, so the names stay unique to this app. HLIntent uses these
 * fields both as Intent actions and as extra keys, and a receiver must match the exact same
 * string. The fields are public and static but not final, so any code can reassign one at runtime,
 * and later readers then see the new value.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment;

public class HLAction {

	/**
	 * This prefix is joined to every action below, so changing it renames all of them at once;
	 * senders and receivers built from these fields still agree.
	 */
	private static String APP_NAME = "com.dordania.android.meiliao.buyer.";
	public static String UPDATE_SHOP_INFO = APP_NAME+"update_shop_info";

	public static String REGISTER = APP_NAME + "register";

	public static String JUMPTOSTOCK = APP_NAME + "jumptostock";

	public static String FIND_PWD = APP_NAME + "find_pwd";

	public static String BACK_SHOSELIB = APP_NAME + "back_shoselib";

	public static String LOGIN = APP_NAME + "login";

	public static String LOGIN_OTHER = APP_NAME + "login_other";

	public static String LOGIN_REQUEST = APP_NAME + "login_request";

	public static String UPDATE_INFO = APP_NAME + "update_info";

	public static String UPDATE_PWD = APP_NAME + "update_pwd";

	public static String SEARCH_CLOSE = APP_NAME + "search_close";

	public static String COLLECT_SHOP_SUCCESS = APP_NAME + "collect_shop_success";

	/**
	 * HLIntent.onCollectGoods appends a caller-given suffix to this value, so the action actually
	 * sent is longer than this string alone.
	 */
	public static String COLLECT_GOODS_SUCCESS = APP_NAME + "collect_goods_success";

	public static String REMOVE_PIC = APP_NAME + "remove_pic";

	public static String RECEIVER_IM = APP_NAME + "receiver_im";

	public static String RECEIVER_IMKF = APP_NAME + "receiver_im_kf";

	public static String REMOVE_STOCK = APP_NAME + "remove_stock";

	public static String REFRESH_LIST = APP_NAME + "refresh_list";

	public static String REFRESH_SHOPCART = APP_NAME + "refresh_shopcart";

	public static String PUBLISH_SUCCESS = APP_NAME + "publish_success";

	public static String PUBLISH_GOODS_SUCCESS = APP_NAME + "publish_goods_success";

	public static String CHANGE_ALL_SAME = APP_NAME + "change_all_same";

	public static String REMOVE_GOODS = APP_NAME + "remove_goods";

	public static String REQUEST_SUCCESS = APP_NAME + "request_success";

	public static String REMOVE_ORDER = APP_NAME + "remove_order";

	public static String OPEN_SHOP		=	APP_NAME + "OpenShop";
	//加入选款夹成功
	public static String SUCCESS_ADDSHOPCART  =  APP_NAME+"addShopCarting";
}
