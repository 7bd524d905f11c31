/*
 * Shopping cart contract extending IBaseView. Updates arrive as lists of UserOrder. Setters push
 * totals, the select-all state and expansion by position. updateUserCart carries a single ShopCart
 * change with an int type.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserOrder;

import java.util.ArrayList;
import java.util.List;

public interface IShopCarView extends IBaseView {
    //更新购物车
    public void updateUserCartSuccess(List<UserOrder> orders);

    public void isExpand(boolean isExpand, int positon);

    /**
     * The total price appears twice, as int totalPrice and as Double is_TotalPrice, so an
     * implementation has to choose which one to display.
     */
    public void setTotal(int totalNumber, int totalPrice, Double is_TotalPrice);

    public void AllSelectStatus(boolean status);

    /**
     * The only member that returns a value; it takes an ArrayList rather than a List.
     */
    public int PurchaseOrders(ArrayList<UserOrder> datas);

    public void LoadSuccess(boolean b);

    public void setCarAdapter(List<UserOrder> NormsApplyPayDatas);

    public void updateUserCart(ShopCart shopCart, int type, UserOrder order);


    public void isDelSuccess(boolean b, String mList);

    public void isShopCarEmpty(List<UserOrder> mapPayDatas);
}
