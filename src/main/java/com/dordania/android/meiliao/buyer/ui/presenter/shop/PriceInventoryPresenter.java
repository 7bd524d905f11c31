/*
 * Backs the price and inventory step of publishing goods. The constructor loads measurement units
 * from local storage and gives them to the view's adapter right away. setCoverData parses a
 * GoodsEditDetail JSON string and fills in total stock, wholesale tiers, SKU items, minimum
 * quantity and price unit. NormsColor requests a category's property sets; the view's setNorms is
 * called only when that request fails.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.local.ILocalService;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropertySet;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Unit;
import com.dordania.android.meiliao.buyer.ui.model.shop.GoodsPublishMd;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IPriceInventoryView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import java.util.List;

/**
 * Desc: 商品发布
 */
public class PriceInventoryPresenter {

    private Context context;
    private IPriceInventoryView view;
    private IShopService shopService;
    private GoodsPublishMd md;

    public PriceInventoryPresenter(Context context, IPriceInventoryView view) {
        this.context = context;
        this.view = view;
        ILocalService localService = new LocalService();

        // Units come from the local service, not the network, so the adapter is ready before any
        // request is made.
        List<Unit> units = localService.localGetUnit();
        //设置适配器
        view.setPriceInventAdapter(units);
        shopService = new ShopService();
    }

    /**
     * 获取颜色和大小
     */
    public void NormsColor(Integer categoryId) {
        shopService.getNormsColor(context, categoryId, HLApplication.getInstance().userId(), new HLRsp<List<PropertySet>>() {
            @Override
            public void onSuccess(JsonData rspJson, List<PropertySet> propertySets) {
            }

            @Override
            public void onFailure(HttpError error) {
                view.setNorms();
            }
        });
    }

    //设置封面数据
    public void setCoverData(String Data_Inventory_Set) {
        // The same JSON string is also passed unparsed to setProductSkuItems, so the view builds
        // its SKU adapter from the raw text.
        GoodsEditDetail goodsDetail = JsonUtil.fromJson(Data_Inventory_Set, GoodsEditDetail.class);
        //设置总库存
        view.set_total_inventory_tv("" + goodsDetail.getStocks());

        //设置起批量
        view.setWholesaleItems(goodsDetail.getWholesaleItems());

        //设置起批和尺码适配器
        view.setProductSkuItems(Data_Inventory_Set);
        // The minimum quantity is set only when the detail has one; otherwise the view keeps its
        // current value.
        if (goodsDetail.getMinNum() != null) {
            view.setMinNum(goodsDetail.getMinNum());
        }


        //设置计量单位
        view.setPriceUnit(goodsDetail.getPriceUnit());

    }

}
