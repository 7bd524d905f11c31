package com.dordania.android.meiliao.buyer.ui.view.view.orders;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverCompany;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.List;

/**
 * 输入物流信息
 *
 */
public interface IInputLogisticsView extends IBaseView {
    /**
     * 提交确认成功信息关闭当前页面
     */
    void Finish();

    /**
     * 获取物流公司信息成功
     * @param result
     */
    void getDeliverSuccess(List<DeliverCompany> result);

    /**
     * 跳转到选择图片界面
     *
     * @param images
     */
    void jumpToSelectImage(List<ImageMd> images);

    /**
     * 跳转到图片浏览界面
     *
     * @param position
     */
    void jumpToImageBrowser(int position);

    /**
     * 跳转到图片浏览界面
     * @param bitmapMds
     * @param position
     */
    void jumpToImageBrowser(List<ImageMd> bitmapMds, int position);

    /**
     * 输入物流界面图片
     *
     * @param result
     */
    void InputLogisticsImagePics(List<ImageMd> result);
}
