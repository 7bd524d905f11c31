/*
 * Starts the request for "index" ads when constructed and shows the first ad as the welcome image,
 * or passes null to the view when the request fails.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.system;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.system.SystemService;
import com.dordania.android.meiliao.buyer.domain.vo.system.Ad;
import com.dordania.android.meiliao.buyer.ui.model.system.HomePageModel;
import com.dordania.android.meiliao.buyer.ui.view.view.system.WelcomeView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import java.util.List;

public class WelcomePresenter {
    SystemService systemService;
    WelcomeView view;
    private HomePageModel md;

    public WelcomePresenter(WelcomeView view) {
        this.view = view;
        systemService = new SystemService();
        md = new HomePageModel();
        findAds();
    }

    private void findAds() {
        systemService.findAds("index", new HLRsp<List<Ad>>() {

            @Override
            public void onSuccess(JsonData data, List<Ad> ads) {
                // Only the first ad is used. An empty or null list leaves the view untouched,
                // while a failure passes null.
                if (CollectsUtil.isNotEmpty(ads)) {
                    view.setWelcomeImage(ads.get(0));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.setWelcomeImage(null);
            }

        });
    }
}
