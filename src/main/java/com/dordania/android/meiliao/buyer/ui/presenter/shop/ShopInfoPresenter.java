/*
 * Backs the read-only shop page. It loads one shop by id for the current user, then its pictures,
 * and turns screen actions into chat, call, map, picture browser and certification jumps on
 * IShopInfoView. It also toggles the shop's collected state through ICollectService, keeping
 * isCollect in the cached shopInfo in step with the server's answer. shopInfo stays null until the
 * first load succeeds, and most actions check for that and do nothing until then.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.CollectService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ICollectService;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopInfoView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoPresenter {
    private Context context;
    private IShopInfoView view;
    private IShopService shopService;
    private ShopInfo shopInfo;
    private ICollectService collectService;

    public ShopInfoPresenter(Context context, IShopInfoView view, Integer shopId) {
        this.view = view;
        this.context = context;
        shopService = new ShopService();
        collectService = new CollectService();
        getShopInfo(shopId);
    }

    /**
     * The requested shopId is written onto the result, so later getShopId calls return the id this
     * page was opened with.
     */
    private void getShopInfo(final Integer shopId) {
        shopService.getShopView(context, HLApplication.getInstance().userId(), shopId, new HLRsp<ShopInfo>() {
            @Override
            public void onSuccess(JsonData jsonData, ShopInfo shopInfo2) {
                if (shopInfo2 != null) {
                    shopInfo2.setShopId(shopId);
                    shopInfo = shopInfo2;
                    view.setShopInfo(shopInfo);
                    view.showEmpty(false);
                    // Pictures are fetched only after shopInfo is set, because their callback
                    // stores them in it.
                    findShopPic(shopInfo.getShopId());
                } else {
                    view.showMessage(jsonData.optString("msg"));
                    view.onLoadFailure();
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
                view.onLoadFailure();
            }
        });
    }

    public void jumpToChat() {
        if (shopInfo != null) {
            view.jumpToChat(String.valueOf(shopInfo.getUserId()), shopInfo.getShopTitle());
        }
    }

    public void jumpToCall() {
        if (shopInfo != null) {
            view.jumpToCall(shopInfo.getShopTel());
        }
    }

    public void jumpToMap() {
        if (shopInfo != null) {
            view.jumpToMap(shopInfo.getLatitude(), shopInfo.getLongitude());
        }
    }

    public void onCollect() {
        // Like the jump actions, this does nothing until the shop has loaded.
        if (shopInfo == null) {
            return;
        }
        // A true response means the toggle took effect. The branch below reads isCollect, still
        // the value from before this call, to tell which way it went.
        collectService.collectShop(context, HLApplication.getInstance().userId(), shopInfo.getShopId(), new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                if (aBoolean) {
                    if (shopInfo.getIsCollect() > 0) {
                        shopInfo.setIsCollect(0);
                        view.showMessage(ResUtile.X2RString(R.string.qz_cancel_success));
                        view.onCollectSuccess(shopInfo.getShopId(), false);
                        view.setCollect(false);
                    } else {
                        // Any positive isCollect counts as collected, so Integer.MAX_VALUE simply
                        // marks the shop as collected.
                        shopInfo.setIsCollect(Integer.MAX_VALUE);
                        view.showMessage(ResUtile.X2RString(R.string.qz_collect_success));
                        view.onCollectSuccess(shopInfo.getShopId(), true);
                        view.setCollect(true);
                    }
                } else {
                    // On a false response, the message depends on whether the shop was collected
                    // before the call.
                    if (shopInfo.getIsCollect() > 0) {
                        view.showMessage(context.getString(R.string.qz_cancel_failed));
                    } else
                        view.showMessage(context.getString(R.string.qz_collect_failed));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

    /**
     * Unlike the jump actions above, this reads shopInfo without a null check, so the shop must
     * have loaded first.
     */
    public void jumpToImgBrowser(int pos) {
        if (CollectsUtil.isNotEmpty(shopInfo.getShopPics())) {
            List<ImageMd> imageMds = new ArrayList<>();
            for (ShopInfo.ShopPic url : shopInfo.getShopPics()) {
                imageMds.add(new ImageMd(null, url.getShopPicUrl()));
            }
            view.jumpToImgBrowser(imageMds, pos);
        }
    }

    private void findShopPic(Integer shopId) {
        shopService.findShopPic(HLApplication.getInstance().userId(), shopId, new HLRsp<List<ShopInfo.ShopPic>>() {
            @Override
            public void onSuccess(JsonData jsonData, List<ShopInfo.ShopPic> shopPics) {
                shopInfo.setShopPics(shopPics);
                // The whole shop is pushed to the view again so it can show the newly added
                // pictures.
                view.setShopInfo(shopInfo);
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    public void jumpToCertBody() {
        if (shopInfo == null) {
            return;
        }
        // The jump happens only when isCert is exactly the string "1"; any other value shows a
        // fixed message instead.
        if("1".equals(shopInfo.getIsCert())){
            view.jumpToCertBody();
        }else{
            view.showMessage("\u60a8\u7684\u5e97\u94fa\u8fd8\u672a\u901a\u8fc7\u8ba4\u8bc1");
        }
    }
}
