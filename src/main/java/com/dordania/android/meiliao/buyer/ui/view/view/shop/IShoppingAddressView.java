/*
 * Address list contract extending IBaseView: one callback delivers the full UserAddressInfo list,
 * and another reports a deletion.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;

import java.util.List;

/**
 * 收货地址
 */
public interface IShoppingAddressView extends IBaseView {
    public void onUpdateSuccess(List<UserAddressInfo> vo);

    public void delUserAddressSuccess();
}
