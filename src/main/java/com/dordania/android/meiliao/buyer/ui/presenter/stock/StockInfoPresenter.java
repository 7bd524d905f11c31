/*
 * Shows the poster of one purchase requirement and lets the user report it. The buyer profile
 * request starts in the constructor, so the fragment receives setUserInfo without calling anything
 * itself; a failed request shows the server message instead.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.stock;

import android.content.Context;

import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.stock.StockService;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserBase;
import com.dordania.android.meiliao.buyer.ui.view.fragment.stock.StockInfoFragment;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;

import in.srain.cube.request.JsonData;

public class StockInfoPresenter {
    private final StockService stockService = new StockService();
    private StockInfoFragment view;
    private Context context;

    /**
     * @param requireId 采购ID
     * @param customerId 客户ID
     */
    public StockInfoPresenter(StockInfoFragment view, Context context, int requireId, int customerId) {
        this.view=view;
        this.context=context;
        getBuyerDetail(requireId, customerId);

    }

    /**
     * Uses the context given to the constructor. Success shows the fixed report-success text
     * whatever Boolean the service returns, and any request failure shows the fixed failure text
     * rather than the server message.
     */
    public void reportStock(int requireId,int customerId) {
        stockService.reportStock(requireId, customerId, context, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData data, Boolean aBoolean) {
                view.showMessage("举报成功");
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage("举报失败");

            }
        });
    }

    public void getBuyerDetail(int requireId, int customerId) {
        stockService.getBuyerDetail(requireId, customerId, new HLRsp<UserBase>() {
            @Override
            public void onSuccess(JsonData data, UserBase userBase) {
                view.setUserInfo(userBase);
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }
}
