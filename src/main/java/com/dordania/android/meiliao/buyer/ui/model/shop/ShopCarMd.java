/*
 * A cart model over UserOrder data from BaseMd that also remembers a row to update: updateNum
 * holds that row's index and updateItem its ShopCart entry.
 */
package com.dordania.android.meiliao.buyer.ui.model.shop;

import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserOrder;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;

public class ShopCarMd extends BaseMd<UserOrder> {
    // 更新行标
    private int updateNum;
    private ShopCart updateItem;

    public int getUpdateNum() {
        return updateNum;
    }

    public void setUpdateNum(int updateNum) {
        this.updateNum = updateNum;
    }

    public ShopCart getUpdateItem() {
        return updateItem;
    }

    public void setUpdateItem(ShopCart updateItem) {
        this.updateItem = updateItem;
    }
}
