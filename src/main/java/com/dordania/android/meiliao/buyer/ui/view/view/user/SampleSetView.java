package com.dordania.android.meiliao.buyer.ui.view.view.user;

import com.dlit.tool.ui.base.view.IBaseView;

/**
 * 拿样设置
 */
public interface SampleSetView extends IBaseView {

    /** 保存成功 */
    void onSuccess();
}
