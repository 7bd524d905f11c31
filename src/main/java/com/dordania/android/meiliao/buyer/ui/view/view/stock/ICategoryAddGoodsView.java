/*
 * Declares what a screen for adding goods by category must provide: showing category lists and one
 * item's in-store category and picture, handing back search results by category, by photo or by
 * shop, toggling an empty state, and reporting an added or deleted good by its stock id.
 * Implementers also carry the IBaseView contract.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.stock;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;

import java.util.List;

public interface ICategoryAddGoodsView extends IBaseView {

    //打开商品编辑图片页
    void jumpToShopPicEdit(CategoryItem categoryItem);

    //回显分类
    void setCategory(List<Category> mainCats, List<List<Category>> subCats);

    //回显店内分类&商品图
    void setCategoryItem(CategoryItem categoryItem);

    //完成，返回分类搜索结果
    void finishToSearch(List<CategoryItem> categorys);

    //完成，返回拍照搜索结果
    void finishToCameraSearch(String tips, CategoryItem categorys);

    //完成，返回商家结果
    void finishToShopInfo(List<CategoryItem> stocks);


    /**
     * Takes true when there is nothing to show and false when content exists.
     */
    void showEmpty(boolean isEmpty);

    //新增好货
    void addSuccess(int stockId);

    //删除好货
    void delSuccess(int stockId);

    /**
     * Two separate jump methods each take a CategoryItem, so an implementer must provide both.
     */
    void jumpToGoodsPublish(CategoryItem categoryItem);
    void jumppublishStock(CategoryItem categoryItem);

}
