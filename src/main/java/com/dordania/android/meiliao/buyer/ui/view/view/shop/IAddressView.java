/*
 * Extends IBaseView with a callback that receives an Address, a setter for an Address, and a
 * getter that returns the detail text as a String.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;

/**

 * 添加地址页面
 */
public interface IAddressView extends IBaseView {

    void onUpdateSuccess(Address address);

    String getDetail();

    void setAddress(Address address);
}
