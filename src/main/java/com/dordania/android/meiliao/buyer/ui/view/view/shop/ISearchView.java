/*
 * Search screen contract: a keyword getter plus setters with no arguments for the hot and history
 * sections.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;

public interface ISearchView extends IBaseView {
    String getKeyWord();

    void setHot();

    void setHistory();
}
