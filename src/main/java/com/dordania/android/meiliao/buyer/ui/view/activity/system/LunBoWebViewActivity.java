/*
 * Opens LunBoWebFragment on the URL taken from the "lunbo.web.url" extra, and logs that URL first.
 */
package com.dordania.android.meiliao.buyer.ui.view.activity.system;

import android.support.v4.app.Fragment;

import com.dordania.android.meiliao.buyer.ui.view.activity.base.BaseActivity;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.LunBoWebFragment;
import com.dordania.android.meiliao.buyer.util.Logger;

public class LunBoWebViewActivity extends BaseActivity {

    @Override
    public Fragment createFragment() {
        String WebURL = getIntent().getStringExtra("lunbo.web.url");
        // Concatenating with "" turns a missing URL into the text "null" in the log, instead of
        // passing null to Logger.d.
        Logger.d("LunBoWebViewActivity--->", "" + WebURL);

        return LunBoWebFragment.newInstance(WebURL);
    }

}
