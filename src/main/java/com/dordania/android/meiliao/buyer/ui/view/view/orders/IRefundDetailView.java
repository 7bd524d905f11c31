package com.dordania.android.meiliao.buyer.ui.view.view.orders;

import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundItem;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundReason;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.List;

/**
 * 退款详情界面
 */
public interface IRefundDetailView {
    /**
     * 显示提示信息
     * @param message
     */
    void showMessage(String message);
    /**
     * 设置退款详情信息
     *
     * @param data
     */
    void setRefundDetailInfo(RefundItem data);

    /**
     * 获取默认物流信息
     *
     * @param userAddressInfo
     */
    void getDefaultUserAddressSuccess(UserAddressInfo userAddressInfo);

    /**
     * 关闭当前activity
     */
    void Finish();

    /**
     * 获取退款原因列表
     *
     * @param data
     */
    void getReasonsSuccess(List<RefundReason> data);

    /**
     * 跳转到图片浏览
     * @param urlMds
     * @param id
     */
    void jumpToImgBrowser(List<ImageMd> urlMds, int id);

}
