/*
 * Two payment-screen callbacks: one delivers a PayBean, the other reports a cancellation. This
 * interface extends no base view.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.shop;

import com.dordania.android.meiliao.buyer.domain.vo.shop.PayBean;

public interface IConfirmPayView {
    public void getPayInfoSuccess(PayBean bean);

    public void cancelSuccess();
}
