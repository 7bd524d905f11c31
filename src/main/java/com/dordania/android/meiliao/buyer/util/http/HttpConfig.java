/*
 * Holds one service's HTTP settings, each starting from the Constants defaults, with the host
 * taken from PopUtil when the object is built. HttpService reads endPoint, timeOut and isWriteLog
 * on every request, so a setter call changes later requests of only the service holding this
 * config.
 */
package com.dordania.android.meiliao.buyer.util.http;

import com.dlit.tool.util.bossonz.PopUtil;

public class HttpConfig {
	/**
	 * Read once per HttpConfig instance, so a later host change reaches only configs built after
	 * it.
	 */
	private String endPoint = PopUtil.getInstance().httpHost();
	private int timeOut = Constants.TIME_OUT;
	private boolean isWriteLog = Constants.WRITE_LOG;
	private boolean isDes = Constants.DES;
	
	//线程池的最大线程数
	private int maxConnections = Constants.MAX_CONNECTIONS;
	public String getEndPoint() {
		return endPoint;
	}
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}
	public int getTimeOut() {
		return timeOut;
	}
	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}
	public boolean isWriteLog() {
		return isWriteLog;
	}
	public void setWriteLog(boolean isWriteLog) {
		this.isWriteLog = isWriteLog;
	}
	public boolean isDes() {
		return isDes;
	}
	public void setDes(boolean isDes) {
		this.isDes = isDes;
	}
	public int getMaxConnections() {
		return maxConnections;
	}
	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
	}
}
