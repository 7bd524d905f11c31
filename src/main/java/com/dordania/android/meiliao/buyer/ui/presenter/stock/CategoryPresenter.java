/*
 * Backs a category picker that always starts from at most one preselected category. It loads the
 * local category tree, shows it, and fetches properties for the preselected category or for the
 * first category of the first non-empty child list. Properties come from the model's cache or from
 * the category service. When opened from a menu, the presenter keeps a view button enabled only
 * while the current category has properties. It checks this after a selection, after properties
 * load and after a value is chosen. jumpToShopInfo needs at least one selected category, then
 * saves the selection to the server unless the type is 8.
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
import com.dordania.android.meiliao.buyer.ui.view.view.stock.ICategoryView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import java.util.List;

public class CategoryPresenter {

    private ICategoryView view;
    private CategoryMd md;
    private ICategoryService categoryService;
    private ILocalService localService;
    private Context context;
    private IShopService shopService;


    /**
     * When true, every selection change re-evaluates view.enabledButton. When false, the button is
     * never touched.
     */
    private boolean isFromMenu;

    /**
     * Unlike the main-business presenter, selectCategories is always parsed as a single
     * CategoryItem, whatever the type.
     */
    public CategoryPresenter(Context context, ICategoryView view, String selectCategories, int mainBusiness, boolean isFromMemu) {
        this.view = view;
        md = new CategoryMd();
        md.setType(mainBusiness);
        this.isFromMenu = isFromMemu;
        this.context = context;
        categoryService = new CategoryService();
        localService = new LocalService();
        shopService = new ShopService();

        md.setOneSelect(JsonUtil.fromJson(selectCategories, CategoryItem.class));
        findCategory();
    }

    /**
     * Leaves every field unset. All other methods depend on the fields that the main constructor
     * assigns.
     */
    public CategoryPresenter() {

    }

    /**
     * The button check runs right after selectChild. If the property fetch is still pending, the
     * current item may have no props yet, so the fetch callback checks again.
     */
    public void selectCategory(Integer categoryId, Category category) {
        if (!category.isSelect()) {
            findCategoryProperty(category.getCategoryId(), false);
        }
        md.selectChild(categoryId, category.getCategoryId());

        if (isFromMenu){
            if (md.getCurrent() != null && CollectsUtil.isNotEmpty(md.getCurrent().getProps())){
                view.enabledButton(true);
            } else {
                view.enabledButton(false);
            }
        }
    }

    public void clearSelect() {
        CategoryItem item = md.getCurrent();
        if (item != null) {
            md.clearSelect(item.getCategoryId());
            view.setCategoryItem(md.getCacheById(item.getCategoryId()));
        }
    }

    public void findCategory() {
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

    private void findCategoryProperty(final Integer categoryId, boolean isShowLoding) {
        CategoryItem cacheCategoryItem = md.getCacheById(categoryId);
        // The empty state is switched on before the lookup, and the success paths turn it off
        // again. On a cache hit this happens immediately.
        view.showEmpty(true);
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

                    // Re-checks the button here, because the newly cached properties may now give
                    // the current category non-empty props.
                    if (isFromMenu) {
                        if (md.getCurrent() != null && CollectsUtil.isNotEmpty(md.getCurrent().getProps())) {
                            view.enabledButton(true);
                        } else {
                            view.enabledButton(false);
                        }
                    }
                }

                // A failure resets only the message and the empty state. The button keeps whatever
                // state it had before.
                @Override
                public void onFailure(HttpError error) {
                    view.showMessage(error.getMsg());
                    view.showEmpty(false);
                }
            });
        } else {
            view.setCategoryItem(cacheCategoryItem);
            view.showEmpty(false);

            if (isFromMenu){
                if (md.getCurrent() != null && CollectsUtil.isNotEmpty(md.getCurrent().getProps())){
                    view.enabledButton(true);
                } else {
                    view.enabledButton(false);
                }
            }
        }
    }

    /**
     * Choosing a value can change the current item's props, so the button is re-evaluated
     * afterwards.
     */
    public void selectValue(Integer categoryId, Integer propertyId, Integer valueId) {
        md.selectValue(categoryId, propertyId, valueId);
        if (isFromMenu){
            if (md.getCurrent() != null && CollectsUtil.isNotEmpty(md.getCurrent().getProps())){
                view.enabledButton(true);
            } else {
                view.enabledButton(false);
            }
        }
    }

    public void jumpToSearch() {
        view.finishToSearch(md.getCurrent());
    }

    /**
     * An empty selection stops here with a hint. Type 8 returns the items without a server call.
     * Any other type saves them first, using the payload built by getProps.
     */
    public void jumpToShopInfo() {
        final List<CategoryItem> items = md.getCurrents();
        if (CollectsUtil.isEmpty(items)) {
            view.showMessage(ResUtile.X2RString(R.string.main_least_point_msg));
        } else if (md.getType() == 8) {
            view.finishToShopInfo(items);
        } else {
                shopService.updateShopCategory(context, HLApplication.getInstance().userId(), HLApplication.getInstance().shopId(), getProps(items), new HLRsp<Boolean>() {
                    @Override
                    public void onSuccess(JsonData jsonData, Boolean workVo) {
                        if (workVo) {
                            view.finishToShopInfo(items);
                        } else {
                            view.showMessage(context.getString(R.string.qz_set_mainbusiness_fail));
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        view.showMessage(error.getMsg());
                    }
                });
        }
    }

    public void jumpToCameraSearch(String findUrl) {
        view.finishToCameraSearch(findUrl, md.getCurrent());
    }

    /**
     * Builds "categoryId:propertyId:keyId" entries joined by "|". One category 3 with property 9
     * and value 4 gives "3:9:4". Null or empty input returns "".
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

    /**
     * 跳转到商品发布
     */
    public void jumpToGoodsPublish() {
        // Publishing needs a current category that has at least one property.
        if (md.getCurrent() == null || CollectsUtil.isEmpty(md.getCurrent().getProps())) {
            view.showMessage(context.getString(R.string.qz_less_one_category));
        } else {
            view.jumpToGoodsPublish(md.getCurrent());
        }
    }
}
