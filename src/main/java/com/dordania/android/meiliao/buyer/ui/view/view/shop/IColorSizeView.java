/*
 * Adds to IBaseView paired getters for SKU total quantity and total price, each in two variants,
 * plus an inquiry action that takes a Prop.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;

public interface IColorSizeView extends IBaseView {
    Integer getSkuTotalNum();

    /**
     * The return type is a boxed Integer, so an implementation may return null.
     */
    public Integer getSkuTotalNum2();

    Double getSkuTotalPrice();

    public Double getSkuTotalPrice2();

    //询价
    public void addInquire(Prop item);
}
