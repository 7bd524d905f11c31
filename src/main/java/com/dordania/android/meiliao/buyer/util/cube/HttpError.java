package com.dordania.android.meiliao.buyer.util.cube;

public enum HttpError {

	 /**
	  * The constants are shared, so a message changed through setMsg stays for every later user of
	  * that constant.
	  */
	 HTTP("服务器忙"),LOGIC("逻辑错误"),TIMEOUT("服务器超时") ;

	/**
	 * 私有构造函数
	 * 
	 * @param msg
	 */
	private HttpError(String msg) {
		this.msg = msg;
	}

	private String msg;

	/**
	 * 获取错误信息
	 * 
	 * @return
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * 设置错误信息
	 * 
	 * @param msg
	 * @return
	 */
	public HttpError setMsg(String msg) {
		this.msg = msg;
		return this;
	}
	
	
	
	
}
