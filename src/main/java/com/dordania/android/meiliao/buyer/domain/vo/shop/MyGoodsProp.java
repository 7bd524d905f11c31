package com.dordania.android.meiliao.buyer.domain.vo.shop;

/**
 * The colour a buyer picks in the spec dialog and a size of that colour.
 */
public class MyGoodsProp {
    private Integer colorId;
    private String colorName;
    /**
     * Holds a single size, so a colour with several sizes picked needs one MyGoodsProp per size.
     */
    private MySizeProp sizeProp;

    public Integer getColorId() {
        return colorId;
    }

    public void setColorId(Integer colorId) {
        this.colorId = colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public MySizeProp getSizeProp() {
        return sizeProp;
    }

    public void setSizeProp(MySizeProp sizeProp) {
        this.sizeProp = sizeProp;
    }
}
