/*
 * Goods result list built on IXListView. It adds category and keyword labels, an empty-state
 * toggle, jumps to filter screens, display of user and verification info, and three sort triggers.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserDetail;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;

public interface IGoodsResultView extends IXListView<Goods>{

    void setCategoryName(String category);

    void setKeyWord(String keyWord);

    void showEmpty(boolean isMasked);


    //跳转到所选选库筛选页面
    public void jumpToShoseLib(String productLib);

    //跳转到所选分类筛选页面
    public void jumpToCategory(CategoryItem category);

    //认证状态设置
    void setVerifyInfo(int verify);

    //设置用户信息
    void setUserInfo(UserDetail user);

    /**
     * The three sort methods take no arguments, so the sort key is fixed by which method is
     * called.
     */
    void SortForTime();

    void SortForDistance();

    void SortForPrice();
}
