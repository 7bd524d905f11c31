/*
 * Declares the view contract for a category screen that echoes category lists and an item, and
 * returns one searched item, a photo-search item with tips, or a list of shop items. It can show
 * an empty state, jump to publishing and switch a button on or off.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.stock;

import android.view.View;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;

import java.util.List;

public interface ICategoryView extends IBaseView {

    //回显分类
    void setCategory(List<Category> mainCats, List<List<Category>> subCats);

    //回显店内分类&商品图
    View setCategoryItem(CategoryItem categoryItem);

    //完成，返回分类搜索结果
    void finishToSearch(CategoryItem categoryItem);

    //完成，返回拍照搜索结果
    void finishToCameraSearch(String tips, CategoryItem categorys);

    //完成，返回商家结果
    void finishToShopInfo(List<CategoryItem> stocks);

    void showEmpty(boolean isEmpty);

    void jumpToGoodsPublish(CategoryItem categoryItem);

    /**
     * Passes true to enable the button and false to disable it.
     */
    void enabledButton(boolean result);

}
