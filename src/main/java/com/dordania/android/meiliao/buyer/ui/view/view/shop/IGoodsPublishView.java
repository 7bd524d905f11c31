/*
 * Form contract for publishing goods, extending IBaseView. Getters read the entered values, such
 * as price as a String, sample price as a Double, model, unit, name and description. Matching
 * setters prefill the form.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Unit;

import java.util.List;

public interface IGoodsPublishView extends IBaseView{

    /**
     * The return type is a boxed Double, so an empty sample price can come back as null.
     * setSamplePrice, by contrast, takes a primitive double.
     */
    public Double getSamplePrice();

    public void setIsSample(int i);

    public void setCategory(String categoryName);

    public void setCategoryId(int id);

    public void setDesc(String desc);

    String getModel();

    String getPriceUnit();

    void setModel(String model);

    /**
     * Passes the selected unit name together with the list of available Unit entries.
     */
    void setPriceUnit(String unit, List<Unit> units);

    void setAuthority(int type);

    String getPrice();

    void setPrice(String price);

    void setFaceIconView(int coverId);

    public String getDesc();

    public void onPublishSuccess();


    public String getproductName();

    public void setproductName(String productName);

    void setSamplePrice(double price);



    void setProductIntro(String content);
}
