/*
 * Holds a voice clip's sdk path and http path; PublishMd reads both to decide whether the voice
 * upload is finished.
 */
package com.dordania.android.meiliao.buyer.ui.model.shop;

public class VoiceMd {
	
	private String sdkPath;
	
	private String httpPath;

	public String getSdkPath() {
		return sdkPath;
	}

	public void setSdkPath(String sdkPath) {
		this.sdkPath = sdkPath;
	}

	public String getHttpPath() {
		return httpPath;
	}

	public void setHttpPath(String httpPath) {
		this.httpPath = httpPath;
	}

}
