package com.dordania.android.meiliao.buyer.domain.vo.shop;

import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;

import java.util.List;

/**
 * A SKU of a product (product/getKeyProperty propductSkuItems): a MySizeProp with all its
 * property values (colour and size).
 */
public class PropductSku extends MySizeProp {
    /**
     * props stays null until set. Each Prop holds one property value of this SKU.
     */
    private List<Prop> props;

    public List<Prop> getProps() {
        return props;
    }

    public void setProps(List<Prop> props) {
        this.props = props;
    }
}
