/*
 * Holds a download outcome: a success flag and a path, both public and mutable.
 */
package com.dordania.android.meiliao.buyer.domain.vo.stock;

public class DownLoadVoice {
	public boolean success;
	public String path;
	
	
	public DownLoadVoice(boolean success, String path) {
		this.success = success;
		this.path = path;
	}
	
	
	
	
	
	
	
}
