/*
 * Forwards requests to open the image picker straight to the gallery view, passing both the
 * currently selected images and the full image list so the picker can show which ones are already
 * chosen.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.system;

import android.content.Context;

import com.dordania.android.meiliao.buyer.ui.model.shop.PublishMd;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.view.system.IGalleryView;

import java.util.List;

public class GalleryPresenter {

    private IGalleryView view;
    private List<ImageMd> imageMds;
    private PublishMd md;

    private Context context;

    public GalleryPresenter(Context context, IGalleryView v) {
        this.view = v;
        this.context = context;
    }

    /**
     * 跳转图片选择器
     *
     * @param selects  选中的图片
     * @param imageMds 所有图片
     */
    public void jumpToSelectImage(List<ImageMd> selects, List<ImageMd> imageMds) {
        view.jumpToSelectImage(selects, imageMds);
    }
}
