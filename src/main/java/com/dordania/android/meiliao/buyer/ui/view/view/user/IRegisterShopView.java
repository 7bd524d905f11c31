/*
 * Callbacks for turning the account into a supplier shop. The presenter fills shop name, phone,
 * main category and address, opens the address picker or category editor with the current values,
 * and reports a successful registration.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.user;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;

import java.util.List;

/**
 * 注册店铺（升级为供应商）
 */
public interface IRegisterShopView extends IBaseView {

    void setShopName(String shopName);

    void setShopPhone(String shopPhone);

    /** 主营类目名称 */
    void setShopMain(String shopMain);

    void setShopAddress(Address address);

    /** 店铺注册成功 */
    void onRegisterSuccess();

    /** 跳转到地址选择 */
    void jumpToUpdateAddress(Address address);

    /** 跳转到主营类目编辑 */
    void jumpToEditMain(List<CategoryItem> items);
}
