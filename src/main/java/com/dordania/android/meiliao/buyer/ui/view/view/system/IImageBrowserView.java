package com.dordania.android.meiliao.buyer.ui.view.view.system;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dlit.tool.util.widget.view.CircleImageView;
import com.dordania.android.meiliao.buyer.widget.photoview.PhotoView;

import java.util.List;

/**
 * 大图浏览
 */
public interface IImageBrowserView extends IBaseView {

    /** 当前位置与图片总数 */
    void setImageSize(int position, int size);

    /** 图片页与指示点 */
    void setViewList(List<PhotoView> views, List<CircleImageView> points);

    /** 删除一张后剩余数量 */
    void onRemoveSuccess(int size);

    /** 保存第 pos 张图片 */
    void saveImage(int pos);
}
