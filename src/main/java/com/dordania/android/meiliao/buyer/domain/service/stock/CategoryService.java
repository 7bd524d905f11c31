/*
 * Sends the category requests: posting property additions and deletions keyed by user, fetching a
 * user's or a category's property set, and loading the category list. Each method builds
 * RequestParams, sends a JsonRequest and hands the parsed result to the HLRsp callback. A rejected
 * response goes to onFailure with HttpError.LOGIC and a transport failure with HttpError.HTTP.
 * Every callback ends with dismiss from ServiceBase, whether or not the method called show first.
 */
package com.dordania.android.meiliao.buyer.domain.service.stock;

import android.content.Context;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.base.ServiceBase;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.JsonRequest;
import com.dordania.android.meiliao.buyer.util.cube.RequestParams;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.RequestMethod;

import java.util.List;

public class CategoryService extends ServiceBase implements ICategoryService {
    /**
     * POSTs keyId, propertyId and userId as form params to category/delPropertyByUserId; on
     * success the callback gets a literal true, since isSuccess has already been checked.
     */
    @Override
    public void delPropertyByUserId(Context context, int categoryId_del, int keyId_del, int propertyId_del, int userId, final HLRsp<Boolean> rsp) {
        final String file = "category/delPropertyByUserId";

        RequestParams params = new RequestParams();
        params.add("keyId", keyId_del)
                .add("propertyId", propertyId_del)
                .add("userId", userId);
        show(context, ResUtile.X2RString(R.string.qz_post));

        (new JsonRequest(file, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // Unlike the collect calls, a rejection is routed to onFailure with the server's
                // msg text rather than to onSuccess with false.
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
                // Sits after both branches, so it runs for success and rejection alike.
                dismiss();
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
                dismiss();
            }
        })).setMethod(RequestMethod.POST)
                .setParams(params).send();

    }

    /**
     * POSTs the category id, key name, property id, property name and user id, and reports the
     * result the same way as delPropertyByUserId.
     */
    @Override
    public void addProperty(Context context, int categoryId, String keyName, int propertyId, String propertyName, int userId, final HLRsp<Boolean> rsp) {
        final String file = "category/addProperty";

        RequestParams params = new RequestParams();
        params.add("categoryId", categoryId)
                .add("keyName", keyName)
                .add("propertyId", propertyId)
                .add("propertyName", propertyName)
                .add("userId", userId);

        show(context, ResUtile.X2RString(R.string.qz_post));

        (new JsonRequest(file, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
                dismiss();
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
                dismiss();
            }
        })).setMethod(RequestMethod.POST)
                .setParams(params).send();
    }

    /**
     * The show flag only controls whether show is called, and dismiss runs in both callbacks
     * regardless. The categoryProps field is parsed as one CategoryItem, not a list.
     */
    @Override
    public void getPropertyByUserId(Context context, boolean show, Integer categoryId, Integer userId, final HLRsp<CategoryItem> rsp) {
        final String file = "category/getPropertyByUserId";

        RequestParams params = new RequestParams();
        params.add("categoryId", categoryId)
                .add("userId", userId);
        if (show)
            show(context, ResUtile.X2RString(R.string.qz_post));
        (new JsonRequest(file, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("categoryProps"), CategoryItem.class));
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
                dismiss();
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
                dismiss();
            }
        })).setMethod(RequestMethod.GET)
                .setParams(params).send();
    }

    /**
     * Never calls show, yet both callbacks call dismiss. On rejection the server's msg is replaced
     * by the generic qz_http_error string, unlike the other four methods here.
     */
    @Override
    public void findCategory(Context context, final HLRsp<List<Category>> rsp) {
        RequestParams params = new RequestParams().add("get", "");

        (new JsonRequest("category", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    // categoryItems is parsed as a list of Category, while the property calls
                    // parse categoryProps into a single CategoryItem.
                    rsp.onSuccess(jsonData, JsonUtil.fromJsonList(jsonData.optString("categoryItems"), Category.class));
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(ResUtile.X2RString(R.string.qz_http_error)));
                }
                dismiss();
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
                dismiss();
            }
        })).setMethod(RequestMethod.GET)
                .setParams(params).send();
    }

    /**
     * The category id travels only in the path and no params are set: cateId 12 gives
     * category/getProperty/12, and a null cateId becomes the text null through string
     * concatenation.
     */
    @Override
    public void findCategoryProperty(Context context, boolean show, Integer cateId, final HLRsp<CategoryItem> rsp) {
        final String file = "category/getProperty/" + cateId;
        if (show)
            show(context, ResUtile.X2RString(R.string.qz_post));
        (new JsonRequest(file, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("categoryProps"), CategoryItem.class));
                } else {
                    rsp.onFailure(HttpError.LOGIC.setMsg(jsonData.optString("msg")));
                }
                dismiss();
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
                dismiss();
            }
        })).setMethod(RequestMethod.GET).send();
    }


}
