/*
 * Drives a shop picture editing screen with the same setup and upload chain as
 * ShopPicEditPresenter, but with three differences. Submitting does not first require a picture. A
 * successful update hands the list without the ADD entry back to the view through finishShopPic
 * instead of moving to goods publishing. The category jump needs at least four images.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsPic;
import com.dordania.android.meiliao.buyer.ui.model.shop.ShopPicEditMd;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopPicView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class ShopShowPicEditPresenter {
    private IShopPicView view;

    private ShopPicEditMd md;
    private IShopService shopService;
    private Context context;

    private CustomProgressDialog progressDialog = null;
    /**
     * Parses pJson as an image list when goodsId equals HLConstant._ID, otherwise as a goods
     * detail whose pictures become the list; a null detail leaves the list unset.
     */
    public ShopShowPicEditPresenter(Context pContext, IShopPicView pView, String pJson, Integer goodsId) {
        this.view = pView;
        this.context = pContext;
        md = new ShopPicEditMd();

        if (goodsId.equals(HLConstant._ID)) {
            md.setMds(JsonUtil.fromJsonList(pJson, ImageMd.class));
        } else {
            GoodsEditDetail detail = JsonUtil.fromJson(pJson, GoodsEditDetail.class);
            md.setDetail(detail);
            if (detail!=null) {
                detail.setProductId(goodsId);
                List<ImageMd> list = new ArrayList<>();
                if (CollectsUtil.isNotEmpty(detail.getProductPics())) {
                    for (GoodsPic pic : detail.getProductPics()) {
                        ImageMd md = new ImageMd(pic.getProductPicUrl(), null);
                        list.add(md);
                    }
                }
                // The ADD placeholder is appended only when the picture count is strictly greater
                // than HLConstant.numGoodsPic.
                if (list.size()>HLConstant.numGoodsPic) {
                    list.add(new ImageMd(null, ImageMd.ADD));
                }
                md.setMds(list);
            }
        }
        shopService = new ShopService();
        pView.setList(md.getMds());
    }

    /**
     * Show the progress dialog
     */
    private void startProgressDialog(String pMsg) {
        // The dialog is created without a message; pMsg is not applied.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }

    /**
     * This method can be used to dismiss the progress dialog if it exists
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes the next start build a new dialog.
            progressDialog = null;
        }
    }

    public void onUpdateShopPic() {
        // The dialog opens before any check, so every exit path below must dismiss it.
        startProgressDialog(ResUtile.X2RString(R.string.qz_post));
        if (md.uploadSuccess()) {
            update();
        } else {
            //上传服务器
            if (CollectsUtil.isNotEmpty(md.trimAdd())) {
                for (final ImageMd e : md.getMds()) {
                    // Only local, non-ADD images without an http path are uploaded;
                    // already-uploaded entries are skipped on a retry.
                    if (TextUtils.isNotEmpty(e.getSdkPath()) && !e.getSdkPath().equals(ImageMd.ADD) && !TextUtils.isNotEmpty(e.getHttpPath())) {
                        UpLoadHelper.getInstance("product").upImage(e.getSdkPath(), new HLRsp<UpLoadHelper.UpRet>() {
                            @Override
                            public void onSuccess(JsonData jsonData, UpLoadHelper.UpRet upRet) {
                                // Each returned URL is stored on its ImageMd; the update runs from
                                // the callback that finds md.uploadSuccess() true.
                                e.setHttpPath(upRet.httpPath);
                                if (md.uploadSuccess()) {
                                    update();
                                }
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                // The first failure closes the dialog and shows the error; other
                                // uploads already started keep running.
                                dismiss();
                                view.showMessage(error.getMsg());
                            }
                        });
                    }
                }
            } else {
                dismiss();
                view.showMessage(ResUtile.X2RString(R.string.qz_less_one_picture));
            }
        }

    }

    private void update() {
        shopService.updateShopPic(HLApplication.getInstance().userId(), HLApplication.getInstance().shopId(),
                md.getPics(), new HLRsp<Boolean>() {
                    @Override
                    public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                        dismiss();
                        // On success the view receives the list without the ADD entry, so it can
                        // close the screen with the saved pictures.
                        view.finishShopPic(md.trimAdd());
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        dismiss();
                        view.showMessage(error.getMsg());
                    }
                });
    }

    public void jumpToImgBrowser(int pos) {
        view.jumpToImgBrowser(pos, md.trimAdd());
    }

    public void jumpToCategory() {
        List<ImageMd> imgs = md.trimAdd();
        // Requires more than three images, i.e. at least four: three images only show the message,
        // four pass HLConstant._ID, the list and the detail on.
        if (CollectsUtil.isNotEmpty(imgs) && imgs.size() >3) {
            view.jumpToCategory(HLConstant._ID, md.trimAdd(), md.getDetail());
        } else {
            view.showMessage("请至少上传四张图片");
        }

    }
    public void jumpToImgSelect() {
        view.jumpToImgSelect(md.trimAdd());
    }
    /**
     * 添加一个图像 to the list
     */
    public void addImg(List<ImageMd> list) {
        md.addImage(list);
    }
    public void addImg(String url) {
        md.addImage(new ImageMd(null, url));
    }

    public List<ImageMd> getMds() {
        return md.getMds();
    }

    public void removeImg(String httpPath) {
        // Removal is keyed by http path, so an image that has not been uploaded yet has no URL for
        // this call to match.
        md.removeImg(httpPath);
    }

    private void dismiss() {
        stopProgressDialog();
    }
}
