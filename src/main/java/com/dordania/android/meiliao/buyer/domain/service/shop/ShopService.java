/*
 * Wraps the shop, product, cart and address calls in asynchronous JSON HTTP requests, and hands
 * each result back through the caller's HLRsp rather than as a return value. Each method packs its
 * arguments into a RequestParams, builds a JsonRequest for one endpoint path with an anonymous
 * RequestJsonHandler, sets GET or POST, and sends. When a response arrives, ServiceBase's
 * isSuccess chooses between onSuccess and onFailure; onSuccess usually carries an object or list
 * that JsonUtil parses from one named field of the response. Transport failures mostly become
 * HttpError.HTTP. Methods that open a progress call with show or startProgressDialog close it with
 * dismiss or stopProgressDialog in both handler paths.
 */
package com.dordania.android.meiliao.buyer.domain.service.shop;

import android.content.Context;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.base.ServiceBase;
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
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.JsonRequest;
import com.dordania.android.meiliao.buyer.util.cube.RequestParams;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.RequestMethod;

import java.util.List;

/**
 * 店铺相关服务
 */
public class ShopService extends ServiceBase implements IShopService {


    /**
     * Reads the cart count for one user with a GET. The typed result is the constant true, so any
     * count has to be read from the raw JsonData passed as the first argument of onSuccess.
     */
    @Override
    public void getUserCartNum(Context context, Integer userId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId);
        // onRequestFinish handles any response that came back, whatever its content; onRequestFail
        // handles requests that produced no usable response.
        new JsonRequest("userCart/getUserCartNum", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // A response that fails isSuccess goes to ServiceBase.error, so the failure is
                // built from the server's own reply and not from a fixed constant.
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                // The FailData is not inspected; every transport failure on this call maps to the
                // fixed HttpError.HTTP.
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Fetches the sample settings that apply to one shop for one user, both ids sent as GET
     * parameters.
     */
    @Override
    public void getSampleSetting(Context context, Integer shopId, Integer userId, final HLRsp<SampleSetInfo> rsp) {
        RequestParams params = new RequestParams().add("shopId", shopId)
                .add("userId", userId);
        new JsonRequest("sampleSetting/getInfo", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    // Only the nested setting field is parsed into SampleSetInfo; anything else in
                    // the reply reaches the caller only through the raw jsonData.
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("setting"), SampleSetInfo.class));
                } else {
                    // A logic failure here ignores the server's message and reports the localized
                    // qz_http_error string resource instead.
                    rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
                }
                // dismiss runs after the callback has returned, so it follows whatever the caller
                // did inside onSuccess or onFailure.
                ShopService.this.dismiss();
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
                ShopService.this.dismiss();
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Pages through the user's cart entries at userCart/get. page and pageSize are forwarded
     * unchanged, so numbering and size limits are whatever the server accepts.
     */
    @Override
    public void getUserOrderItems(Context context, Integer userId, Integer page, Integer pageSize, final HLRsp<List<UserOrder>> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId)
                .add("page", page)
                .add("pageSize", pageSize);

        new JsonRequest("userCart/get", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    // The list comes from the userOrderItems field, and each element is typed as
                    // UserOrder.
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("userOrderItems"), UserOrder.class));
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Calls the same product/getKeyProperty endpoint as getKeyProperty but reads the
     * propductSkuItems field into PropductSku objects. The two methods differ only in which part
     * of the response they parse.
     */
    @Override
    public void getGoodsKeyProperty(Context context, Integer productId, final HLRsp<List<PropductSku>> rsp) {
        RequestParams params = new RequestParams();
        params.add("productId", productId);
        new JsonRequest("product/getKeyProperty", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    // The field key has to match the key in the server reply exactly for the list
                    // to be filled.
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("propductSkuItems"), PropductSku.class));
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Reads the productProps field of the product/getKeyProperty response and yields ProductProp
     * items from the orders package, so a single request type serves two result shapes.
     */
    @Override
    public void getKeyProperty(Context context, Integer productId, final HLRsp<List<ProductProp>> rsp) {
        RequestParams params = new RequestParams();
        params.add("productId", productId);
        new JsonRequest("product/getKeyProperty", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("productProps"), ProductProp.class));
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Deletes one address with a POST. userId is sent alongside addressId, and success is reported
     * as the constant true.
     */
    @Override
    public void delUserAddress(Context context, Integer addressId, Integer userId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("addressId", addressId)
                .add("userId", userId);
        new JsonRequest("userAddress/del", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Loads the user's default address, calling show with an empty message before the request goes
     * out.
     */
    @Override
    public void getDefaultUserAddress(Context context, Integer userId, final HLRsp<UserAddressInfo> rsp) {
        RequestParams params = new RequestParams().add("userId", userId);
        this.show(context, "");
        new JsonRequest("userAddress/getDefault", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("userAddress"), UserAddressInfo.class));
                } else {
                    // The failure text is the server's msg field, not the result of
                    // ServiceBase.error that most neighbouring methods use.
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
                // dismiss follows the callback on both the success and the logic-failure path, and
                // onRequestFail repeats it. The show opened above is therefore closed on every
                // path that returns normally.
                ShopService.this.dismiss();
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
                ShopService.this.dismiss();
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Fetches every address of the user as a list parsed from the userAddressItems field.
     */
    @Override
    public void getUserAddress(Context context, Integer userId, final HLRsp<List<UserAddressInfo>> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId);
        new JsonRequest("userAddress/getList", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("userAddressItems"), UserAddressInfo.class));
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Posts all the address fields back to userAddress/update. Apart from the endpoint, addressId
     * is the only parameter this sends that addUserAddress does not.
     */
    @Override
    public void updateUserAddress(Context context, UserAddressInfo userAddressInfo, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        // Every getter is called directly on userAddressInfo, so a null argument throws before any
        // request is built.
        params.add("address", userAddressInfo.getAddress())
                .add("city", userAddressInfo.getCity())
                .add("contactName", userAddressInfo.getContactName())
                .add("contactPhone", userAddressInfo.getContactPhone())
                .add("county", userAddressInfo.getCounty())
                .add("isDefault", userAddressInfo.isDefault())
                .add("province", userAddressInfo.getProvince())
                .add("addressId", userAddressInfo.getAddressId())
                .add("userId", userAddressInfo.getUserId());

        new JsonRequest("userAddress/update", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Creates an address by posting the same fields as updateUserAddress, minus addressId, to
     * userAddress/Add.
     */
    @Override
    public void addUserAddress(Context context, UserAddressInfo userAddressInfo, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("address", userAddressInfo.getAddress())
                .add("city", userAddressInfo.getCity())
                .add("contactName", userAddressInfo.getContactName())
                .add("contactPhone", userAddressInfo.getContactPhone())
                .add("county", userAddressInfo.getCounty())
                .add("isDefault", userAddressInfo.isDefault())
                .add("province", userAddressInfo.getProvince())
                .add("userId", userAddressInfo.getUserId());

        new JsonRequest("userAddress/Add", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    @Override
    public void addUserOrder(Context context, ShopAddOrderInfo shopAddOrderInfo, final HLRsp<Boolean> rsp) {

    }

    /**
     * Submits a certification application for a shop by POST to shop/applyCert. It sends location,
     * contact, title and picture fields together with the shop and user ids.
     */
    @Override
    public void approveLicense(Context context, String city, String county, String picUrl, String province, String shopAddress, Integer shopId, String shopTel, String shopTitle, Integer userId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("city", city)
                .add("county", county)
                .add("picUrl", picUrl)
                .add("province", province)
                .add("shopAddress", shopAddress)
                .add("shopId", shopId)
                .add("shopTel", shopTel)
                .add("shopTitle", shopTitle)
                .add("userId", userId);
        new JsonRequest("shop/applyCert", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Posts to the same shop/applyCert endpoint as approveLicense. It adds deviceInfo, idBack and
     * idFront, plus openId and tradeType entries, to the fields that method sends.
     */
    @Override
    public void approveLicense2(Context context, String city, String county, String deviceInfo, String picUrl, String idBack, String idFront, String openId, String province, String shopAddress, Integer shopId, String shopTel, String shopTitle, String tradeType, Integer userId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("city", city)
                .add("county", county)
                .add("deviceInfo", deviceInfo)
                .add("picUrl", picUrl)
                .add("idBack", idBack)
                .add("idFront", idFront)
                .add("province", province)
                .add("shopAddress", shopAddress)
                .add("shopId", shopId)
                .add("shopTel", shopTel)
                .add("shopTitle", shopTitle)
                .add("openId", "")
                .add("tradeType", "APP")
                .add("userId", userId);
        new JsonRequest("shop/applyCert", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Loads a product's detail with a GET. The ids go both into the request path and into the
     * parameters.
     */
    @Override
    public void getGoodsDetail(Context context, Integer userId, Integer productId, final HLRsp<GoodsDetail> rsp) {
        RequestParams params = new RequestParams().add("userId", userId)
                .add("productId", productId);
        // The path embeds both ids in the order product then user; for example, productId 42 and
        // userId 7 give product/42/7.
        String fileName = "product/" + productId + "/" + userId;
        // show receives the qz_post string resource, and each of the two handlers calls dismiss
        // once its callback has run.
        this.show(context, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest(fileName, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    // The product field is parsed as GoodsDetail. getGoodsEditDetail parses a
                    // field of the same name into a different type.
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("product"), GoodsDetail.class));
                } else {
                    // Logic failures report the localized qz_http_error string and not the
                    // server's own message.
                    rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
                }
                ShopService.this.dismiss();
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
                ShopService.this.dismiss();
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Posts a hit for a product and user to product/updateHit. It takes no Context and makes no
     * show or dismiss call.
     */
    @Override
    public void updateGoodsViews(Integer userId, Integer productId, final HLRsp<Boolean> rsp) {
        String fileName = "product/updateHit";
        RequestParams params = new RequestParams().add("userId", userId)
                .add("productId", productId);
        new JsonRequest(fileName, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // Every finished response is passed to onSuccess, with isSuccess as the boolean
                // result. A server-side rejection therefore arrives as onSuccess with false, not
                // through onFailure.
                rsp.onSuccess(jsonData, ShopService.this.isSuccess(jsonData));
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Runs the general product search with a GET on the product endpoint. All filters are
     * forwarded as given, and the page size comes from HLConstant.numPerPage, not from the caller.
     */
    @Override
    public void searchGoods(Integer categoryId, String props, String keyword, int page, String orderby, String orderType,
                            String platService, String price1, String price2, String province, String city, final HLRsp<List<Goods>> rsp) {
        RequestParams params = new RequestParams();

        // page is a primitive int, so it always has a value. The boxed categoryId and the String
        // filters are passed on as whatever the caller supplied.
        params.add("categoryId", categoryId)
                .add("keyword", keyword)
                .add("page", page)
                .add("pageSize", HLConstant.numPerPage)
                .add("props", props)
                .add("orderType", orderType)
                .add("orderby", orderby)
                .add("platService", platService)
                .add("price1", price1)
                .add("price2", price2)
                .add("province", province)
                .add("city", city);

        new JsonRequest("product", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    // Results are read from the products field as Goods. searchGoodsByPic and
                    // searchShopGoods read the same field into the same type.
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("products"), Goods.class));
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Posts the sFile value with paging, sort and props settings to cbir/appVisualSearchProduct.
     * Unlike searchGoods, the caller chooses pageSize and can narrow the search to one shopId.
     */
    @Override
    public void searchGoodsByPic(String sFile, int page, String orderType, String orderby, String props, Integer shopId, Integer pageSize, final HLRsp<List<Goods>> rsp) {
        RequestParams params = new RequestParams();

        params.add("sFile", sFile)
                .add("pageSize", pageSize)
                .add("page", page)
                .add("orderType", orderType)
                .add("orderby", orderby)
                .add("props", props)
                .add("shopId", shopId);

        new JsonRequest("cbir/appVisualSearchProduct", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    // The reply is read from the same products field and Goods type as
                    // searchGoods, so both searches produce the same list shape for the caller.
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("products"), Goods.class));
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Lists one shop's products from product/getList with keyword, category and props filters. The
     * caller supplies the page, and HLConstant.numPerPage fixes how many items each page holds.
     */
    @Override
    public void searchShopGoods(Integer userId, Integer shopId, String keyWord, Integer categoryId, String property, int page, final HLRsp<List<Goods>> rsp) {
        RequestParams params = new RequestParams();
        // Some Java parameter names differ from the request keys: keyWord is sent as keyword and
        // property as props.
        params.add("userId", userId).add("shopId", shopId)
                .add("keyword", keyWord).add("categoryId", categoryId)
                .add("props", property).add("page", page)
                .add("pageSize", HLConstant.numPerPage);
        new JsonRequest("product/getList", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("products"), Goods.class));
                } else {
                    // A logic failure carries the server's msg field as its text.
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                // Transport failures are reported as HttpError.LOGIC here, whereas the other
                // handlers that report a transport failure use HttpError.HTTP.
                rsp.onFailure(HttpError.LOGIC);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Loads a shop's full profile. When context is null no show call is made, but both handlers
     * still call dismiss.
     */
    @Override
    public void getShopView(Context context, Integer userId, Integer shopId, final HLRsp<ShopInfo> rsp) {
        RequestParams params = new RequestParams();
        params.add("shopId", shopId).add("userId", userId);
        if (context != null)
            show(context, ResUtile.X2RString(R.string.qz_post));
        // Both ids also appear in the path; for example, shopId 3 and userId 9 give
        // shop/getdetail/3/9. The same ids are added as parameters as well.
        new JsonRequest("shop/getdetail/" + shopId + "/" + userId, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // dismiss comes first, before any parsing, so it has already run even if parsing
                // or the caller's callback throws.
                dismiss();
                if (ShopService.this.isSuccess(jsonData)) {
                    // The shop itself is in the shopBase field, while isCollect sits at the top
                    // level of the reply. That flag is copied onto the parsed object and defaults
                    // to 0 when absent.
                    ShopInfo shopInfo = JsonUtil.fromJson(jsonData.optString("shopBase"), ShopInfo.class);
                    // A successful reply with no parsable shopBase is still reported as a failure,
                    // so onSuccess here never receives a null ShopInfo.
                    if (shopInfo != null) {
                        shopInfo.setIsCollect(jsonData.optInt("isCollect", 0));
                        rsp.onSuccess(jsonData, shopInfo);
                    } else {
                        rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
                    }
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Fetches the shop's pictures as ShopInfo.ShopPic items from the shopPics field. A logic
     * failure carries the server's msg.
     */
    @Override
    public void findShopPic(Integer userId, Integer shopId, final HLRsp<List<ShopInfo.ShopPic>> rsp) {
        RequestParams params = new RequestParams();
        params.add("shopId", shopId).add("userId", userId);
        new JsonRequest("shop/getPic", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("shopPics"), ShopInfo.ShopPic.class));
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Fetches the product unit list. The method takes no arguments, so send is called without any
     * setParams step.
     */
    @Override
    public void findUnits(final HLRsp<List<Unit>> rsp) {
        new JsonRequest("productUnit/get", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("productUnits"), Unit.class));
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).send();
    }

    /**
     * Fetches keyword items for the given type, which is sent under the key searchType, and parses
     * them from the searchItems field.
     */
    @Override
    public void findHotSearch(String type, final HLRsp<List<SearchItem>> rsp) {
        RequestParams params = new RequestParams().add("searchType", type);
        new JsonRequest("sysSearchKeyWord/get", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("searchItems"), SearchItem.class));
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Creates a shop with a POST to shop/addShop and reports the new shopId. Success needs three
     * checks to pass in order: isSuccess, a shopBase object in the reply, and a shopId above zero.
     * Any other case falls through to onFailure.
     */
    @Override
    public void registerShop(Context context, Integer userId, ShopInfo shopBase, double latitude, double longitude, String idStr, final HLRsp<Integer> rsp) {
        RequestParams params = new RequestParams();
        // The category selection travels as the idStr string under categoryProps. Address, phone
        // and title are read from shopBase, which must therefore be non-null.
        params.add("categoryProps", idStr)
                .add("province", shopBase.getProvince())
                .add("city", shopBase.getCity())
                .add("county", shopBase.getCounty())
                .add("shopAddress", shopBase.getShopAddress())
                .add("latitude", latitude)
                .add("longitude", longitude)
                .add("shopTel", shopBase.getShopTel())
                .add("shopTitle", shopBase.getShopTitle())
                .add("userId", userId);

        // show uses the qz_post resource, and both handlers dismiss before reporting.
        this.show(context, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("shop/addShop", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                // shopId starts at 0, so a missing id is treated the same way as a failed
                // registration.
                Integer shopId = 0;
                // Once isSuccess passes, jsonData is reassigned to the nested shopBase object.
                // From then on, onSuccess and error both receive that nested value rather than the
                // whole reply.
                if (ShopService.this.isSuccess(jsonData) && null != (jsonData = jsonData.optJson("shopBase"))) {
                    shopId = jsonData.optInt("shopId", 0);
                    // For example, a shopBase of {shopId: 15} yields 15 and onSuccess, while a
                    // shopId of 0 or no shopId at all falls through to onFailure.
                    if (shopId > 0) {
                        rsp.onSuccess(jsonData, shopId);
                        // The early return keeps the shared onFailure below from also firing after
                        // a success.
                        return;
                    }
                }
                rsp.onFailure(ShopService.this.error(jsonData));
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
                dismiss();
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Sets the shop title through shop/setShopTitle. show is called before the request, and
     * dismiss runs ahead of the callback in both handlers.
     */
    @Override
    public void updateShopName(Context context, Integer userId, Integer shopId, String shopTitle, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("shopId", shopId).add("userId", userId).add("shopTitle", shopTitle);
        this.show(context, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("shop/setShopTitle", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Follows the same flow as updateShopName, but posts shopTel to shop/setTel.
     */
    @Override
    public void updateShopPhone(Context context, Integer userId, Integer shopId, String shopTel, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("shopId", shopId).add("userId", userId).add("shopTel", shopTel);
        this.show(context, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("shop/setTel", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Posts shopDesc to shop/setIntro with the same show and dismiss handling as the other shop
     * setters.
     */
    @Override
    public void updateShopDesc(Context context, Integer userId, Integer shopId, String shopDesc, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("shopId", shopId).add("userId", userId).add("shopDesc", shopDesc);
        this.show(context, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("shop/setIntro", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Posts a shopBanner value to shop/setShopBanner. It needs no Context and makes no show or
     * dismiss call.
     */
    @Override
    public void updateShopBanner(Integer userId, Integer shopId, String shopBanner, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("shopId", shopId).add("shopBanner", shopBanner);
        new JsonRequest("shop/setShopBanner", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Posts shopPic to shop/setShopPic. updateShopPic sends a parameter of the same name to a
     * different endpoint.
     */
    @Override
    public void updateShopHead(Integer userId, Integer shopId, String shopPic, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("shopId", shopId).add("shopPic", shopPic);
        new JsonRequest("shop/setShopPic", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Removes one picture, identified by picId, with a POST to ShopPic/del. userId and shopId are
     * sent alongside it.
     */
    @Override
    public void deleteShopPic(Integer userId, Integer shopId, Integer picId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("shopId", shopId).add("picId", picId);
        new JsonRequest("ShopPic/del", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Posts shopPic to shopPic/addShopPic. It shares its parameter names with updateShopHead but
     * targets a separate endpoint.
     */
    @Override
    public void updateShopPic(Integer userId, Integer shopId, String shopPic, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("shopId", shopId).add("shopPic", shopPic);
        new JsonRequest("shopPic/addShopPic", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Deletes a product with a POST. The goodsId argument is sent under the key productId, and
     * show and dismiss bracket the request.
     */
    @Override
    public void deleteGoods(Context context, Integer userId, Integer shopId, Integer goodsId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("shopId", shopId).add("productId", goodsId);
        this.show(context, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("product/deleteProduct", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Posts to product/setTop for one product. Like deleteGoods, it sends goodsId as productId and
     * brackets the request with show and dismiss.
     */
    @Override
    public void setGoodsTop(Context context, Integer userId, Integer shopId, Integer goodsId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("shopId", shopId).add("productId", goodsId);
        this.show(context, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("product/setTop", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Loads a product for editing from product/getShopProductDetail. The product field is parsed
     * as GoodsEditDetail, not as the GoodsDetail used by getGoodsDetail.
     */
    @Override
    public void getGoodsEditDetail(Context context, Integer userId, Integer shopId, Integer goodsId, final HLRsp<GoodsEditDetail> rsp) {
        RequestParams params = new RequestParams().add("productId", goodsId).add("userId", userId).add("shopId", shopId);
        this.show(context, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("product/getShopProductDetail", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("product"), GoodsEditDetail.class));
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Posts the props string as categoryProps to shop/setMainBusiness, the same key that
     * registerShop uses for its category string.
     */
    @Override
    public void updateShopCategory(Context context, Integer userId, Integer shopId, String props, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("shopId", shopId).add("categoryProps", props);
        this.show(context, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("shop/setMainBusiness", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Posts latitude and longitude as doubles to shop/setLocation. The coordinates go out as
     * given, with no range check in this method.
     */
    @Override
    public void updateLocation(Context context, Integer userId, Integer shopId, double latitude, double longitude, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("shopId", shopId).add("latitude", latitude).add("longitude", longitude);
        this.show(context, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("shop/setLocation", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Publishes a new product by POST to product/add, reading every field from the GoodsPublishMd
     * model. Both model and model.getItem() must be non-null, or the call throws before any
     * request is sent.
     */
    @Override
    public void addGoods(Integer userId, Integer shopId, GoodsPublishMd model, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        // isPublic is filled from getAuthority and productIntro from getDesc. The SamplePrice key
        // keeps its capital S in both this method and updateGoods.
        params.add("userId", userId)
                .add("shopId", shopId)
                .add("SamplePrice", model.getSamplePrice())
                .add("categoryId", model.getItem().getCategoryId())
                .add("isPublic", model.getAuthority())
                .add("priceUnit", model.getPriceUnit())
                .add("productIntro", model.getDesc())
                .add("productModel", model.getModel())
                .add("productPics", model.getPics())
                .add("productPrice", model.getPrice())
                .add("productName", model.getProductName())
                .add("props", model.getProps())
                .add("weight", model.getWeight())
                .add("width", model.getWidth())
                .add("minNum", model.getMinNum())
                .add("priceUnit", model.getPriceUnit())
                .add("productSkuItems", model.getProductSkuItems())
                .add("wholesaleItems", model.getWholesaleItems())
                .add("priceType", model.getPriceType())
                .add("isSample", model.getIsSample());
        new JsonRequest("product/add", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Sends the product fields of the model to product/update, adding productId taken from
     * model.getGoodsId() so the existing product is identified.
     */
    @Override
    public void updateGoods(Integer userId, Integer shopId, GoodsPublishMd model, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("shopId", shopId).add("categoryId", model.getItem().getCategoryId()).
                add("isPublic", model.getAuthority()).add("priceUnit", model.getPriceUnit())
                .add("productIntro", model.getDesc()).add("productModel", model.getModel()).
                        add("productName", model.getProductName()).add("productPics", model.getPics())
                .add("productPrice", model.getPrice()).add("props", model.getProps()).add("weight", model.getWeight())
                .add("width", model.getWidth()).add("productId", model.getGoodsId()).add("isSample", model.getIsSample())
                .add("priceUnit", model.getPriceUnit())
                .add("productSkuItems", model.getProductSkuItems()).add("wholesaleItems", model.getWholesaleItems())
                .add("priceType", model.getPriceType()).add("SamplePrice", model.getSamplePrice());
        new JsonRequest("product/update", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    /**
     * Fetches a short shop summary from shop/getShortInfo/{shopId}/{userId}. The shoId parameter
     * fills both the path and the shopId request key.
     */
    @Override
    public void getSimpleShopInfo(Integer userId, Integer shoId, final HLRsp<SalerSimpleShop> rsp) {
        RequestParams params = new RequestParams();
        params.add("shopId", shoId).add("userId", userId);
        new JsonRequest("shop/getShortInfo/" + shoId + "/" + userId, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    // The summary is parsed from the shopBase field into SalerSimpleShop, a
                    // lighter type than the ShopInfo that getShopView builds from the same field
                    // name.
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("shopBase"), SalerSimpleShop.class));
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Fetches the shop's certification record from shop/getCertInfo/{shopId}/{userId} and parses
     * the shopCert field into ShopCret.
     */
    @Override
    public void getApplyCertInfo(Integer userId, Integer shopId, final HLRsp<ShopCret> rsp) {
        RequestParams params = new RequestParams();
        params.add("shopId", shopId).add("userId", userId);
        new JsonRequest("shop/getCertInfo/" + shopId + "/" + userId, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("shopCert"), ShopCret.class));
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Uses startProgressDialog and stopProgressDialog instead of show and dismiss. context is used
     * at once through getString, so unlike in getShopView it must not be null.
     */
    @Override
    public void getShopCertBodyInfo(Context context, Integer shopId, final HLRsp<ShopEntityInfo> rsp) {
        startProgressDialog(context, context.getString(R.string.qz_post));
        RequestParams params = new RequestParams();
        params.add("shopId", shopId);
        new JsonRequest("shop/getCertEntityInfo/" + shopId, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // stopProgressDialog runs before the callback in every branch, so the progress
                // call is closed before the caller reacts.
                if (ShopService.this.isSuccess(jsonData)) {
                    ShopService.this.stopProgressDialog();
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("shopEntityInfo"), ShopEntityInfo.class));
                } else {
                    ShopService.this.stopProgressDialog();
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                ShopService.this.stopProgressDialog();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Loads the property sets of a category from product/getKeyPropertySet/ and parses the props
     * field. rsp is captured without final, which Java permits from version 8 as long as the
     * variable is effectively final.
     */
    @Override
    public void getNormsColor(Context context, Integer categoryId, Integer userId, HLRsp<List<PropertySet>> rsp) {
        // show is opened with an empty message, and the finish handler dismisses before it
        // inspects the reply.
        this.show(context, "");
        RequestParams params = new RequestParams();
        params.add("categoryId", categoryId).add("userId", userId);
        new JsonRequest("product/getKeyPropertySet/", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                ShopService.this.dismiss();
                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("props"), PropertySet.class));
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                // The transport failure goes to the RequestJsonHandler's own onRequestFail, and
                // dismiss runs after it.
                super.onRequestFail(failData);
                ShopService.this.dismiss();
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Posts a new property entry for a category to category/addProperty/ with keyName, propertyId,
     * propertyName and userId. No show or dismiss call is made.
     */
    @Override
    public void addProperty(Context context, Integer categoryId, String keyName, Integer propertyId, String propertyName, Integer userId, HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("categoryId", categoryId).add("keyName", keyName).add("propertyId", propertyId)
                .add("propertyName", propertyName).add("userId", userId);
        new JsonRequest("category/addProperty/", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {

                if (ShopService.this.isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(ShopService.this.error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

}
