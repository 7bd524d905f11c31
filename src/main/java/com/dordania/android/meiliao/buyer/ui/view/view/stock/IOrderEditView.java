/*
 * Declares the view contract for editing a quote on an order. The screen is told the supply
 * origin, units, price with unit, note and sample flag. It also supplies the typed price, unit and
 * note back through getters. It opens image selection or browsing on the selected ImageMd list and
 * is notified of success, deletion by stock id or failure.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.stock;

import com.dlit.tool.ui.base.view.ILstView;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Unit;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.List;

public interface IOrderEditView extends ILstView<ImageMd> {

    /** 设置货源地 */
    void setSupply(String str);

    /** 设置单位 */
    void setUnits(List<Unit> units);

    /** 设置价格 */
    void setPrice(String price, String unit);

    /** 设置留言 */
    void setNote(String note);

    /** 设置是否提供样品 */
    void setIsSample(Integer isSample);

    /** 跳转到选择图片页 */
    void jumpToSelectImage(List<ImageMd> selectedImgList);

    /** 跳转到图片浏览页 */
    void jumpToImageBrowser(List<ImageMd> selectedImgList, int position);

    /** 获取输入的价格 */
    String getPrice();

    /** 获取价格单位 */
    String getPriceUnit();

    /** 获取输入的留言 */
    String getNote();

    /** 请求成功 */
    void onRequestSuccess();
    /** 删除成功 */
    void onDeleteSuccess(Integer stockId);

    /** 请求、删除失败调用 */
    void onLoadFailure();

    /**
     * Takes true when there is nothing to show.
     */
    void showEmpty(boolean isEmpty);

    /**
     * 取消订单显示
     */
    void showBtnCancel(boolean isCancel);
}
