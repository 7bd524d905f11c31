/*
 * Runs the category picker used while adding stock. The constructor reads the incoming selection
 * from JSON into a CategoryMd, loads the locally stored category tree into the view and picks a
 * starting category. CategoryMd holds all selection state and the per-category property cache. The
 * public methods pass user taps to that model and fetch a category's properties from
 * CategoryService when the cache has no entry. When the user leaves for search, shop info, picture
 * editing, goods publishing or stock publishing, the current selection is handed to the view.
 * Server results arrive through HLRsp callbacks, which update the view and show the server's msg
 * text or the error message.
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
import com.dordania.android.meiliao.buyer.ui.view.view.stock.ICategoryAddGoodsView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import java.util.List;

/**
 * 进货的分类选择
 */
public class CategoryAddGoodsPresenter {
    private CategoryMd md;
    private ICategoryAddGoodsView view;
    private ICategoryService categoryService;
    private IShopService shopService;
    private Context context;
    private ILocalService localService;

    /**
     * Types 2 and 8 expect json_category to be a JSON list, stored with setHasSelect; every other
     * type expects one CategoryItem object, stored as the single preselection. The type and the
     * selection must be on md before findCategory runs, because findCategory reads getOneSelect to
     * choose the starting category.
     */
    public CategoryAddGoodsPresenter(Context context, ICategoryAddGoodsView view, String json_category, int type) {
        this.view = view;
        this.md = new CategoryMd();
        md.setType(type);
        this.context = context;
        this.categoryService = new CategoryService();
        this.shopService = new ShopService();
        this.localService = new LocalService();
        if (type == 2 || type == 8) {
            md.setHasSelect(JsonUtil.fromJsonList(json_category, CategoryItem.class));
        } else {
            md.setOneSelect(JsonUtil.fromJson(json_category, CategoryItem.class));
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
        // isSelect is read before selectChild runs, so findCategoryProperty is called only when
        // the tapped category was not already selected. Tapping an already selected category only
        // passes it to selectChild again.
        if (!bean.isSelect()) {
            findCategoryProperty(bean.getCategoryId(), false);
        }
        md.selectChild(groupId, bean.getCategoryId());
    }

    /**
     * The same index goes to both model calls, first selectGroup and then selectCategoryItem.
     */
    public void selectGroup(Integer index) {
        md.selectGroup(index);
        md.selectCategoryItem(index);
    }

    public void mainBusinessSelectChild(Integer groupId, Integer index) {
        md.mainBusinessSelectChild(groupId, index);
    }

    public void clearSelect() {
        // Does nothing when md has no current item. Otherwise it clears that category's selections
        // and pushes its cached entry back to the view, so the cleared state is shown.
        CategoryItem bean = md.getCurrent();
        if (bean != null) {
            md.clearSelect(bean.getCategoryId());
            view.setCategoryItem(md.getCacheById(bean.getCategoryId()));
        }
    }


    /**
     * Categories come from local storage, not from the network. After the view gets the group and
     * child lists, one category id is chosen: the preselected single item when there is one, else
     * the first entry of the first non-empty child list. For example, child lists [[], [A, B],
     * [C]] skip the empty first list and choose A. If every list is empty, no category is chosen.
     */
    private void findCategory() {
        List<Category> parents = localService.localGetCategory();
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
        // Each call marks one value of one property for the given category in md. setEditCategory
        // uses it to replay earlier choices.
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
     * Unlike clearSelect, this clears the category with the given id and does not refresh the
     * view.
     */
    public void clearSelectGoods(Integer id) {
        md.clearSelect(id);
    }

    /**
     * 跳转到主营设置页面
     */
    public void jumpToShopInfo() {
        // The whole current list is handed over; unlike the publish paths, there is no check for
        // an empty selection here.
        final List<CategoryItem> currents = md.getCurrents();
        view.finishToShopInfo(currents);
    }

    /**
     * 跳转到店铺图片编辑
     */
    public void jumpToShopPicEdit() {
        List<CategoryItem> currents = md.getCurrents();
        // The first item is null when nothing is selected, so the check below covers that case too.
        CategoryItem categoryItem = CollectsUtil.isNotEmpty(currents) ? currents.get(0) : null;


        // Only the first current item is used. It must carry at least one property; otherwise the
        // qz_less_one_category message is shown and no navigation happens.
        if (categoryItem == null || CollectsUtil.isEmpty(categoryItem.getProps())) {
            view.showMessage(context.getString(R.string.qz_less_one_category));
        } else {
            view.jumpToShopPicEdit(categoryItem);
        }

    }

    /**
     * 跳转发布商品
     */
    public void jumpToGoodsPublish() {
        //发布商品，只支持单项选择
        List<CategoryItem> currents = md.getCurrents();
        // Same rule as picture editing: the first current item must exist and have at least one
        // property before the view opens goods publishing.
        CategoryItem categoryItem = CollectsUtil.isNotEmpty(currents) ? currents.get(0) : null;

        if (categoryItem == null || CollectsUtil.isEmpty(categoryItem.getProps())) {
            view.showMessage(context.getString(R.string.qz_less_one_category));
        } else {
            view.jumpToGoodsPublish(categoryItem);
        }
    }

    public void jumpToCameraSearch(String url) {
        // Passes the image url together with md's single current item, which can be null, because
        // clearSelect checks getCurrent for null.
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
    public void getPropertyByUserId(final Integer categoryId, Integer userId, boolean showLoading, final boolean isRefresh) {
        // A cached entry is shown at once with no request. Only a cache miss goes to
        // CategoryService, with showLoading passed through. Every path ends with showEmpty(false).
        final CategoryItem item = md.getCacheById(categoryId);
        if (item == null) {
            categoryService.getPropertyByUserId(context, showLoading, categoryId, userId, new HLRsp<CategoryItem>() {
                @Override
                public void onSuccess(JsonData jsonData, CategoryItem categoryItem) {
                    Logger.d("getPropertyByUserId--->", jsonData.toString());
                    if (categoryItem != null) {
                        // The id is set from the requested categoryId before caching. This lets
                        // getCacheById find the entry by that id, both right here and on later
                        // calls, which then take the cached branch.
                        categoryItem.setCategoryId(categoryId);
                        md.addCache(categoryItem);
                        view.setCategoryItem(md.getCacheById(categoryId));
                        view.showEmpty(false);
                    } else {
                        // A null item means there is no data. The server's msg text is shown and
                        // the view's category item is cleared to null.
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
            view.setCategoryItem(item);
            view.showEmpty(false);
        }
    }


    /***
     * 删除规格
     *
     * @param categoryId
     * @param propertyKey
     * @param propertyId
     */
    public void delPropertyByUserId(final Context context,final int categoryId, final int propertyKey,final int propertyId, final int userId) {
        // Uses the context passed in rather than the field. When the flag is true, the view gets
        // delSuccess with the category id before the message; when it is false, only the server's
        // msg is shown.
        categoryService.delPropertyByUserId(context,categoryId, propertyKey, propertyId, userId, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jsonData, Boolean flag) {
                Logger.d("addProperty-->", "" + jsonData.toString());
                if (flag) {
                    view.delSuccess(categoryId);
                    view.showMessage(jsonData.optString("msg"));
                } else {
                    view.showMessage(jsonData.optString("msg"));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });

    }


    /**
     * 添加属性
     *
     * @param categoryId
     * @param keyName
     * @param propertyId
     * @param valueName
     */
    public void addProperty(Context context, final int categoryId, String keyName, int propertyId, String valueName, int userId) {


        // Same callback shape as deletion: a true flag calls addSuccess with the category id and
        // then shows the msg, while a false flag only shows the msg.
        categoryService.addProperty(context, categoryId, keyName, propertyId, valueName, userId, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jsonData, Boolean flag) {

                Logger.d("addProperty-->", "" + jsonData.toString());
                if (flag) {
                    view.addSuccess(categoryId);
                    view.showMessage(jsonData.optString("msg"));
                } else {
                    view.showMessage(jsonData.optString("msg"));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });

    }


    /**
     * 其他入口进入筛选页
     *
     * @param categoryItemAdd
     */
    public void setEditCategory(final CategoryItem categoryItemAdd) {
        // Always asks the server, with loading on and the user id from HLApplication, even if an
        // entry for this id is already cached.
        categoryService.getPropertyByUserId(context, true, categoryItemAdd.getCategoryId(), HLApplication.getInstance().userId(), new HLRsp<CategoryItem>() {

            @Override
            public void onSuccess(JsonData jsonData, CategoryItem categoryItem) {
                Logger.d("setEditCategory-->getPropertyByUserId--->", jsonData.toString());
                if (categoryItem != null) {
                    categoryItem.setCategoryId(categoryItemAdd.getCategoryId());

                    md.addCache(categoryItem);
                    List<Property> propertys = categoryItemAdd.getProps();

                    // Runs selectValue for every value of every property on the incoming item,
                    // after the fetched item is cached. The earlier choices are marked again
                    // before the view receives the cached entry.
                    if (propertys != null) {
                        for (int i = 0; i < propertys.size(); i++) {

                            for (int j = 0; j < propertys.get(i).getValues().size(); j++) {
                                selectValue(categoryItemAdd.getCategoryId(), propertys.get(i).getPropertyId(), propertys.get(i).getValues().get(j).getKeyId());
                            }
                        }

                    }
                    view.setCategoryItem(md.getCacheById(categoryItemAdd.getCategoryId()));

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


    }

    /**
     * 跳转发布库存
     */
    public void jumppublishStock() {
        //发布库存，只支持单项选择
        List<CategoryItem> currents = md.getCurrents();
        // Publishing stock uses only the first item, which is null when there are none.
        CategoryItem categoryItem = CollectsUtil.isNotEmpty(currents) ? currents.get(0) : null;

        // Stock publishing follows the same rule as the other publish paths: the first current
        // item must exist and carry properties, or the qz_less_one_category message is shown.
        if (categoryItem == null || CollectsUtil.isEmpty(categoryItem.getProps())) {
            view.showMessage(context.getString(R.string.qz_less_one_category));
        } else {
            view.jumppublishStock(categoryItem);
        }
    }
}
