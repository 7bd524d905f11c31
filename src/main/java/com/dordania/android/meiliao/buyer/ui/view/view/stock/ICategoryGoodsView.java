/*
 * Declares the view contract for a category goods screen: it receives main and sub category lists
 * and one item to echo, and it is handed search, photo-search or shop results. It can also show an
 * empty state and open goods publishing for an item.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.stock;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;

import java.util.List;

public interface ICategoryGoodsView extends IBaseView {

    //回显分类
    void setCategory(List<Category> mainCats, List<List<Category>> subCats);

    //回显店内分类&商品图
    void setCategoryItem(CategoryItem categoryItem);

    //完成，返回分类搜索结果
    void finishToSearch(List<CategoryItem> categorys);
    /**
     * Overloads finishToSearch so a single item plus a tips string can be returned instead of a
     * list.
     */
    void finishToSearch(CategoryItem categoryItem, String tips);

    //完成，返回拍照搜索结果
    void finishToCameraSearch(String tips, CategoryItem categorys);

    //完成，返回商家结果
    void finishToShopInfo(List<CategoryItem> stocks, List<Category> mainCats, List<List<Category>> subCats);

    void showEmpty(boolean isEmpty);

    void jumpToGoodsPublish(CategoryItem categoryItem);

}
