/*
 * Contract for a product detail screen, extending IBaseView. Its members fall into three groups.
 * Setters fill the screen with goods info, SKU properties, shop data, counts and certification.
 * jumpTo methods each take the id or data object their target needs. Callbacks report the results
 * of collect and delete actions. Goods info can be filled in two ways: a setter that takes many
 * arguments, or one that takes a whole GoodsDetail.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsPic;
import com.dordania.android.meiliao.buyer.domain.vo.shop.LikeGoods;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ProductPrice;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropductSku;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SimpleGoods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.List;

public interface IGoodsDetailView extends IBaseView {

    public void showEmpty(boolean isMasked);

    public void onLoadFailure();

    /**
     * This is the field-by-field way to fill goods info; setGoodsInfo02 is the variant that takes
     * a whole GoodsDetail.
     */
    public void setGoodsInfo(String title, String favorableRate, String goodsModel,
                             String certNo, List<GoodsPic> imgs, List<LikeGoods> likeGoods,
                             List<Property> property, Integer isSample, List<ProductPrice> dataList,
                             String remark, String unit);

    public void setGoodsInfo02(GoodsDetail mData);

    public void setGoodsProps(List<PropductSku> mPropSkuArray);

    public void setShopInfo(String head, String shopName, String shopPhone);

    /**
     * This contract does not define the int flag values; the implementation decides what each one
     * means.
     */
    public void setBottomBtn(int flag);

    public void setCert(String cert);


    public void setLlDetailCert(String currency, Integer authentication);

    public void setIsSample(Integer isSample);

    public void setUserCartNum(int total);

    public void jumpToImgBrowser(List<ImageMd> images, int index);

    public void jumpToShopInfo(Integer shopId);

    public void jumpToShopMain(Integer shopId, Integer goodsId);


    public void jumpToSendMessage(String tag, String nickName, SimpleGoods simpleGoods);

    public void jumpToEditPic(GoodsEditDetail detail);

    public void jumpToCall(String phoneNumber);

    public void jumpToTakeSample(Integer shopId, Integer flag);

    /**
     * Receives the new collect count as a boxed Integer. By contrast, setCollects takes a
     * primitive int together with the collected state.
     */
    public void onCollectSuccess(Integer collectNum);

    public void onDeleteSuccess();

    public void setCollects(int collects, boolean isCollects);

    public void setViews(int view);

    public void setNum(String num);

    /**
     * Despite the get prefix, this returns void, so the implementation acts on propertyId rather
     * than handing a value back to the caller.
     */
    public void getGoodsProp(int propertyId);

    public void showPropDialog();
}
