/*
 * A paged list of user order entries that also holds a separate GetUserOrderEntity.
 */
package com.dordania.android.meiliao.buyer.ui.model.orders;

import com.dordania.android.meiliao.buyer.domain.vo.orders.GetUserOrderEntity;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderInfo;
import com.dordania.android.meiliao.buyer.ui.model.base.BaseMd;

public class SampleMd extends BaseMd<UserOrderInfo>{

    /**
     * The field is public and also has accessors, so callers can read or write it either way.
     */
    public GetUserOrderEntity UserOrdesEntity;

    public GetUserOrderEntity getUserOrdesEntity() {
        return UserOrdesEntity;
    }

    public void setUserOrdesEntity(GetUserOrderEntity userOrdesEntity) {
        UserOrdesEntity = userOrdesEntity;
    }
}
