/*
 * Contract for editing a single text: the content can be set and read back, and a callback reports
 * a successful update.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dlit.tool.ui.base.view.IBaseView;

public interface IShopUpdateView extends IBaseView {

    public void onUpdateSuccess();

    public void setContent(String content);

    public String getContent();
}
