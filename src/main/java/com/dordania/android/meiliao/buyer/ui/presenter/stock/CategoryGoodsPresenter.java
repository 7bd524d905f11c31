/*
 * Runs the category picker for goods on sale, with the same model-driven flow as the stock picker.
 * The constructor can seed a CategoryMd from JSON, loads the local categories into the view and
 * picks a starting category. CategoryMd holds the selection state and the per-category property
 * cache. The presenter passes taps to the model and fetches properties through CategoryService
 * when the cache has no entry. Leaving for shop info first saves the main-business categories
 * through ShopService for most types. Goods publishing and camera search use md's single current
 * item.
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
import com.dordania.android.meiliao.buyer.ui.view.view.stock.ICategoryGoodsView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import java.util.List;

/**
 * 在售商品的分类选择
 */
public class CategoryGoodsPresenter {
    private CategoryMd md;
    private ICategoryGoodsView view;
    private ICategoryService categoryService;
    private IShopService shopService;
    private Context context;
    private ILocalService localService;

    /**
     * Only types other than 2 and 8 parse json_category, as one CategoryItem set as the single
     * preselection. For types 2 and 8 the string is only logged and nothing is preselected, so
     * findCategory falls back to the first child category.
     */
    public CategoryGoodsPresenter(Context context, ICategoryGoodsView view, String json_category, int type) {
        this.view = view;
        this.md = new CategoryMd();
        md.setType(type);
        this.context = context;
        this.categoryService = new CategoryService();
        this.shopService = new ShopService();
        this.localService = new LocalService();

        Logger.d("CategoryGoodsPresenter-->jsonCategory", json_category);

        if (type != 2 && type != 8) {
            Logger.d("CategoryGoodsPresenter-->setOneSelect", json_category);
            CategoryItem item = JsonUtil.fromJson(json_category, CategoryItem.class);
            md.setOneSelect(item);
        }
        findCategory();
    }

    /**
     * 分类页面选择
     *
     * @param groupId
     * @param bean
     */
    public void selectCategory(Integer groupId, Category bean) {
        // isSelect is checked before selectChild changes the model, so findCategoryProperty runs
        // only for a category that was not selected yet.
        if (!bean.isSelect()) {
            findCategoryProperty(bean.getCategoryId(), false);
        }
        md.selectChild(groupId, bean.getCategoryId());
    }

    public void selectGroup(Integer index) {
        md.selectGroup(index);
        md.selectCategoryItem(index);
    }

    /**
     * 从详情过来
     *
     * @param categoryItemAdd
     */
    public void setEditCategory(final CategoryItem categoryItemAdd) {
        // Always fetches from the server, with loading shown, using the user id from
        // HLApplication. The result is given the incoming category's id, cached, and the cached
        // entry is shown. No earlier value selections are replayed here.
        categoryService.getPropertyByUserId(context, true, categoryItemAdd.getCategoryId(), HLApplication.getInstance().userId(), new HLRsp<CategoryItem>() {

            @Override
            public void onSuccess(JsonData jsonData, CategoryItem categoryItem) {
                Logger.d("setEditCategory-->getPropertyByUserId--->", jsonData.toString());
                if (categoryItem != null) {
                    categoryItem.setCategoryId(categoryItemAdd.getCategoryId());

                    md.addCache(categoryItem);
                    List<Property> propertys = categoryItemAdd.getProps();

                    view.setCategoryItem(md.getCacheById(categoryItemAdd.getCategoryId()));

                    view.showEmpty(false);
                } else {
                    // With no item returned, the server's msg is shown and the view's category
                    // item is set to null.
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


    }

    public void mainBusinessSelectChild(Integer groupId, Integer index) {
        md.mainBusinessSelectChild(groupId, index);
    }

    /**
     * A no-op when md has no current item. Otherwise it clears that category's choices and redraws
     * it from the cache.
     */
    public void clearSelect() {
        CategoryItem bean = md.getCurrent();
        if (bean != null) {
            md.clearSelect(bean.getCategoryId());
            view.setCategoryItem(md.getCacheById(bean.getCategoryId()));
        }
    }


    /**
     * The starting category is the preselected item if there is one, else the first category of
     * the first non-empty child list. For example, [[], [C]] chooses C, and all-empty lists choose
     * nothing.
     */
    private void findCategory() {
        List<Category> parents = localService.localGetCategory();//实际上找所有的分类

        md.setCategories(parents);
        view.setCategory(md.getGroup(), md.getChild());
        if (md.getOneSelect() != null) {
            findCategoryProperty(md.getOneSelect().getCategoryId(), false);
        } else {
            List<List<Category>> child = md.getChild();
            if (CollectsUtil.isNotEmpty(child)) {
                for (List<Category> list : child) {
                    if (CollectsUtil.isNotEmpty(list)) {
                        Category temp = list.get(0);
                        findCategoryProperty(temp.getCategoryId(), false);
                        break;
                    }
                }
            }
        }
    }

    private void findCategoryProperty(Integer categoryId, boolean showLoading) {
    }

    /**
     * 商品页面选择
     *
     * @param propertyId
     * @param valueId
     */
    public void selectValue(Integer categoryId, Integer propertyId, Integer valueId) {
        md.selectValue(categoryId, propertyId, valueId);
    }

    public List<CategoryItem> getCurrents() {
        return md.getCurrents();
    }

    /**
     * 跳转搜索页面
     */
    public void jumpToSearch() {
        List<CategoryItem> currents = md.getCurrents();
        view.finishToSearch(currents);
    }

    /**
     * Clears the given category in md without telling the view.
     */
    public void clearSelectGoods(Integer id) {
        md.clearSelect(id);
    }

    /**
     * 跳转到主营设置页面
     */
    public void jumpToShopInfo(String idStr, final List<Category> categoryList, final List<List<Category>> child) {

        // currents is read before the request starts, and the callback finishes with that list.
        List<CategoryItem> currents = md.getCurrents();

        // Types 8 and 9 skip the server update and finish at once. Every other type saves idStr as
        // the shop's main categories, for the user and shop ids held by HLApplication, and
        // finishes only when the server answers true.
        if (md.getType() != 8 && md.getType() != 9) {
            Logger.d("jumpToShopInfo--->", "" + idStr);
            shopService.updateShopCategory(context, HLApplication.getInstance().userId(), HLApplication.getInstance().shopId(), idStr, new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                    if (aBoolean) {
                        Logger.d("updateShopCategory--->", "" + jsonData.toString());
                        view.showMessage("设置主营成功");
                        view.finishToShopInfo(currents, categoryList, child);
                    } else {
                        // On a false answer the screen stays open and only the failure text is
                        // shown.
                        view.showMessage("设置主营失败");
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    view.showMessage(error.getMsg());
                }
            });
        } else {

            view.finishToShopInfo(currents, categoryList, child);
        }


    }

    /**
     * 添加商品
     */
    public void jumpToGoodsPublish() {
        // Uses md's single current item, not the first entry of getCurrents. A null item, or one
        // with no properties, shows qz_less_one_category and does not navigate.
        CategoryItem categoryItem = md.getCurrent();
        if (categoryItem == null) {
            view.showMessage(context.getString(R.string.qz_less_one_category));
            return;
        }
        if (CollectsUtil.isEmpty(categoryItem.getProps())) {
            view.showMessage(context.getString(R.string.qz_less_one_category));
        } else {
            view.jumpToGoodsPublish(md.getCurrent());
        }
    }

    public void jumpToCameraSearch(String url) {
        view.finishToCameraSearch(url, md.getCurrent());
    }

    /**
     * 根据选择的分类商品属性集合返回所有的属性
     *
     * @param currents
     * @return
     */
    private String getProps(List<CategoryItem> currents) {
        String categoryProp = "";
        if (CollectsUtil.isNotEmpty(currents)) {
            for (CategoryItem categoryItem : currents) {
                if (CollectsUtil.isNotEmpty(categoryItem.getProps())) {
                    for (Property prop : categoryItem.getProps()) {
                        if (CollectsUtil.isNotEmpty(prop.getValues())) {
                            for (Values value : prop.getValues()) {
                                categoryProp += categoryItem.getCategoryId() + ":" + prop.getPropertyId() + ":" + value.getKeyId() + "|";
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


    /**
     * 获取分类属性
     *
     * @param categoryId
     * @param userId
     */
    public void getPropertyByUserId(final Integer categoryId, Integer userId, boolean showLoading) {
        // A cached entry is shown with no request; a miss fetches from CategoryService and passes
        // showLoading through. Each path calls showEmpty(false).
        final CategoryItem item = md.getCacheById(categoryId);
        if (item == null) {
            Logger.d("getPropertyByUserId", "if (item == null) {");
            categoryService.getPropertyByUserId(context, showLoading, categoryId, userId, new HLRsp<CategoryItem>() {
                @Override
                public void onSuccess(JsonData jsonData, CategoryItem categoryItem) {
                    Logger.d("getPropertyByUserId--categoryItem->", jsonData.toString());
                    if (categoryItem != null) {
                        // The requested id is stamped on the result before caching, so
                        // getCacheById finds it right after and on later calls.
                        categoryItem.setCategoryId(categoryId);

                        md.addCache(categoryItem);

                        CategoryItem categoryItem1 = md.getCacheById(categoryId);

                        // copy the property types from the fetched item onto the cached one
                        for (int i = 0; i < categoryItem1.getProps().size(); i++) {
                            for (int j = 0; j < categoryItem.getProps().size(); j++) {
                                if (categoryItem1.getProps().get(j).getPropertyId() == categoryItem.getProps().get(i).getPropertyId()) {
                                    categoryItem1.getProps().get(j).setPropertyType(categoryItem.getProps().get(i).getPropertyType());
                                }
                            }


                        }
                        // The view receives the cached entry, not the raw response object.
                        view.setCategoryItem(categoryItem1);
                        view.showEmpty(false);
                    } else {
                        // A null result shows the server's msg and clears the view's category
                        // item.
                        view.showMessage(jsonData.optString("msg"));
                        view.setCategoryItem(null);
                        view.showEmpty(false);
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    // On a request failure the error message is shown and the empty state is
                    // turned off; the cache is left unchanged.
                    view.showMessage(error.getMsg());
                    view.showEmpty(false);
                }
            });
        } else {
            Logger.d("getPropertyByUserId", "else {");
            view.setCategoryItem(item);
            view.showEmpty(false);
        }
    }

}
