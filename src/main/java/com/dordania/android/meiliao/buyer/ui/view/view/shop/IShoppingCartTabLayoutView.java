/*
 * Extends IBaseView with a single callback that receives a list of ProductProp entries.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ProductProp;

import java.util.List;

/**
 * 弹出分类
 */
public interface IShoppingCartTabLayoutView extends IBaseView {
    public void onUpdateSuccess(List<ProductProp> data);
}
