/*
 * Declares a list view of ImageMd entries for picking images. It takes a callback for multi-select
 * and one for single-select, and it receives the current count of picked images.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.stock;

import com.dlit.tool.ui.base.view.ILstView;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.List;

/**
 * Extends ILstView with ImageMd, so the list contract is typed to image models.
 */
public interface IImageSelectView extends ILstView<ImageMd> {

    /** 多选完成 */
    void onSelectFinish(List<ImageMd> images);

    /** 单选完成 */
    void onSelectOne(ImageMd imageMd);

    /**
     * 设置已选图片数量
     *
     * @param num 图片数量
     */
    void setImageCount(int num);
}
