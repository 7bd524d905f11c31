/*
 * Shop setup screen contract extending IBaseView. It mirrors IShopEditView but adds a banner
 * setter and has no certification setter. Fields are set one by one or through setShopInfo. jumpTo
 * methods forward pictures, categories, an Address or an image index to other screens. Load
 * failure, empty state and update success are separate callbacks.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.List;

public interface IShopSetShopView extends IBaseView {

    public void onLoadFailure();

    public void showEmpty(boolean isShow);

    public void onUpdateSuccess();

    public void setAddress(String address);

    public void setHead(String head);

    public void setBanner(String banner);

    public void setShopPhone(String shopPhone);

    public void setShopTitle(String shopTitle);

    public void setShopDesc(String shopDesc);

    public void setShopPics(List<ShopInfo.ShopPic> pics);

    public void setShopMain(String shopMain);

    public void jumpToImgBrowser(List<ImageMd> images,int index);

    public void jumpToEditPic(List<ShopInfo.ShopPic> pics);

    public void jumpToEditMain(List<CategoryItem> categories);

    public void jumpToUpdateAddress(Address address);

    public void setShopInfo(ShopInfo shopInfo);
}
