/*
 * Sample-order screen contract extending IBaseView. It receives the goods details, the default
 * address, the full address list, the key properties and the order result. getRemark is its only
 * getter.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ProductProp;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.OrderResultBean;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;

import java.util.List;

public interface ITakeSampleView extends IBaseView {
    public void setViews(GoodsDetail data);

    public void getDefaultUserAddressSuccess(UserAddressInfo defaultAddress);

    public void onUpdateSuccess(List<UserAddressInfo> mAddressList);

    public void getKeyPropertySuccess(List<ProductProp> mKeyPropertyList);

    /**
     * The only value the implementation hands back; every other member takes data in.
     */
    public String getRemark();

    public void onSuccess(OrderResultBean bean);
}
