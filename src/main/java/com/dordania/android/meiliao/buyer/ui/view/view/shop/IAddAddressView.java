/*
 * Declares two callbacks on top of IBaseView: one receives a UserAddressInfo after an update, the
 * other reports that an address was deleted.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;

/**
 * 添加新收货地址
 */
public interface IAddAddressView extends IBaseView {
    public void onUpdateSuccess(UserAddressInfo info);

    public void delUserAddressSuccess();
}
