/*
 * List view over Goods through IXListView. It adds a getter for the search key, setters for the
 * category and keyword, a jump that carries a GoodsEditDetail, and callbacks for a successful
 * set-top or delete.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.ui.view.view.base.IXListView;

public interface IGoodsManageView extends IXListView<Goods> {

    public String getKey();

    public void setCategoryName(String categoryName);

    public void setKeyWord(String keyWord);

    public void jumpToEditPic(GoodsEditDetail detail);

    public void onSetTopSuccess();

    public void onDeleteSuccess();
}
