/*
 * Single-field edit screen: the presenter sets and reads the text and reports a successful save.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.user;

import com.dlit.tool.ui.base.view.IBaseView;

/**
 * 修改单项资料（昵称、公司、职位）
 */
public interface IUpdateView extends IBaseView {

    void setContent(String content);

    String getContent();

    /** 修改成功 */
    void onUpdateSuccess();
}
