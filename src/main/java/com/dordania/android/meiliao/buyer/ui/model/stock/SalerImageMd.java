/*
 * Holds one image slot with a local path, a remote path and a selection flag. It has the same
 * shape as ImageMd, but one fewer photo type constant and no toString.
 */
package com.dordania.android.meiliao.buyer.ui.model.stock;

/**
 * 图片数据模型
 */
public class SalerImageMd {
	
	/**
	 * Static and not final, so every instance shares one value that can be reassigned.
	 */
	public static  String ADD="add";
	
	public static  String PHOTO_TYPE01="photo_type01";
	
	public static  String PHOTO_TYPE02="photo_type02";
	
	public static  String PHOTO_TYPE03="photo_type03";
	
	public static  String PHOTO_TYPE04="photo_type04";
	
	
	
	// 根据路劲上传
	private String sdkPath;

	private String httpPath;

	private boolean isSelect;

	public SalerImageMd(){}
	
	/**
	 * Takes the remote path first and the local path second, as ImageMd does.
	 */
	public SalerImageMd(String httpPath, String sdkPath) {
		this.httpPath = httpPath;
		this.sdkPath = sdkPath;
	}

	public static String getADD() {
		return ADD;
	}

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

	public boolean getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
