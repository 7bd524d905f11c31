package com.dordania.android.meiliao.buyer.ui.view.view.orders;

import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundReason;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserRefundInfo;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.List;

/**
 * 申请退款界面
 */
public interface IRefundView {
    /**
     * 显示提示信息
     *
     * @param message
     */
    void showMessage(String message);

    /**
     * 退款成功
     */
    void refundSuccess();

    /**
     * 获取退款商品
     *
     * @return
     */
    UserRefundInfo getRefundParms();

    /**
     * 选择退款类型
     *
     * @param position
     * @param icon_selected
     * @param icon_pre_selected
     */
    void selectRefundType(int position, int icon_selected, int icon_pre_selected);

    /**
     * 选择是否收到货物
     *
     * @param position
     * @param icon_selected
     * @param icon_pre_selected
     */
    void selectReceiptStates(int position, int icon_selected, int icon_pre_selected);

    /**
     * 添加退款图片
     */
    void showImageSelectPop();

    /**
     * 移除图片
     * @param tag
     */
    void removeImage(String tag);

    /**
     * 创建图片适配器
     *
     * @param result
     */
    void creatRefundImgAdapter(List<ImageMd> result);

    /**
     * 获取退款类型
     *
     * @return
     */
    int getRefundType();

    /**
     * 获取是否收到货物
     *
     * @return
     */
    int getReceiptStates();

    /**
     * 获取退款原因
     *
     * @return
     */
    String getRefundReason();

    /**
     * 获取退款金额
     */
    String getRefundAmount();

    /**
     * 获取退款说明
     *
     * @return
     */
    String getRefundDirections();

    /**
     * 显示退款理由
     *
     * @param result
     */
    void getReasonsSuccess(List<RefundReason> result);
    /**
     * 跳转到文件选择
     *
     * @param files
     */
    void jumpToSelectImage(List<ImageMd> files);

    /**
     * 跳转到图片浏览
     * @param urlMds
     * @param id
     */
    void jumpToImageBrowser(List<ImageMd> urlMds, int id);

    /**
     * 跳转到图片浏览
     * @param id
     */
    void jumpToImageBrowser(int id);
}
