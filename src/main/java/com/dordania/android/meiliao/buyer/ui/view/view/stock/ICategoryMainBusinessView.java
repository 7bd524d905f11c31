/*
 * Declares the view contract for choosing a main business category. It echoes categories and an
 * item and returns one chosen item from search. Shop results come together with the main and sub
 * category lists, and the screen can show an empty state or jump to goods publishing.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.stock;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;

import java.util.List;

public interface ICategoryMainBusinessView extends IBaseView {

    //回显分类
    void setCategory(List<Category> mainCats, List<List<Category>> subCats);

    //回显店内分类&商品图
    void setCategoryItem(CategoryItem categoryItem);

    //完成，返回分类搜索结果
    void finishToSearch(CategoryItem categoryItem);

    //完成，返回拍照搜索结果
    void finishToCameraSearch(String tips, CategoryItem categorys);

    //完成，返回商家结果
    void finishToShopInfo(List<CategoryItem> stocks, List<Category> mainCats, List<List<Category>> subCats);

    void showEmpty(boolean isEmpty);

    void jumpToGoodsPublish(CategoryItem categoryItem);

}
