/*
 * Loads, pages and manages the signed-in shop's goods list for a screen, sending each request
 * through the shop service and passing results to the view. A model object holds the paging
 * position, keyword, category and loaded items that all requests read and the success callbacks
 * update. Call refresh for page one or loadMore for the next page. Delete, set-top and edit-detail
 * requests send the current user and shop ids with the goods id, and report the outcome as view
 * messages and callbacks.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.ui.model.shop.GoodsManageMd;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IGoodsManageView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.enent.HasMore;

import in.srain.cube.request.JsonData;

import java.util.List;

public class GoodsManagePresenter {
    private IShopService shopService;
    /**
     * Model shared by every request and callback here: search filters come from it and fetched or
     * deleted goods change it.
     */
    private GoodsManageMd md;
    private IGoodsManageView view;

    public GoodsManagePresenter(IGoodsManageView view) {
        this.view = view;
        this.shopService = new ShopService();
        this.md = new GoodsManageMd();
        // Puts the model on its first page before any fetch, so a view that calls loadMore first
        // still starts from a defined page.
        md.setFirst();
    }

    public void refresh() {
        // Paging goes back to the first page before the request, and the fetch is flagged as a
        // refresh so the view receives the whole list.
        md.setFirst();
        findGoods(true);
    }

    public void loadMore() {
        // The page number advances before the request is sent, so the search asks for the page
        // after the last one requested.
        md.incrPage();
        findGoods(false);
    }

    public void setKeyWord(String keyWord) {
        md.setKeyWord(keyWord);
        // Model and view get the same keyword, so the next search matches what the view shows.
        view.setKeyWord(keyWord);
    }

    private void setCondition(String[] conds) {
        for (String cond : conds) {
            if (TextUtils.isNotEmpty(cond)) {
                // "keyword=shoes" splits into two parts and is used. "a=b=c" gives three parts and
                // "keyword=" gives one, because split drops trailing empty strings, so both are
                // skipped.
                String[] param = cond.split("=");
                if (CollectsUtil.isNotEmpty(param) && param.length == 2) {
                    if (param[0].equals("keyword")) {
                        md.setKeyWord(param[1]);
                    } else if (param[0].equals("categoryId")) {
                        // A value that is not a number, such as "abc", leaves the category id at 0
                        // instead of throwing.
                        Integer categoryId = 0;
                        try {
                            categoryId = Integer.valueOf(param[1]);
                        } catch (Exception e) {
                            // not a number: keep 0
                        }
                        CategoryItem item = new CategoryItem();
                        item.setCategoryId(categoryId);
                        md.setCategoryItem(item);
                    }
                }
            }
        }
    }

    public void setCategoryItem(String json) {
        CategoryItem item = JsonUtil.fromJson(json, CategoryItem.class);
        md.setCategoryItem(item);
        view.setCategoryName(md.getCategoryName());
    }

    private void findGoods(final boolean refresh) {
        shopService.searchShopGoods(HLApplication.getInstance().userId(),
                HLApplication.getInstance().shopId(), md.getKeyWord(), md.getCategoryId(), md.getProps(), md.getPage(), new HLRsp<List<Goods>>() {
                    @Override
                    public void onSuccess(JsonData data, List<Goods> goodses) {
                        // New goods are added after those already held. Only a refresh hands the
                        // list to the view; a later page only posts the has-more flag.
                        md.addLast(goodses);
                        if (refresh) view.onGetItems(md.getItems());
                        // Whether more pages remain is decided from the page just returned.
                        view.onPostEvent(HasMore.hasMore(goodses));
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        // On failure the view gets the items held so far, whichever fetch failed,
                        // and has-more is false, which ends paging.
                        view.onGetItems(md.getItems());
                        view.onPostEvent(false);
                    }
                });
    }

    public void deleteGoods(Context context, final Integer goodsId) {
        shopService.deleteGoods(context, HLApplication.getInstance().userId(),
                HLApplication.getInstance().shopId(), goodsId, new HLRsp<Boolean>() {
                    @Override
                    public void onSuccess(JsonData data, Boolean success) {
                        if (success) {
                            // The goods are dropped from the local list only after the server
                            // confirms the deletion.
                            md.remove(goodsId);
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

    public void setTop(Context context, final Integer goodsId) {
        shopService.setGoodsTop(context, HLApplication.getInstance().userId(),
                HLApplication.getInstance().shopId(), goodsId, new HLRsp<Boolean>() {
                    @Override
                    public void onSuccess(JsonData data, Boolean success) {
                        if (success) {
                            view.showMessage(ResUtile.X2RString(R.string.qz_set_top_success));
                            view.onSetTopSuccess();
                        } else {
                            view.showMessage(ResUtile.X2RString(R.string.qz_set_top_failed));
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        view.showMessage(error.getMsg());
                    }
                });
    }

    public void onRemove(Integer goodsId) {
        // Removes the goods from the local list only; no server request is made.
        md.remove(goodsId);
    }

    public void getGoodsEditDetail(Context context, final Integer goodsId) {
        shopService.getGoodsEditDetail(context, HLApplication.getInstance().userId(),
                HLApplication.getInstance().shopId(), goodsId, new HLRsp<GoodsEditDetail>() {
                    @Override
                    public void onSuccess(JsonData data, GoodsEditDetail goods) {
                        if (goods != null) {
                            view.jumpToEditPic(goods);
                        } else {
                            // With no detail object, the "msg" field of the raw response is shown
                            // instead.
                            view.showMessage(data.optString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        view.showMessage(error.getMsg());
                    }
                });
    }
}
