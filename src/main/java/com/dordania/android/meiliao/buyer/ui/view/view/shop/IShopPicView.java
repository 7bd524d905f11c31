/*
 * Picture list contract built on ILstView of ImageMd. Its methods pass the current image list
 * onward. The list can go back as a finished result, or to the selection or browsing screens. It
 * can also go to the publishing or category screens together with the product id and edit detail,
 * or to a camera screen with a Bundle.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import android.os.Bundle;

import com.dlit.tool.ui.base.view.ILstView;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.List;

public interface IShopPicView extends ILstView<ImageMd>{
    public void finishShopPic(List<ImageMd> images);

    public void jumpToImgSelect(List<ImageMd> data);

    public void jumpToGoodsPublish(Integer productId,List<ImageMd> images,GoodsEditDetail detail);

    public void jumpToCategory(Integer productId,List<ImageMd> images,GoodsEditDetail detail);

    public void jumpToImgBrowser(int position,List<ImageMd> images);

    public void jumptoCameraAct(Bundle bundle,int type);
}
