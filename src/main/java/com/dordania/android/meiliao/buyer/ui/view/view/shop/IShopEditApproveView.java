/*
 * Shop certification screen contract extending IBaseView. It fills certificate data, shop info and
 * indexed images, toggles visibility and enabled state, and receives a PayBean when an update
 * succeeds.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PayBean;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopCret;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;

public interface IShopEditApproveView extends IBaseView {

    public void onUpdateSuccess(PayBean bean);

    public void setCertInfo(ShopCret cret, String desc);

    public void setVisityable(boolean b);

    public void setViewEnable(boolean b);

    /**
     * The int picks which image slot gets the url; the implementation decides how the slots are
     * numbered.
     */
    public void setImage(int i, String url);

    public void setCert(String currency, String tips);

    public void setShopInfo(ShopInfo info);
}
