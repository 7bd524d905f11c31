/*
 * Holds a province, city, district and detail address, and validates them into a CheckModel with a
 * pass flag and, on failure, a prompt for the first missing part.
 */
package com.dordania.android.meiliao.buyer.domain.vo.user;

import com.dlit.tool.ui.base.model.CheckModel;
import com.dlit.tool.util.bossonz.TextUtils;

public class Address {
	private String provinceName;
	private String cityName;
	private String regName;
	private String detail;
	
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	
	public String getRegName() {
		return regName;
	}
	public void setRegName(String regName) {
		this.regName = regName;
	}
	
	
	/**
	 * 校验省份、城市和详细地址是否填写
	 * @return
	 */
	public CheckModel onCheck(){
		CheckModel cm=null;
		// Checks run in the order province, city, detail, so only the first gap is reported; the
		// district is not checked here.
		if (TextUtils.isEmpty(provinceName)) {
			cm=new CheckModel(false, "请选择省份");
		}else if (TextUtils.isEmpty(cityName)) {
			cm=new CheckModel(false, "请选择城市");
		}else if (TextUtils.isEmpty(detail)) {
			cm=new CheckModel(false, "详细地址不能为空");
		}else {
			cm=new CheckModel(true, null);
		}
		
		
		return cm;
	}


    /**
     * 校验省份和城市，未选择区县时置空
     * @return
     */
    public CheckModel onCheck_1(){
        CheckModel cm=null;
        // Also treats the placeholder 选择 as unselected, so province 广东 with city 选择 fails with the
        // city prompt; detail is not checked.
        if (TextUtils.isEmpty(provinceName) || provinceName.equals("选择")) {
            cm=new CheckModel(false, "请选择省份");
        }else if (TextUtils.isEmpty(cityName)|| cityName.equals("选择")) {
            cm=new CheckModel(false, "请选择城市");
        }else {
            // Side effect: an empty or placeholder district becomes an empty string, so regName
            // never holds the placeholder after a passing check.
            if(TextUtils.isEmpty(regName) || regName.equals("选择")){
                regName = "";
            }
            cm=new CheckModel(true, null);
        }


        return cm;
    }
}
