package com.dordania.android.meiliao.buyer.ui.view.view.orders;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.orders.CartAddOrder;
import com.dordania.android.meiliao.buyer.domain.vo.shop.OrderResultBean;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;

import java.util.List;

/**
 * 表现层操作
 *
 */
public interface IOrderConfirmationView extends IBaseView {

    /**
     * 购物车提交成功
     */
    void CartAddOrderSuccess();

    /**
     * 提交确认成功信息关闭当前页面
     */
    void AddOrder(List<CartAddOrder> result);

    /**
     * 查看所有商品
     *
     * @param isExpand
     * @param position
     */
    void isExpand(boolean isExpand, int position);

    /**
     * 设置默认的商品配送地址
     *
     * @param result
     */
    void DefaultAddress(UserAddressInfo result);

    /**
     * 地址列表选择过来的配送地址信息
     *
     * @param userAddressInfo
     */
    void setAddressInfo(UserAddressInfo userAddressInfo);

    /**
     * 设置商品数量和价钱
     *
     * @param goodscount
     * @param ordercount
     * @param price
     */
    void setTotal(int goodscount, int ordercount, Double price);

    /**
     * 提交订单成功 返回参数信息
     *
     * @param results
     */
    void AddOrderSuccess(OrderResultBean results);
}
