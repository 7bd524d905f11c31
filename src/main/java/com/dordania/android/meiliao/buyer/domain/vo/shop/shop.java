/*
 * Basic shop card data: category, picture, title, phone and certification flag, all strings, read
 * from JSON with unknown fields skipped.
 */
package com.dordania.android.meiliao.buyer.domain.vo.shop;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class shop {
    private String shopCategory;
    private String shopPic;
    private String shopTitle;
    private String shopTel;
    private String isCert;

    public String getShopCategory() {
        return shopCategory;
    }

    public void setShopCategory(String shopCategory) {
        this.shopCategory = shopCategory;
    }

    public String getShopPic() {
        return shopPic;
    }

    public void setShopPic(String shopPic) {
        this.shopPic = shopPic;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    /**
     * Despite the is prefix, returns the stored string unchanged, with no conversion to a boolean;
     * the setter's name makes the property isCert.
     */
    public String isCert() {
        return isCert;
    }

    public void setIsCert(String isCert) {
        this.isCert = isCert;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }
}
