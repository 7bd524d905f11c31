package com.dordania.android.meiliao.buyer.ui.view.view.system;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.List;

/**
 * 相册目录
 */
public interface IGalleryView extends IBaseView {

    /** 打开一个目录的图片选择 */
    void jumpToSelectImage(List<ImageMd> mds, List<ImageMd> allImageMD);
}
