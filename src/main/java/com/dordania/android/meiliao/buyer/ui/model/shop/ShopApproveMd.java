/*
 * Tracks an approval upload. imgMds maps an integer key to a picture URL and is merged by
 * addImage, where equal keys overwrite. isUpAll reports completion only when the isNum counter is
 * exactly 3.
 */
package com.dordania.android.meiliao.buyer.ui.model.shop;

import java.util.HashMap;

public class ShopApproveMd {
	public int isNum;
    public HashMap<Integer, String> imgMds = new HashMap<Integer, String>();
     
    /**
     * @return the isNum
     */
    public int getIsNum() {
        return isNum;
    }
    /**
     * @param isNum the isNum to set
     */
    public void setIsNum(int isNum) {
        this.isNum = isNum;
    }
    
    public void addImage(HashMap<Integer, String> picUrl) {
    	imgMds.putAll(picUrl);
    }
    
    public void clean() {
        imgMds.clear();
    }
    
    public boolean isUpAll() {
    	return isNum == 3;
    }
}
