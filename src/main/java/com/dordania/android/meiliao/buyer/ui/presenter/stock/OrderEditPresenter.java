/*
 * Presenter for a form that creates or edits an order placed against a stock requirement, keeping
 * the form state in one RequestOrderMd. The constructor stores the requirement and order ids and
 * picks a mode. When the order id is above zero it loads the existing order into the model and
 * view; otherwise it shows defaults. On submit, onRequest copies the view into the model and
 * validates it, then uploads any local images through UpLoadHelper before commit sends the order.
 * One lazily created progress dialog spans the whole submit and is closed in every final network
 * callback.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.stock;

import android.content.Context;

import com.dlit.tool.ui.base.model.CheckModel;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.local.ILocalService;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.domain.service.stock.IStockService;
import com.dordania.android.meiliao.buyer.domain.service.stock.StockService;
import com.dordania.android.meiliao.buyer.domain.vo.stock.OrderDetail;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.model.stock.RequestOrderMd;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IOrderEditView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import java.util.List;

public class OrderEditPresenter {
    /**
     * Built lazily by startProgressDialog; stopProgressDialog sets it back to null so the next
     * submit builds a fresh dialog.
     */
    private CustomProgressDialog progressDialog = null;

    private IOrderEditView view;
    private IStockService stockService;
    private ILocalService localService;
    private Context context;
    private RequestOrderMd md;


    /**
     * orderId is unboxed by the comparison below, so it must be non-null; a value above zero
     * selects edit mode.
     */
    public OrderEditPresenter(Context context, IOrderEditView view, Integer stockId, Integer orderId) {
        this.view = view;
        stockService = new StockService();
        localService = new LocalService();
        this.context = context;
        md = new RequestOrderMd();
        md.setRequireId(stockId);
        md.setOrderId(orderId);

        // Units are pushed before the branch so both the new and edit forms get the unit choices.
        view.setUnits(localService.localGetUnit());
        if (orderId > 0) {
            getOrderInfo(context);
        } else {
            view.showEmpty(false);
            // New orders default to stock status "IN" and isSample 1, and setView then shows these
            // in an otherwise blank form.
            md.setStoreStatus("IN");
            md.setIsSample(1);
            setView();
        }
    }

    /**
     * The message is only applied when the dialog is first created; a dialog that already exists
     * is shown again with its earlier message.
     */
    private void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
            progressDialog.setMessage(msg, 0);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    public void onRequest() {
        // setMd must run first so the validation and the request see the current form values.
        setMd();
        CheckModel cm = md.onCheck();
        if (!cm.isCheck()) {
            view.showMessage(cm.getMsg());
        } else {
            startProgressDialog(ResUtile.X2RString(R.string.qz_post));
            // When every image already has a remote path the order is sent at once; otherwise the
            // commit is deferred to the upload callbacks.
            if (md.uploadSuccess()) {
                commit();
            } else {
                uploadImage();
            }
        }
    }

    private void uploadImage() {
        if (CollectsUtil.isNotEmpty(md.getImgMds())) {
            for (final ImageMd e : md.getImgMds()) {
                // Only local images are uploaded: blank paths, the ADD placeholder tile and images
                // that already hold a remote path are skipped.
                if (TextUtils.isNotEmpty(e.getSdkPath()) && !e.getSdkPath().equals(ImageMd.ADD) && !TextUtils.isNotEmpty(e.getHttpPath())) {
                    UpLoadHelper.getInstance("require").upImage(e.getSdkPath(), new HLRsp<UpLoadHelper.UpRet>() {
                        @Override
                        public void onSuccess(JsonData data, UpLoadHelper.UpRet upRet) {
                            // Each success stores the remote path on its own ImageMd, and the
                            // order is sent only once md.uploadSuccess() reports true. This lets
                            // the upload that completes the set trigger the commit.
                            e.setHttpPath(upRet.httpPath);
                            if (md.uploadSuccess()) {
                                commit();
                            }
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            dismiss();
                            view.showMessage(error.getMsg());
                        }
                    });
                }
            }
        }

    }

    /**
     * Edit mode sends the stored OrderDetail, which setMd refreshed, while a new order sends the
     * whole model. Both branches close the dialog before reporting the result.
     */
    private void commit() {
        if (md.getOrderId() > 0) {
            // Pics are copied here rather than in setMd because the remote image paths are filled
            // in by uploads that finish after setMd ran.
            md.getOrderDetail().setPics(md.getPics());
            stockService.updateOrder(md.getOrderDetail(), new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData data, Boolean success) {
                    dismiss();
                    if (success) {
                        view.showMessage(ResUtile.X2RString(R.string.qz_update_success));
                        view.onRequestSuccess();
                    } else {
                        view.showMessage(context.getString(R.string.qz_update_failed));
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    dismiss();
                    view.showMessage(error.getMsg());
                }
            });
        } else {
            stockService.requestOrder(md, new HLRsp<Boolean>() {
                @Override
                public void onSuccess(JsonData data, Boolean success) {
                    dismiss();
                    if (success) {
                        // For a new order the shown text is the server's "msg" field in both
                        // outcomes.
                        view.showMessage(data.optString("msg"));
                        view.onRequestSuccess();
                    } else {
                        view.showMessage(data.optString("msg"));
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    dismiss();
                    view.showMessage(error.getMsg());
                }
            });
        }
    }

    /**
     * Supply is written to both the model and the view, whereas isSample and price below update
     * only the model.
     */
    public void setSupply(String supply) {
        md.setStoreStatus(supply);
        view.setSupply(supply);
    }

    public void setIsSample(int isSample) {
        md.setIsSample(isSample);
    }


    public void setPrice(String price) {
        md.setPrice(price);
    }

    public void jumpToSelectImage() {
        view.jumpToSelectImage(md.getImgMds());
    }

    public void jumpToImageBrowser(int position) {
        view.jumpToImageBrowser(md.getImgMds(), position);
    }

    /**
     * The JSON is parsed into a list of ImageMd and appended to the model's images.
     */
    public void setJsonImage(String json) {
        List<ImageMd> list = JsonUtil.fromJsonList(json, ImageMd.class);
        md.addImage(list);
    }

    /**
     * Note and price are blanked because this runs only for a new order.
     */
    private void setView() {
        view.setNote("");
        view.setPrice("", "");
        view.setSupply(md.getStoreStatus());
        view.setList(md.getImgMds());
        view.setIsSample(md.getIsSample());
    }

    public void addImage(String localUrl) {
        md.addImageOne(localUrl);
    }

    public void removeImg(String url) {
        md.removeImg(url);
    }

    /**
     * Shop and user ids are read from the application at each submit. Store status and isSample
     * are not read from the view; they come from the setters.
     */
    private void setMd() {
        md.setNote(view.getNote());
        md.setPrice(view.getPrice());
        md.setPriceUnit(view.getPriceUnit());
        md.setShopId(HLApplication.getInstance().shopId());
        md.setUserId(HLApplication.getInstance().userId());
        // In edit mode commit sends OrderDetail rather than the model, so every edited field is
        // mirrored into it here.
        if (md.getOrderId() > 0) {
            md.getOrderDetail().setPrice(md.getPrice());
            md.getOrderDetail().setIsSample(md.getIsSample());
            md.getOrderDetail().setMemo(md.getNote());
            md.getOrderDetail().setPriceUnit(md.getPriceUnit());
            md.getOrderDetail().setStoreStatus(md.getStoreStatus());
            md.getOrderDetail().setUserId(HLApplication.getInstance().userId());
            md.getOrderDetail().setShopId(HLApplication.getInstance().shopId());
        }
    }

    private void dismiss() {
        stopProgressDialog();
    }


    /**
     * No progress dialog is used here. Only a true result notifies the view, passing the current
     * order id.
     */
    public void deleteOrder() {
        stockService.cancelOrder(context, HLApplication.getInstance().userId(), HLApplication.getInstance().shopId(), md.getOrderId(), new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData data, Boolean aBoolean) {
                if (aBoolean) {
                    view.showMessage(ResUtile.X2RString(R.string.qz_cancel_success));
                    view.onDeleteSuccess(md.getOrderId());
                }

            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });

    }

    /**
     * The order id is overwritten with the one returned by the server, and the cancel button is
     * shown only in this edit path. A null detail and a request failure both end in onLoadFailure.
     */
    private void getOrderInfo(Context context) {
        stockService.findOrderDetail(context, HLApplication.getInstance().userId(), HLApplication.getInstance().shopId(), md.getOrderId(), new HLRsp<OrderDetail>() {
            @Override
            public void onSuccess(JsonData data, OrderDetail orderDetail) {
                if (orderDetail != null) {
                    // The detail object is kept because setMd and commit later write edits into it
                    // and send it back.
                    md.setOrderDetail(orderDetail);
                    md.setStoreStatus(orderDetail.getStoreStatus());
                    md.setOrderId(orderDetail.getOrderId());
                    md.setNote(orderDetail.getMemo());
                    md.setPrice(orderDetail.getPrice());
                    md.setIsSample(orderDetail.getIsSample());
                    md.setPriceUnit(orderDetail.getPriceUnit());

                    view.setSupply(orderDetail.getStoreStatus());
                    view.setIsSample(orderDetail.getIsSample());
                    view.setPrice(orderDetail.getPrice(), orderDetail.getPriceUnit());
                    view.setNote(orderDetail.getMemo());
                    view.showEmpty(false);
                    view.showBtnCancel(true);
                    view.setList(md.getImgMds());
                } else {
                    view.showMessage("获取接单详情失败");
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
}
