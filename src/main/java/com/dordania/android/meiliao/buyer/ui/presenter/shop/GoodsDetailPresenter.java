/*
 * Presenter for a goods detail screen. The constructor requests the detail at once, and a
 * successful load stores it in detail. The jump, share, collect and inquiry methods then read that
 * field. A load also prepares a one-item inquiry in addInquireMd and records the product in the
 * local browse history. Booked() posts that inquiry on an AsyncTask, and the other server calls
 * report through HLRsp callbacks to the view.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;
import android.os.AsyncTask;

import com.dlit.tool.util.bossonz.PopUtil;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.data.DataContext;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.CollectService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ICollectService;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsPic;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropductSku;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SimpleGoods;
import com.dordania.android.meiliao.buyer.domain.vo.user.BrowseHistory;
import com.dordania.android.meiliao.buyer.ui.model.shop.AddInquireMd;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IGoodsDetailView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.MoneyUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.html.HtmlUtil;
import com.dordania.android.meiliao.buyer.util.share.ShareItem;
import com.dordania.android.meiliao.buyer.util.share.ShareUtil;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;
import com.dordania.android.meiliao.buyer.widget.MLToast;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsDetailPresenter {

    /**
     * Created on first use and set back to null on dismiss, so the next start builds a fresh
     * dialog.
     */
    private CustomProgressDialog progressDialog = null;

    private IGoodsDetailView view;

    private IShopService shopService;

    private ICollectService collectService;

    private Context context;

    /**
     * Null until getDetail succeeds; every method that dereferences it needs a completed load
     * first.
     */
    public GoodsDetail detail;

    /**
     * Filled by setInquireMd after each successful load and serialised by the addInquire_YB task.
     */
    public AddInquireMd addInquireMd;

    /**
     * Loading starts inside the constructor, so the view must already accept callbacks such as
     * showEmpty when this runs.
     */
    public GoodsDetailPresenter(Context context, IGoodsDetailView view, Integer goodsId) {
        this.view = view;
        this.shopService = new ShopService();
        this.collectService = new CollectService();
        this.context = context;
        this.addInquireMd = new AddInquireMd();
        getDetail(goodsId);
    }

    private void startProgressDialog(String msg) {
        if (null == progressDialog) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public AddInquireMd getInquireMd() {
        return addInquireMd;
    }

    /**
     * The cart count is read from the raw response's "num" field, not from the Boolean payload; a
     * failure leaves the view unchanged.
     */
    public void getUserCartNum() {
        shopService.getUserCartNum(context, HLApplication.getInstance().userId(), new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                view.setUserCartNum(jsonData.optInt("num"));
            }

            @Override
            public void onFailure(HttpError httpError) {

            }
        });
    }

    /**
     * A null goodsId does nothing. Otherwise the shop owner comes from the loaded detail.
     */
    public void jumpToTakeSample(Integer goodsId) {
        if (null != goodsId) {
            view.jumpToTakeSample(detail.getUserId(), goodsId);
        }
    }

    public void jumpToShopMain() {
        view.jumpToShopMain(detail.getUserId(), detail.getShopId());
    }

    public void jumpToShopInfo() {
        view.jumpToShopInfo(detail.getShopId());
    }

    /**
     * Builds a goods card for chat. For example, price "12.5" with unit "kg" gives "¥ 12.5 " plus
     * the yuan string, then "/kg". If parseMoney rejects the price, the negotiable-price text is
     * used instead. The first picture's URL is attached only when pictures exist. The conversation
     * key is userId + "/product/" + productId, e.g. "7/product/42".
     */
    public void jumpToChat() {
        SimpleGoods goods = new SimpleGoods();
        goods.setId(detail.getProductId());
        goods.setName(detail.getProductName());
        if (MoneyUtil.parseMoney(detail.getProductPrice())) {
            goods.setPrice("¥ " + detail.getProductPrice() + " " + ResUtile.X2RString(R.string.yuan) + "/" + detail.getPriceUnit());
        } else {
            goods.setPrice(ResUtile.X2RString(R.string.price_negotiable));
        }
        if (CollectsUtil.isNotEmpty(detail.getProductPics())) {
            goods.setUrl(detail.getProductPics().get(0).getProductPicUrl());
        }
        view.jumpToSendMessage(detail.getUserId().toString() + "/product/" + detail.getProductId(), detail.getShopTitle(), goods);
    }

    /**
     * The image is the first picture's full URL, falling back to its 40x40 version when that URL
     * is empty. It stays "" when there are no pictures. The shared link path is "product/" plus
     * the product id.
     */
    public void onShare(String platName) {
        String imgUrl = "";
        if (CollectsUtil.isNotEmpty(detail.getProductPics())) {

            if (TextUtils.isEmpty(detail.getProductPics().get(0).getProductPicUrl())) {
                imgUrl = detail.getProductPics().get(0).getProductPic40x40();
            } else {
                imgUrl = detail.getProductPics().get(0).getProductPicUrl();
            }
        }
        ShareItem item = new ShareItem(detail.getProductName(), imgUrl
                , "供应商：" + detail.getShopTitle(), "product/" + detail.getProductId());
        ShareUtil.onShare(platName, item);
    }

    /**
     * Dialing is offered only when the shop has a non-empty phone number.
     */
    public void jumpToCall() {
        if (TextUtils.isNotEmpty(detail.getShopTel())) {
            view.jumpToCall(detail.getShopTel());
        }
    }

    /**
     * Every picture's full URL becomes an ImageMd in list order, and pos is passed through
     * unchanged as the starting index.
     */
    public void jumpToImgBrowser(int pos) {
        if (CollectsUtil.isNotEmpty(detail.getProductPics())) {
            List<ImageMd> imageMds = new ArrayList<>();
            for (GoodsPic pic : detail.getProductPics()) {
                imageMds.add(new ImageMd(null, pic.getProductPicUrl()));
            }
            view.jumpToImgBrowser(imageMds, pos);
        }
    }


    /**
     * One server call serves both collect and uncollect. On a true result the local flag is
     * flipped according to its current value. The count is incremented, or decremented and clamped
     * at zero, so a count of 0 on an already collected item stays 0. A false result shows nothing.
     */
    public void onCollect() {
        collectService.collectGoods(context, HLApplication.getInstance().userId(), detail.getProductId(), new HLRsp<Boolean>() {

            @Override
            public void onSuccess(JsonData data, Boolean aBoolean) {
                if (aBoolean) {
                    if (!detail.isCollect()) {
                        detail.setIsCollect(true);
                        detail.setCollects(detail.getCollects() + 1);
                        view.setCollects(detail.getCollects(), detail.isCollect());
                        view.onCollectSuccess(detail.getProductId());
                        view.showMessage(context.getString(R.string.qz_collect_success));
                    } else {
                        detail.setIsCollect(false);
                        int collect = detail.getCollects() - 1;
                        detail.setCollects(collect < 0 ? 0 : collect);
                        view.setCollects(detail.getCollects(), detail.isCollect());
                        view.onCollectSuccess(detail.getProductId());
                        view.showMessage(ResUtile.X2RString(R.string.qz_cancel_success));
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

    /**
     * The empty state is shown while loading and is cleared only on success.
     */
    public void getDetail(final Integer goodsId) {
        view.showEmpty(true);
        shopService.getGoodsDetail(context, HLApplication.getInstance().userId(), goodsId, new HLRsp<GoodsDetail>() {
            @Override
            public void onSuccess(JsonData data, GoodsDetail goodsDetailRst) {
                if (null != goodsDetailRst) {
                    // The requested id is written into the result, so every later productId read
                    // matches the id this screen was opened with.
                    goodsDetailRst.setProductId(goodsId);
                    // detail must be assigned before setInquireMd, setView and addSql run, because
                    // they read it or the same object.
                    detail = goodsDetailRst;

                    setInquireMd();
                    // 根据param获取相应的priceType对应的product_property
                    view.getGoodsProp(goodsDetailRst.getPriceType());
                    setView();
                    addSql(goodsDetailRst);
                    view.setBottomBtn(goodsDetailRst.getUserId());
                    view.setBottomBtn(goodsDetailRst.getUserId());
                    view.showEmpty(false);
                } else {
                    // A success callback with a null body is treated as a load failure, using the
                    // server's "msg" text.
                    view.showMessage(data.optString("msg"));
                    view.onLoadFailure();
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
                view.onLoadFailure();
            }
        });
    }

    /**
     * Pushes the loaded detail's hits, certification, sample, model, collect, shop and goods info
     * to the view.
     */
    private void setView() {
        view.showEmpty(false);

        view.setViews(detail.getHits());
        view.setCert(detail.getIsCert());
        view.setIsSample(detail.getIsSample());

        //手机端商品详情的厂家认证和样品认证的图片
        view.setLlDetailCert(detail.getIsCert(), detail.getIsSample());

        //设置商品详情的商品型号
        view.setNum(detail.getProductModel());
        view.setCollects(detail.getCollects(), detail.isCollect());
        view.setShopInfo(detail.getShopPic(), detail.getShopTitle(), detail.getShopCategory());
        HtmlUtil.parseRed(ResUtile.X2RString(R.string.price_negotiable));
        if (MoneyUtil.parseMoney(detail.getProductPrice())) {
            HtmlUtil.parseRed("¥ " + detail.getProductPrice() + ResUtile.X2RString(R.string.order_unit));
        }

        view.setGoodsInfo02(detail);


    }

    /**
     * Keeps one history row per product. Every stored row whose modelId equals this product id is
     * deleted, then a new row stamped with the current time is added.
     */
    public void addSql(GoodsDetail goodsDetailRst) {
        long time = System.currentTimeMillis();
        // 写入数据库
        DataContext dataContext = new DataContext();
        // All history rows are loaded and filtered in memory.
        List<BrowseHistory> browseHistories = dataContext.queryForAll(BrowseHistory.class);
        if (CollectsUtil.isNotEmpty(browseHistories)) {
            for (BrowseHistory history : browseHistories) {
                if (goodsDetailRst.getProductId().equals(history.getModelId())) {
                    dataContext.delete(history, BrowseHistory.class);
                }
            }
        }
        BrowseHistory browseHistory = new BrowseHistory();
        browseHistory.setIsProduct(true);
        browseHistory.setModelId(goodsDetailRst.getProductId());
        browseHistory.setModelName(goodsDetailRst.getProductName());
        browseHistory.setModelPicUrl(goodsDetailRst.getProductPic());
        browseHistory.setModelPriceNum(goodsDetailRst.getProductPrice());
        browseHistory.setModelUnit(goodsDetailRst.getPriceUnit());
        browseHistory.setUserId(goodsDetailRst.getUserId());
        browseHistory.setShopName(goodsDetailRst.getShopTitle());
        browseHistory.setTime(time);
        dataContext.add(browseHistory, BrowseHistory.class);
    }

    /**
     * Deletion is scoped by the application's current user and shop ids. A false result shows the
     * delete-failed text and does not call onDeleteSuccess.
     */
    public void deleteGoods(Context context, Integer goodId) {
        shopService.deleteGoods(context, HLApplication.getInstance().userId(), HLApplication.getInstance().shopId(), goodId, new HLRsp<Boolean>() {

            @Override
            public void onSuccess(JsonData data, Boolean aBoolean) {
                if (aBoolean) {
                    view.showMessage(ResUtile.X2RString(R.string.delete_success));
                    view.onDeleteSuccess();
                } else {
                    view.showMessage(ResUtile.X2RString(R.string.delete_failed));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }


    /**
     * A non-null edit detail opens the picture editor. A null result shows the server's "msg".
     */
    public void getGoodsEditDetail(Context context, Integer goodId) {
        shopService.getGoodsEditDetail(context, HLApplication.getInstance().userId(), HLApplication.getInstance().shopId(), goodId, new HLRsp<GoodsEditDetail>() {

            @Override
            public void onSuccess(JsonData data, GoodsEditDetail goods) {
                if (null != goods) {
                    view.jumpToEditPic(goods);
                } else {
                    view.showMessage(data.optString("msg"));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

    /**
     * Remembers the product id in the field below, then hands the returned SKU list straight to
     * the view.
     */
    public void getGoodsKeyProperty(Context context, Integer productId) {
        this.productId = productId;
        shopService.getGoodsKeyProperty(context, productId, new HLRsp<List<PropductSku>>() {

            @Override
            public void onSuccess(JsonData data, List<PropductSku> propductSkus
            ) {
                view.setGoodsProps(propductSkus);
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

    public GoodsDetail getGoodsDetail() {
        return detail == null ? null : detail;
    }

    /**
     * The task builds and posts the request off the main thread, and onPostExecute reports the
     * outcome on the main thread.
     */
    public void Booked() {
         new addInquire_YB().execute();

    }

    /**
     * Describes a single inquiry line from the loaded detail: this product, quantity 1, no chosen
     * properties, and an empty remark. Any earlier cart list in the model is replaced.
     */
    void setInquireMd() {
        addInquireMd.setRemark("");
        addInquireMd.setShopId(this.detail.getShopId());
        addInquireMd.setUserId(HLApplication.getInstance().userId());
        List<ShopCart> shopCartItems = new ArrayList<>();
        ShopCart shopCart = new ShopCart();
        List<Prop> PropItems = new ArrayList<>();
        shopCart.setProductProps(PropItems);
        shopCart.setProductId(this.detail.getProductId());
        shopCart.setProductNum(1);
        shopCartItems.add(shopCart);
        addInquireMd.setShopCartItems(shopCartItems);
    }

    int productId;
    /**
     * Serialises addInquireMd by hand into the JSON body for the addInquire endpoint and returns
     * the raw response text.
     */
    private class addInquire_YB extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String path = PopUtil.getInstance().httpHost() + "userOrder/addInquire";
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonObject3 = new JSONArray();
            try {
                // With the model from setInquireMd the body becomes
                // {"shopCartItems":[{"productProps":[],"productId":id,"productNum":1,...}],"remark":"","shopId":...,"userId":...}.
                // org.json's put omits keys whose value is null, such as an unset discountPrice or
                // item remark.
                for (int i = 0; i < addInquireMd.getShopCartItems().size(); i++) {
                    JSONObject jsonObject6 = new JSONObject();
                    JSONArray jsonObject4 = new JSONArray();

                    // Each chosen property becomes an object with keyId, keyName, propertyId and
                    // propertyName.
                    for (int j = 0; j < addInquireMd.getShopCartItems().get(i).getProductProps().size(); j++) {
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("keyId", addInquireMd.getShopCartItems().get(i).getProductProps().get(j).getKeyId());
                        jsonObject2.put("keyName", addInquireMd.getShopCartItems().get(i).getProductProps().get(j).getKeyName());
                        jsonObject2.put("propertyId", addInquireMd.getShopCartItems().get(i).getProductProps().get(j).getPropertyId());
                        jsonObject2.put("propertyName", addInquireMd.getShopCartItems().get(i).getProductProps().get(j).getPropertyName());
                        jsonObject4.put(jsonObject2);

                    }

                    jsonObject6.put("productProps", jsonObject4);
                    jsonObject6.put("discountPrice", addInquireMd.getShopCartItems().get(i).getDiscountPrice());
                    jsonObject6.put("productId", addInquireMd.getShopCartItems().get(i).getProductId());
                    jsonObject6.put("productNum", addInquireMd.getShopCartItems().get(i).getProductNum());
                    jsonObject6.put("remark", addInquireMd.getShopCartItems().get(i).getRemark());
                    jsonObject3.put(jsonObject6);
                }

                jsonObject.put("shopCartItems", jsonObject3);
                jsonObject.put("remark", addInquireMd.getRemark());
                jsonObject.put("shopId", addInquireMd.getShopId());
                jsonObject.put("userId", addInquireMd.getUserId());

            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = HttpUtils.postJson(path, jsonObject);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            stopProgressDialog();
            if (s != null && !s.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    Logger.d("code", code + "");
                    if (1 == code) {
                        MLToast.makeText(context, "稍候商家会与您取得联系！", R.mipmap.ic_toast_success).show();
                    } else {
                        view.showMessage(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
