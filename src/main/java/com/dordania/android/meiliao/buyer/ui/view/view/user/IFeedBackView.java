/*
 * Callbacks for the feedback screen. The presenter reads the typed content and contact, fills the
 * problem-type tags and chosen pictures, and opens the image browser or picker. It is also told
 * the selected type and a successful submit.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.user;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.List;

/**
 * 意见反馈
 */
public interface IFeedBackView extends IBaseView {

    String getContent();

    String getContact();

    /** 提交成功 */
    void onSuccess();

    /** 问题类型标签 */
    void FeedBackProblemTag(List<Category> categories);

    /** 已选图片 */
    void FeedBackImagePics(List<ImageMd> imageMds);

    void jumpToImageBrowser(int pos);

    void jumpToImageBrowser(List<ImageMd> mds, int position);

    void jumpToSelectImage(List<ImageMd> mds);

    /** 选中的问题类型 */
    void feedbackType(String typeName);
}
