/*
 * Shared request constants: HTTP status codes, the host read from PopUtil when the class loads, a
 * debug flag and a 15000 ms timeout.
 */
package com.dordania.android.meiliao.buyer.util.cube;

import com.dlit.tool.util.bossonz.PopUtil;

public class Constant {
	
	public static final int CODE_200=200;
	
	public static final int CODE_204=204;
	
	//连接地址
	public  static  String HOST= PopUtil.getInstance().httpHost();
	//是否测试
	public static  boolean isDebug =false;
	
	public static int TIMEOUT = 15 * 1000;
	
}
