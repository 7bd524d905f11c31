/*
 * Fixed defaults for the HTTP layer: log and DES flags off, a five-connection limit, a 15000 ms
 * timeout, and reply status codes.
 */
package com.dordania.android.meiliao.buyer.util.http;

/**
 * 常量
 * 
 */
public class Constants {
	public static final Boolean WRITE_LOG = false;
	public static final Boolean DES = false;

	/** 默认最大线程数 */
	public static final int MAX_CONNECTIONS = 5;

	/** 请求时间 */
	public static final int TIME_OUT = 15000;

	public static final int CODE_200 = 200;// 请求成功并返回数据
	public static final int CODE_204 = 204;// 请求成功不返回数据
	public static final int CODE_401 = 401;// 非法令牌
}
