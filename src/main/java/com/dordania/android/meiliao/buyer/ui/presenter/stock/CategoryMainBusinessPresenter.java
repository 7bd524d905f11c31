/*
 * Backs a screen for choosing a shop's main business categories. The constructor builds a
 * CategoryMd that holds the category tree, the selection and a per-id cache of loaded properties.
 * It then loads the tree from local storage, shows it, and fetches properties for the preselected
 * category or a fallback. Selection calls change the model, and properties come from the cache or
 * from the category service, which stores each result. The jump methods read the current selection
 * and hand it to the view; jumpToShopInfo first saves it to the server unless the type is 8.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.stock;

import android.content.Context;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.local.ILocalService;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.service.stock.CategoryService;
import com.dordania.android.meiliao.buyer.domain.service.stock.ICategoryService;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;
import com.dordania.android.meiliao.buyer.ui.model.stock.CategoryMd;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.ICategoryMainBusinessView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import java.util.List;

public class CategoryMainBusinessPresenter {

    private ICategoryMainBusinessView view;
    /**
     * Shared state for every method here: the category groups and children, the selected category
     * and values, and a cache of CategoryItem objects keyed by category id.
     */
    private CategoryMd md;
    private ICategoryService categoryService;
    private ILocalService localService;
    private Context context;
    private IShopService shopService;

    /**
     * selectCategories is JSON: a list of CategoryItem when mainBusiness is 2 or 8, a single
     * CategoryItem for any other value. The constructor ends in findCategory, so the view must
     * already accept setCategory calls while the presenter is still being built.
     */
    public CategoryMainBusinessPresenter(Context context, ICategoryMainBusinessView view, String selectCategories, int mainBusiness) {
        this.view = view;
        md = new CategoryMd();
        md.setType(mainBusiness);
        this.context = context;
        categoryService = new CategoryService();
        shopService = new ShopService();
        localService = new LocalService();

        // types 2 and 8 carry a list of selected categories, the others a single one
        if (mainBusiness == 2 || mainBusiness == 8) {
            md.setHasSelect(JsonUtil.fromJsonList(selectCategories, CategoryItem.class));
        } else {
            md.setOneSelect(JsonUtil.fromJson(selectCategories, CategoryItem.class));
        }
        findCategory();
    }

    /**
     * Properties are requested only when the tapped category is not already selected. The request
     * may be asynchronous, so md.selectChild runs before any response arrives.
     */
    public void selectCategory(Integer categoryId, Category category) {
        if (!category.isSelect()) {
            findCategoryProperty(category.getCategoryId(), false);
        }
        md.selectChild(categoryId, category.getCategoryId());
    }

    public void selectGroup(Integer group) {
        md.selectGroup(group);
    }

    public void mainBusinessSelectChild(Integer group, Integer child) {
        md.mainBusinessSelectChild(group, child);
    }

    /**
     * Resets the chosen values of the current category, then pushes its cached item back to the
     * view so it redraws. Nothing happens when no category is current.
     */
    public void clearSelect() {
        CategoryItem item = md.getCurrent();
        if (item != null) {
            md.clearSelect(item.getCategoryId());
            view.setCategoryItem(md.getCacheById(item.getCategoryId()));
        }
    }

    /**
     * With no single preselection, the first non-empty child list decides the fallback. For
     * children [[], [A, B], [C]], the empty list is skipped, A's properties are fetched, and the
     * loop stops.
     */
    private void findCategory() {
        List<Category> categories = localService.localGetCategory();
        md.setCategories(categories);
        view.setCategory(md.getGroup(), md.getChild());
        if (md.getOneSelect() != null) {
            findCategoryProperty(md.getOneSelect().getCategoryId(), false);
        } else {
            if (CollectsUtil.isNotEmpty(md.getChild())) {
                for (List<Category> categories1 : md.getChild()) {
                    if (CollectsUtil.isNotEmpty(categories1)) {
                        findCategoryProperty(categories1.get(0).getCategoryId(), false);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Loads the category properties for a user, using the cache when present.
     */
    public void getPropertyByUserId(final Integer categoryId, Integer userId, boolean isShowLoding){
        // A cache hit answers at once with no network call. A miss fetches the properties for this
        // user and caches them on success.
        CategoryItem cacheCategoryItem = md.getCacheById(categoryId);
        if (cacheCategoryItem == null){
            categoryService.getPropertyByUserId(context, isShowLoding,  categoryId, userId,  new HLRsp<CategoryItem>() {
                @Override
                public void onSuccess(JsonData jsonData, CategoryItem categoryItem) {
                    Logger.d("getPropertyByUserId--->", jsonData.toString());
                    if (categoryItem != null) {
                        // The requested id is written onto the response item so that later
                        // getCacheById(categoryId) lookups find it.
                        categoryItem.setCategoryId(categoryId);
                        md.addCache(categoryItem);
                        view.setCategoryItem(md.getCacheById(categoryId));
                        view.showEmpty(false);
                    } else {
                        // A success callback with a null item shows the server's "msg" field and
                        // clears the view's item, so no stale properties stay on screen.
                        view.showMessage(jsonData.optString("msg"));
                        view.setCategoryItem(null);
                        view.showEmpty(false);
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    // A failure leaves the view's current item as it was and only turns off the
                    // empty state.
                    view.showMessage(error.getMsg());
                    view.showEmpty(false);
                }
            });
        } else {
            view.setCategoryItem(cacheCategoryItem);
            view.showEmpty(false);
        }
    }

    /**
     * Same cache-then-fetch flow as getPropertyByUserId, but without a user id. Every caller in
     * this class passes false for the loading flag.
     */
    private void findCategoryProperty(final Integer categoryId, boolean isShowLoding) {
        CategoryItem cacheCategoryItem = md.getCacheById(categoryId);
        if (cacheCategoryItem == null) {
            categoryService.findCategoryProperty(context, isShowLoding, categoryId, new HLRsp<CategoryItem>() {
                @Override
                public void onSuccess(JsonData jsonData, CategoryItem categoryItem) {
                    if (categoryItem != null) {
                        categoryItem.setCategoryId(categoryId);
                        md.addCache(categoryItem);
                        view.setCategoryItem(md.getCacheById(categoryId));
                        view.showEmpty(false);
                    } else {
                        view.showMessage(jsonData.optString("msg"));
                        view.setCategoryItem(null);
                        view.showEmpty(false);
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    view.showMessage(error.getMsg());
                    view.showEmpty(false);
                }
            });
        } else {
            view.setCategoryItem(cacheCategoryItem);
            view.showEmpty(false);
        }
    }

    public void selectValue(Integer categoryId, Integer propertyId, Integer valueId) {
        md.selectValue(categoryId, propertyId, valueId);
    }

    public List<CategoryItem> getCurrents() {
        return md.getCurrents();
    }

    public void jumpToSearch() {
        view.finishToSearch(md.getCurrent());
    }

    /**
     * For type 8 the selection goes straight back to the view with no server call. For any other
     * type, the caller-built jsonData is sent to updateShopCategory, and the view finishes only
     * when the server answers true.
     */
    public void jumpToShopInfo(String jsonData, List<Category> category1, List<List<Category>> category2) {
        final List<CategoryItem> items = md.getCurrents();
        if (md.getType() == 8){
            view.finishToShopInfo(items, category1, category2);
        } else {
            Logger.d("jumpToShopInfo--->", "" + jsonData);
            shopService.updateShopCategory(context, HLApplication.getInstance().userId(), HLApplication.getInstance().shopId(), jsonData, new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData jsonData, Boolean workVo) {
                    if (workVo) {
                        Logger.d("updateShopCategory--->", "" + jsonData.toString());
                        view.showMessage(context.getString(R.string.qz_set_main_category_success));
                        view.finishToShopInfo(items, category1, category2);
                    } else {
                        view.showMessage(context.getString(R.string.qz_set_main_category_failed));
                    }
                }
                @Override
                public void onFailure(HttpError error) {
                    view.showMessage(error.getMsg());
                }
            });
        }
    }

    /**
     * Publishing needs a current category with at least one property in its props. Otherwise a
     * hint message is shown.
     */
    public void jumpToGoodsPublish(){
        if (md.getCurrent() == null || CollectsUtil.isEmpty(md.getCurrent().getProps())){
            view.showMessage(context.getString(R.string.qz_less_one_category));
        } else {
            view.jumpToGoodsPublish(md.getCurrent());
        }
    }


    public void jumpToCameraSearch(String findUrl) {
        view.finishToCameraSearch(findUrl, md.getCurrent());
    }

    /**
     * Joins every chosen value as "categoryId:propertyId:keyId" with "|" between entries. Category
     * 5 with property 7 and values 1 and 2 gives "5:7:1|5:7:2|"; the last "|" is then cut. An
     * empty or null list gives "".
     */
    private String getProps(List<CategoryItem> goodsCategories) {
        String categoryProp = "";
        if (CollectsUtil.isNotEmpty(goodsCategories)) {
            for (CategoryItem item : goodsCategories) {
                if (CollectsUtil.isNotEmpty(item.getProps())) {
                    for (Property property : item.getProps()) {
                        if (CollectsUtil.isNotEmpty(property.getValues())) {
                            for (Values value : property.getValues()) {
                                categoryProp += (item.getCategoryId() + ":" + property.getPropertyId() + ":" + value.getKeyId() + "|");
                            }
                        }
                    }
                }
            }
            if (categoryProp.length() > 0) {
                categoryProp = categoryProp.substring(0, categoryProp.length() - 1);
            }
        }
        return categoryProp;
    }

    public void setCategoryId(Integer categoryId) {
        md.setCategoryId(categoryId);
    }


}
