package com.dordania.android.meiliao.buyer.ui.view.fragment.system;

import android.webkit.JavascriptInterface;

import com.dordania.android.meiliao.buyer.app.HLApplication;

/**
 * 捕获HTML代码
 */
final class InJavaScriptLocalObj {

    /**
     * Called from page script; stores the given HTML on the application object.
     */
    @JavascriptInterface
    public void showSource(String Html) {
        HLApplication.getInstance().Html = Html;
    }
}
