/*
 * Declares the shop, goods, order, address and certification calls a shop service implements;
 * every method is void and delivers its result or failure through the HLRsp argument. Many take an
 * Android Context as their first argument. The order of the userId and shopId Integer arguments
 * differs between methods, so a swapped pair compiles without warning.
 */
package com.dordania.android.meiliao.buyer.domain.service.shop;

import android.content.Context;

import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.SalerSimpleShop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ProductProp;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropductSku;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropertySet;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SampleSetInfo;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SearchItem;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopAddOrderInfo;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopCret;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopEntityInfo;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Unit;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserOrder;
import com.dordania.android.meiliao.buyer.ui.model.shop.GoodsPublishMd;

import java.util.List;

public interface IShopService {


    //--------------商家相关接口---------------------------------------

    public void getShopView(Context context, Integer shopId, Integer userId, HLRsp<ShopInfo> rsp);

    /**
     * Takes userId before shopId, the order also used by the category, description, head, banner
     * and picture calls below.
     */
    public void updateShopName(Context context, Integer userId, Integer shopId, String name, HLRsp<Boolean> rsp);

    /**
     * Takes shopId before userId, the reverse of its neighbours; both are Integer, so passing them
     * in the other order still compiles.
     */
    public void updateShopPhone(Context context, Integer shopId, Integer userId, String phone, HLRsp<Boolean> rsp);

    public void updateShopCategory(Context context, Integer userId, Integer shopId, String cateId, HLRsp<Boolean> rsp);

    public void updateShopDesc(Context context, Integer userId, Integer shopId, String desc, HLRsp<Boolean> rsp);

    /**
     * This and the next five declarations take no Context argument.
     */
    public void updateShopHead(Integer userId, Integer shopId, String pic, HLRsp<Boolean> rsp);

    public void updateShopBanner(Integer userId, Integer shopId, String pic, HLRsp<Boolean> rsp);

    /**
     * Results are typed by the nested ShopInfo.ShopPic type, and deleteShopPic below addresses a
     * single picture by its Integer picId.
     */
    public void findShopPic(Integer userId, Integer shopId, HLRsp<List<ShopInfo.ShopPic>> rsp);

    public void updateShopPic(Integer userId, Integer shopId, String pic, HLRsp<Boolean> rsp);

    public void deleteShopPic(Integer userId, Integer shopId, Integer picId, HLRsp<Boolean> rsp);

    /**
     * Takes shopId before userId, like getShopView.
     */
    public void getSimpleShopInfo(Integer shopId, Integer userId, HLRsp<SalerSimpleShop> rsp);

    /**
     * The only call here whose callback is typed Integer; lat and lng are primitive doubles, so a
     * missing location cannot be passed as null.
     */
    public void registerShop(Context context, Integer userId, ShopInfo shopInfo, double lat, double lng, String address, HLRsp<Integer> rsp);

    public void updateLocation(Context context, Integer userId, Integer shopId, double lat, double lng, HLRsp<Boolean> rsp);

    /**
     * Its callback is typed Boolean, not a numeric type.
     */
    public void getUserCartNum(Context context, Integer userId, HLRsp<Boolean> rsp);

    public void getGoodsKeyProperty(Context context, Integer productId, HLRsp<List<PropductSku>> rsp);

    //--------------商品相关接口--------------------------------------
    public void addUserOrder(Context context, ShopAddOrderInfo shopAddOrderInfo, HLRsp<Boolean> hlRsp);

    /**
     * Here page and pageSize are boxed Integer and pageSize comes from the caller, whereas the
     * search methods take a primitive int page and no page size.
     */
    public void getUserOrderItems(Context context, Integer userId, Integer page, Integer pageSize, HLRsp<List<UserOrder>> rsp);

    /**
     * minPrice and maxPrice are boxed Integer and may be null, while distance is a String;
     * searchGoods below takes its prices as Strings instead.
     */
    public void searchGoodsByPic(String path, int page, String type, String arrangeType,String distance, Integer minPrice, Integer maxPrice, HLRsp<List<Goods>> rsp);

    /**
     * Takes eleven positional arguments, seven of them adjacent Strings after page, so a filter
     * passed in the wrong slot compiles silently; the order is keyWord, type, page, minprice,
     * maxprice, color, size, branid, forshop, dinstance.
     */
    public void searchGoods(Integer shopId, String keyWord, String type, int page,String minprice,String maxprice,String color,String size,String branid,String forshop,String dinstance, HLRsp<List<Goods>> rsp);

    /**
     * cateId is a boxed Integer here, whereas searchGoods has no category argument.
     */
    public void searchShopGoods(Integer shopId, Integer userId, String keyWord, Integer cateId, String type, int page, HLRsp<List<Goods>> rsp);

    /**
     * Takes shopId before userId, while setGoodsTop below takes userId first.
     */
    public void deleteGoods(Context context, Integer shopId, Integer userId, Integer goodsId, HLRsp<Boolean> rsp);

    public void setGoodsTop(Context context, Integer userId, Integer shopId, Integer goodsId, HLRsp<Boolean> rsp);

    public void updateGoodsViews(Integer userId, Integer goodsId, HLRsp<Boolean> rsp);

    /**
     * goodsId comes before userId.
     */
    public void getGoodsDetail(Context context, Integer goodsId, Integer userId, HLRsp<GoodsDetail> rsp);

    /**
     * The address calls name their callback hlRsp; add and update take a whole UserAddressInfo
     * rather than separate ids.
     */
    public void getUserAddress(Context context, Integer userId, HLRsp<List<UserAddressInfo>> hlRsp);

    public void delUserAddress(Context context, Integer userId,Integer id,HLRsp<Boolean> hlRsp);

    public void getDefaultUserAddress(Context context,Integer userId,HLRsp<UserAddressInfo> hlRsp);

    public void addUserAddress(Context context,UserAddressInfo userAddressInfo,HLRsp<Boolean> hlRsp);

    public void updateUserAddress(Context context,UserAddressInfo userAddressInfo,HLRsp<Boolean> hlRsp);

    /**
     * Argument order is shopId, userId, goodsId.
     */
    public void getGoodsEditDetail(Context context, Integer shopId, Integer userId, Integer goodsId, HLRsp<GoodsEditDetail> rsp);

    //--------------商品发布、编辑相关接口----------------------------
    /**
     * 获取样品相关信息
     *
     * @param context
     * @param userId
     * @param shopId
     * @param rsp
     */
    public void getSampleSetting(Context context, Integer userId, Integer shopId, HLRsp<SampleSetInfo> rsp);

    /**
     * 获取销售属性
     *
     * @param cateId
     * @param context
     * @param rsp
     */
    public void getKeyProperty(Context context, Integer cateId, HLRsp<List<ProductProp>> rsp);

    /**
     * 获取销售属性值
     *
     * @param keyId
     * @param context
     * @param cateId
     * @param rsp
     */
    public void getNormsColor(Context context, Integer cateId, Integer keyId, HLRsp<List<PropertySet>> rsp);

    /**
     * 获取计量单位
     *
     * @param rsp
     */
    public void findUnits(HLRsp<List<Unit>> rsp);

    /**
     * 添加商品信息
     *
     * @param userId
     * @param shopId
     * @param productDto
     * @param rsp
     */
    public void addGoods(Integer userId, Integer shopId, GoodsPublishMd productDto, HLRsp<Boolean> rsp);

    /**
     * 编辑商品信息
     *
     * @param userId
     * @param productId
     * @param productDto
     * @param rsp
     */
    public void updateGoods(Integer userId, Integer productId, GoodsPublishMd productDto, HLRsp<Boolean> rsp);

    /**
     * 增加一个自定义销售属性
     *
     * @param context
     * @param categoryId
     * @param keyname
     * @param keyId
     * @param propertyName
     * @param rsp
     */
    public void addProperty(Context context, Integer categoryId, String keyname, Integer keyId, String propertyName, Integer userId, HLRsp<Boolean> rsp);


    /**
     * 通过前缀获取商品热搜词
     */
    public void findHotSearch(String term, HLRsp<List<SearchItem>> rsp);

    /**
     * Takes userId before shopId.
     */
    public void getApplyCertInfo(Integer userId, Integer shopId, HLRsp<ShopCret> rsp);

    /**
     * 商家认证 普通用户与企业
     */

    public void approveLicense2(Context context, String certType, String certCompayName, String certAddress, String certOwner,
                                String certCompanyBusinessLicenseNo, String certCompanyImageLicense, String certLinkman,
                                String certLinkmanTelephone, String certCompanyAccount, Integer userid,
                                String certCompanyTaxNo, String certCompanyImageTaxNo, String remark, Integer shopid, HLRsp<Boolean> rsp);

    /**
     * Shorter variant of approveLicense2. Here userid sits between the business licence number and
     * the licence image, but in approveLicense2 it comes after certCompanyAccount, so the two
     * calls cannot share an argument list.
     */
    public void approveLicense(Context context, String certType, String certCompayName, String certAddress, String certOwner, String certCompanyBusinessLicenseNo, Integer userid, String certCompanyImageLicense, String remark, Integer shopid, HLRsp<Boolean> rsp);

    /**
     * 商家认证身份审核
     */

    public void getShopCertBodyInfo(Context context, Integer shopId, HLRsp<ShopEntityInfo> rsp);

}
