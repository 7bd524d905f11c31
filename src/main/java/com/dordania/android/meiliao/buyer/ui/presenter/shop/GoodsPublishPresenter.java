/*
 * Drives a goods publish form: a GoodsPublishMd holds the form state, filled from the JSON passed
 * in (images, a category and, when editing, an existing product's detail), and the
 * IGoodsPublishView shows it and returns the edited text fields. onPublish copies the view's
 * fields into the model, validates it, shows a progress dialog, and uploads any local image that
 * has no remote path yet. Once every image is uploaded, it posts the product as a JSON body to
 * "product/add" or "product/update" on an AsyncTask. The reply is handled on the UI thread, which
 * closes the dialog and shows the server message. The public setters and the cache methods let
 * callers write price, stock, SKU and wholesale data into the same model, or copy it into their
 * own objects.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;
import android.os.AsyncTask;

import com.dlit.tool.ui.base.model.CheckModel;
import com.dlit.tool.util.bossonz.PopUtil;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.local.ILocalService;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PropductSku;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Wholesale;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.ui.model.shop.GoodsPublishMd;
import com.dordania.android.meiliao.buyer.ui.model.stock.SalerImageMd;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IGoodsPublishView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsPublishPresenter {

    private IGoodsPublishView view;
    private IShopService shopService;
    /**
     * Single form state for the whole flow, written by the UI-thread setters and read by the
     * AsyncTask bodies on a background thread while the request is built.
     */
    private GoodsPublishMd md;
    private ILocalService localService;

    /**
     * jsonPic is either a plain image-list JSON or two JSON texts joined by "|", the second being
     * the product detail to edit. The split takes a regex, so the bar is escaped. Exactly two
     * parts select edit mode; any other count, or a null string, takes the new-product branch and
     * parses the whole value as the image list.
     */
    public GoodsPublishPresenter(IGoodsPublishView view, String jsonPic, String jsonCategory) {
        this.view = view;
        shopService = new ShopService();
        localService = new LocalService();
        md = new GoodsPublishMd();
        // The category is set first. In edit mode, covert later replaces it with the category item
        // carried by the detail.
        md.setItem(JsonUtil.fromJson(jsonCategory, CategoryItem.class));
        if (jsonPic != null && jsonPic.split("\\|").length == 2) {
            md.setMds(JsonUtil.fromJsonList(jsonPic.split("\\|")[0], SalerImageMd.class));
            GoodsEditDetail detail = JsonUtil.fromJson(jsonPic.split("\\|")[1], GoodsEditDetail.class);
            // If the detail fails to parse, only the images and the category are kept and the
            // view's fields are not filled.
            if (detail != null) {
                covert(detail);
            }
        } else {
            // A new product starts with authority 1, in both the model and the view, and an empty
            // price unit alongside the unit stored by the local service.
            md.setMds(JsonUtil.fromJsonList(jsonPic, SalerImageMd.class));
            md.setAuthority(1);
            view.setAuthority(1);
            view.setPriceUnit("", localService.localGetUnit());
        }
    }

    /**
     * Created lazily by onPublish and reused while it exists. stopProgressDialog nulls it, so the
     * next publish builds a fresh one with the context it is given.
     */
    private CustomProgressDialog progressDialog = null;

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Replaces the whole category item, then pushes its name and id to the view so both show the
     * same choice.
     */
    public void setCategory(String json) {
        CategoryItem item = JsonUtil.fromJson(json, CategoryItem.class);
        md.setItem(item);
        view.setCategory(md.getCategoryName());
        view.setCategoryId(md.getItem().getCategoryId());
    }

    public void setHasCheckFace(boolean hasCheckFace) {
        md.setHasCheckFace(hasCheckFace);
    }

    public void setImageMd(String jsonPic) {
        md.setMds(JsonUtil.fromJsonList(jsonPic, SalerImageMd.class));
    }

    /**
     * Fills the model from an existing product first, then has the view read every value back from
     * the model, so the two agree. The sample price goes straight to the view; onPublish later
     * reads it back from there. The intro is stored both as desc and as productIntro, and setMd
     * overwrites desc with the view's text at publish time.
     */
    public void covert(GoodsEditDetail detail) {
        view.setSamplePrice(detail.getSamplePrice());
        md.setIsSample(detail.getIsSample());
        md.setDesc(detail.getProductIntro());
        md.setPrice(detail.getProductPrice());
        md.setGoodsId(detail.getProductId());
        md.setPriceUnit(detail.getPriceUnit());
        md.setAuthority(detail.getIsPublic());
        md.setModel(detail.getProductModel());
        md.setProductName(detail.getProductName());
        md.setItem(detail.getCategoryItem());
        md.setProductIntro(detail.getProductIntro());
        md.setPriceType(detail.getPriceType());
        view.setProductIntro(md.getProductIntro());
        view.setAuthority(md.getAuthority());
        view.setPriceUnit(md.getPriceUnit(), localService.localGetUnit());
        view.setPrice(md.getPrice());
        view.setModel(md.getModel());
        view.setproductName(md.getProductName());
        view.setIsSample(md.getIsSample());
        view.setFaceIconView(md.getPriceType());
    }

    /**
     * Keeps the model and the view in step; the model's value is what gets sent as isPublic.
     */
    public void setAuthority(int authority) {
        md.setAuthority(authority);
        view.setAuthority(authority);
    }

    /**
     * Changes the caller's item in place, giving it the model's goods id, category name and
     * category props, and returns that same instance.
     */
    public CategoryItem setCategoryItemCache(CategoryItem item) {
        item.setCategoryId(md.getGoodsId());
        item.setCategoryName(md.getCategoryName());
        item.setProps(md.getCategoryItem());
        return item;
    }

    /**
     * The sample price and the text fields are read from the view before onCheck, so validation
     * sees the user's current input. The face-check reset runs after the check and clears price,
     * unit, stock, minimum, SKU and wholesale data. Its priceType of 0 also lets the null-price
     * test below pass.
     */
    public void onPublish(Context context) {
        md.setSamplePrice(view.getSamplePrice());
        setMd();
        CheckModel cm = md.onCheck();
        if (md.isHasCheckFace()) {
            md.setStocks(0);
            md.setPriceType(0);
            md.setPrice("0");
            List<PropductSku> propductSkuList = new ArrayList<>();
            md.setProductSkuItems(propductSkuList);
            List<Wholesale> wholesaleArrayList = new ArrayList<>();
            md.setWholesaleItems(wholesaleArrayList);
            md.setPriceUnit("");
            md.setMinNum(0);
        }
        // The tests run in order and the first failure shows its message and stops. Example:
        // isSample 1 with no sample price fails the second test, even when onCheck would pass.
        if (md.getPriceType() == null) {
            view.showMessage("请设置价格库存");
        } else if (1 == md.getIsSample() && md.getSamplePrice() == null) {
            view.showMessage("请设置样品价格");
        } else if (cm.isCheck()) {
            // The dialog is built once per cycle, with the posting message from resources, then
            // shown before any upload or request starts.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(context);
                progressDialog.setMessage(ResUtile.X2RString(R.string.qz_post), 0);
            }
            progressDialog.show();
            // When every image already has a remote path (for example after an earlier attempt
            // whose post failed), the upload step is skipped and the post goes out at once.
            if (md.uploadSuccess()) {
                publish();
            } else {
                uploadImage();
            }
        } else {
            // A failed check closes any dialog still showing from an earlier attempt before
            // showing the check's message.
            dismiss();
            view.showMessage(cm.getMsg());
        }

    }

    /**
     * Starts one upload per local image. Entries with no local path, holding the ADD
     * placeholder, or already uploaded are skipped. Each success stores the remote path and checks again, so the post
     * is made by the callback that finds every image uploaded.
     */
    private void uploadImage() {
        if (CollectsUtil.isNotEmpty(md.getMds())) {
            for (final SalerImageMd img : md.getMds()) {
                if (TextUtils.isNotEmpty(img.getSdkPath()) && !img.getSdkPath().equals(SalerImageMd.ADD)
                        && !TextUtils.isNotEmpty(img.getHttpPath())) {
                    // Every upload uses the helper instance for "product" and runs on its own, so
                    // several callbacks may arrive in any order.
                    UpLoadHelper.getInstance("product").upImage(img.getSdkPath(), new HLRsp<UpLoadHelper.UpRet>() {
                        @Override
                        public void onSuccess(JsonData data, UpLoadHelper.UpRet upRet) {
                            img.setHttpPath(upRet.httpPath);
                            if (md.uploadSuccess()) {
                                publish();
                            }
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            // Any single failure closes the shared dialog and shows the error. The
                            // image stays without a remote path, so a later onPublish that reaches
                            // uploadImage picks it up again.
                            dismiss();
                            view.showMessage(error.getMsg());
                        }
                    });
                }
            }
        }
    }

    /**
     * A goods id above zero, as copied from an edit detail by covert, sends an update; any other
     * value adds a new product.
     */
    private void publish() {
        if (md.getGoodsId() > 0) {
            updateGoods_YB updateGoods_yb = new updateGoods_YB();

            updateGoods_yb.execute();
        } else {//添加商品
            addGoods_YB addGoods_yb = new addGoods_YB();


            addGoods_yb.execute();
        }
    }

    /**
     * Builds the add request body on a background thread and posts it with a blocking call. The
     * raw reply string is passed to onPostExecute on the UI thread.
     */
    private class addGoods_YB extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String path = PopUtil.getInstance().httpHost() + "product/add";
            String result = null;
            JSONObject body = new JSONObject();
            JSONArray wholesaleArray = new JSONArray();
            JSONArray skuArray = new JSONArray();
            // An exception while filling the body is only printed. The request still goes out with
            // whatever fields were set before it.
            try {
                int i, j;
                // Each SKU becomes an object holding its props array (key and property ids with
                // their names) plus its alias, price, sku code, stock and unit.
                for (i = 0; i < md.getProductSkuItems().size(); i++) {
                    JSONObject skuObject = new JSONObject();
                    JSONArray propsArray = new JSONArray();
                    for (j = 0; j < md.getProductSkuItems().get(i).getProps().size(); j++) {
                        JSONObject propObject = new JSONObject();
                        propObject.put("keyId", md.getProductSkuItems().get(i).getProps().get(j).getKeyId());
                        propObject.put("keyName", md.getProductSkuItems().get(i).getProps().get(j).getKeyName());
                        propObject.put("propertyId", md.getProductSkuItems().get(i).getProps().get(j).getPropertyId());
                        propObject.put("propertyName", md.getProductSkuItems().get(i).getProps().get(j).getPropertyName());
                        propsArray.put(propObject);
                    }
                    skuObject.put("props", propsArray);
                    skuObject.put("alias", md.getProductSkuItems().get(i).getAlias());
                    skuObject.put("productPrice", md.getProductSkuItems().get(i).getProductPrice());
                    skuObject.put("productSku", md.getProductSkuItems().get(i).getProductSku());
                    skuObject.put("productStock", md.getProductSkuItems().get(i).getProductStock());
                    skuObject.put("productUnit", md.getProductSkuItems().get(i).getProductUnit());
                    skuArray.put(skuObject);
                }
                body.put("productSkuItems", skuArray);

                // Each wholesale tier sends its product id, quantity and tier price.
                for (i = 0; i < md.getWholesaleItems().size(); i++) {
                    JSONObject wholesaleObject = new JSONObject();
                    wholesaleObject.put("productId", md.getWholesaleItems().get(i).getProductId());
                    wholesaleObject.put("productNum", md.getWholesaleItems().get(i).getProductNum());
                    wholesaleObject.put("wholesalePrice", md.getWholesaleItems().get(i).getWholesalePrice());
                    wholesaleArray.put(wholesaleObject);
                }
                body.put("wholesaleItems", wholesaleArray);

                body.put("SamplePrice", md.getSamplePrice());
                body.put("categoryId", md.getItem().getCategoryId());
                body.put("isPublic", md.getAuthority());
                body.put("isSample", md.getIsSample());
                body.put("minNum", md.getMinNum());
                body.put("priceType", md.getPriceType());
                body.put("priceUnit", md.getPriceUnit());
                body.put("productIntro", md.getDesc());
                body.put("productModel", md.getModel());
                body.put("productName", md.getProductName());
                body.put("productPics", md.getPics());
                body.put("productPrice", md.getPrice());
                body.put("props", md.getProps());
                // Shop and user ids come from the application singleton, not from the model.
                body.put("shopId", HLApplication.getInstance().shopId());
                // Stocks are sent only when at least one wholesale tier exists. Example: after the
                // face-check reset the wholesale list is empty, so no "stocks" key is sent.
                if (md.getWholesaleItems().size() > 0) {
                    body.put("stocks", md.getStocks());
                }
                body.put("userId", HLApplication.getInstance().userId());
                body.put("weight", md.getWeight());
                body.put("width", md.getWidth());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The post sits outside the try, so it runs even when building the body threw partway.
            result = HttpUtils.postJson(path, body);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result, an HTML page or a reply that isn't JSON shows the network error. Only a
            // JSON reply with code 1 counts as success. Any other code just shows the server message.
            dismiss();
            if (result != null && !result.startsWith("<html>")) {
                try {
                    JSONObject response = new JSONObject(result);
                    int code = response.optInt("code");
                    Logger.d("code", code + "");
                    if (1 == code) {
                        view.showMessage(response.optString("msg"));
                        view.onPublishSuccess();
                    } else {
                        view.showMessage(response.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMessage(ResUtile.X2RString(R.string.qz_http_error));
                }
            } else {
                view.showMessage(ResUtile.X2RString(R.string.qz_http_error));
            }
        }

    }


    /**
     * Same flow as the add task, with three differences: productId is sent, the SKU and wholesale
     * arrays are sent only when their lists are non-empty, and stocks are always sent.
     */
    private class updateGoods_YB extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            String path = PopUtil.getInstance().httpHost() + "product/update";
            String result = null;
            JSONObject body = new JSONObject();
            JSONArray wholesaleArray = new JSONArray();
            JSONArray skuArray = new JSONArray();
            try {
                int i, j;
                // A null or empty SKU list omits the "productSkuItems" key entirely rather than
                // sending an empty array.
                if (CollectsUtil.isNotEmpty(md.getProductSkuItems())) {
                    for (i = 0; i < md.getProductSkuItems().size(); i++) {
                        JSONObject skuObject = new JSONObject();
                        JSONArray propsArray = new JSONArray();
                        for (j = 0; j < md.getProductSkuItems().get(i).getProps().size(); j++) {
                            JSONObject propObject = new JSONObject();
                            propObject.put("keyId", md.getProductSkuItems().get(i).getProps().get(j).getKeyId());
                            propObject.put("keyName", md.getProductSkuItems().get(i).getProps().get(j).getKeyName());
                            propObject.put("propertyId", md.getProductSkuItems().get(i).getProps().get(j).getPropertyId());
                            propObject.put("propertyName", md.getProductSkuItems().get(i).getProps().get(j).getPropertyName());
                            propsArray.put(propObject);
                        }
                        skuObject.put("props", propsArray);
                        skuObject.put("alias", md.getProductSkuItems().get(i).getAlias());
                        skuObject.put("productPrice", md.getProductSkuItems().get(i).getProductPrice());
                        skuObject.put("productSku", md.getProductSkuItems().get(i).getProductSku());
                        skuObject.put("productStock", md.getProductSkuItems().get(i).getProductStock());
                        skuObject.put("productUnit", md.getProductSkuItems().get(i).getProductUnit());
                        skuArray.put(skuObject);
                    }
                    body.put("productSkuItems", skuArray);
                }
                if (CollectsUtil.isNotEmpty(md.getWholesaleItems())) {
                    for (i = 0; i < md.getWholesaleItems().size(); i++) {
                        JSONObject wholesaleObject = new JSONObject();
                        wholesaleObject.put("productId", md.getWholesaleItems().get(i).getProductId());
                        wholesaleObject.put("productNum", md.getWholesaleItems().get(i).getProductNum());
                        wholesaleObject.put("wholesalePrice", md.getWholesaleItems().get(i).getWholesalePrice());
                        wholesaleArray.put(wholesaleObject);
                    }
                    body.put("wholesaleItems", wholesaleArray);
                }

                body.put("SamplePrice", md.getSamplePrice());
                body.put("categoryId", md.getItem().getCategoryId());
                body.put("isPublic", md.getAuthority());
                body.put("isSample", md.getIsSample());
                body.put("minNum", md.getMinNum());
                body.put("priceType", md.getPriceType());
                body.put("priceUnit", md.getPriceUnit());
                // The id of the product being edited; publish only picks this task when it is
                // above zero.
                body.put("productId", md.getGoodsId());
                body.put("productIntro", md.getDesc());
                body.put("productModel", md.getModel());
                body.put("productName", md.getProductName());
                body.put("productPics", md.getPics());
                body.put("productPrice", md.getPrice());
                body.put("props", md.getProps());
                body.put("shopId", HLApplication.getInstance().shopId());
                body.put("stocks", md.getStocks());
                body.put("userId", HLApplication.getInstance().userId());
                body.put("weight", md.getWeight());
                body.put("width", md.getWidth());

            } catch (Exception e) {
                e.printStackTrace();
            }
            result = HttpUtils.postJson(path, body);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The reply is handled exactly as the add task's is: the dialog closes first, and the
            // form is reported as published only for code 1.
            dismiss();
            if (result != null && !result.startsWith("<html>")) {
                try {
                    JSONObject response = new JSONObject(result);
                    int code = response.optInt("code");
                    Logger.d("code", code + "");
                    if (1 == code) {
                        view.showMessage(response.optString("msg"));
                        view.onPublishSuccess();
                    } else {
                        view.showMessage(response.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showMessage(ResUtile.X2RString(R.string.qz_http_error));
                }
            } else {
                view.showMessage(ResUtile.X2RString(R.string.qz_http_error));
            }
        }

    }

    /**
     * Returns the model's live item, not a copy.
     */
    public CategoryItem getItem() {
        return md.getItem();
    }

    /**
     * The single place both the failure paths and the reply handlers close the progress dialog.
     */
    private void dismiss() {
        stopProgressDialog();
    }


    /**
     * Pulls the free-text fields from the view into the model. onPublish calls it before
     * validation, and covert's values for these fields are overwritten here.
     */
    private void setMd() {
        md.setDesc(view.getDesc());
        md.setModel(view.getModel());
        md.setProductName(view.getproductName());
    }

    public Integer getCategoryId() {
        // Returns 0 when no category is set, so callers never receive null from a missing item.
        return md.getItem() == null ? 0 : md.getItem().getCategoryId();
    }

    /**
     * Copies the model's price and stock settings into the caller's detail object in place and
     * returns that same object.
     */
    public GoodsEditDetail setDetailCache(GoodsEditDetail detail_cache) {
        detail_cache.setStocks(md.getStocks());
        detail_cache.setWholesaleItems(md.getWholesaleItems());
        detail_cache.setProductSkuItems(md.getProductSkuItems());
        detail_cache.setMinNum(md.getMinNum());
        detail_cache.setPriceUnit(md.getPriceUnit());
        detail_cache.setPriceType(md.getPriceType());
        return detail_cache;
    }

    public Integer getUserId() {
        // Read from the application singleton each time, so it follows any change there.
        return HLApplication.getInstance().userId();
    }

    /**
     * These setters change only the model, not the view. Their values take effect when onPublish
     * builds the request.
     */
    public void setWholesaleItems(List<Wholesale> wholesaleItems) {
        md.setWholesaleItems(wholesaleItems);
    }

    public void setProductSkuItems(List<PropductSku> productSkuItems) {
        md.setProductSkuItems(productSkuItems);
    }


    public void setPriceType(Integer priceType) {
        md.setPriceType(priceType);
    }


    /**
     * A value of 1 makes onPublish require a sample price before posting.
     */
    public void setIsSample(int isSample) {
        md.setIsSample(isSample);
    }

    /**
     * Stored as minNum and sent as "minNum" in both requests; the face-check reset sets it to 0.
     */
    public void setMiniMum(int num) {
        md.setMinNum(num);
    }

    /**
     * The add request sends this only when wholesale tiers exist; the update request always sends
     * it.
     */
    public void setStocks(int stocks) {
        md.setStocks(stocks);
    }

    public void setPriceUnit(String priceUnit) {
        md.setPriceUnit(priceUnit);
    }

    /**
     * Kept as a string and sent unchanged as "productPrice"; the face-check reset replaces it with
     * "0".
     */
    public void setPrice(String price) {
        md.setPrice(price);
    }
}
