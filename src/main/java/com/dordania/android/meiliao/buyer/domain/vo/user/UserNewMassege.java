/*
 * Plain holder of an integer code, an integer tips value and a message text, with only getters and
 * setters.
 */
package com.dordania.android.meiliao.buyer.domain.vo.user;

public class UserNewMassege {
	private int code;
	private int tips;
	private String msg;
	
	public void setCode(int code) {
		this.code = code;
	}
	public int getCode() {
		return code;
	}
	public void setTips(int tips) {
		this.tips = tips;
	}
	public int getTips() {
		return tips;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return msg;
	}
	
	
	
}
