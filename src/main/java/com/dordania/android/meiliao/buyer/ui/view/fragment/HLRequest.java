/*
 * Holds compile-time int constants used as request codes, with RQ_USER_INFO through
 * RQ_ADD_SHOPCART counting up by one from 201 to 212. Because these are static final primitives,
 * callers compile the numbers in directly.
 */
package com.dordania.android.meiliao.buyer.ui.view.fragment;

/**
 * 类名称：HLRequest  请求码
 */
public class HLRequest {

	public static final int RQ_USER_INFO = 201;
	public static final int RQ_GOODS_COLLECT = 202;
	public static final int RQ_SHOP_COLLECT = 203;
	public static final int RQ_DISCOVERY_COLLECT = 204;
	public static final int RQ_STOCK_MINE = 205;
	public static final int RQ_STOCK_ORDER = 206;
	public static final int RQ_MESSAGE = 207;
	public static final int RQ_KF_MESSAGE = 208;
	public static final int RQ_TONGZHI = 209;
	public static final int RQ_TAKE_SAMPLE = 210;
	public static final int RQ_BY_NOW = 211;
	public static final int RQ_ADD_SHOPCART = 212;
	
	public static final int RQ_STOCK_PUBLISH = 206;
	
	public static final int RQ_NOEME_SET = 303;
}
