/*
 * Price and inventory form contract; it extends no base view. Setters push in unit lists,
 * wholesale items, the minimum number and the total inventory. Two save methods read the entered
 * wholesale tiers and SKU rows back out.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dordania.android.meiliao.buyer.domain.vo.shop.PropductSku;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Unit;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Wholesale;

import java.util.HashMap;
import java.util.List;

public interface IPriceInventoryView {
    void RestructureUnit(List<Unit> data);

    void setPriceUnit(String unit);

    void isHide(boolean b);

    void setWholesaleItems(List<Wholesale> items);

    void setMinNum(int minNum);

    void setNorms();

    void setProductSkuItems(String str);

    void setPriceInventAdapter(List<Unit> data);

    List<Wholesale> saveWholesaleItems();

    void set_total_inventory_tv(String TotalNumber);


    /**
     * Both maps use Integer keys and String values, so stock and price stay as text until the
     * implementation builds the PropductSku list.
     */
    List<PropductSku> saveProductSkuItems(HashMap<Integer, String> skuStockMap, HashMap<Integer, String> skuPriceMap);
}
