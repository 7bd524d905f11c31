/*
 * Backs the goods picture editing screen. It builds an image list from JSON, either as a plain
 * image list or from a goods detail, and hands it to the view. On submit it uploads each local
 * image, then sends the picture set to the shop service and moves on to goods publishing. Image
 * state lives in a ShopPicEditMd that the add, remove and jump methods all read or change. One
 * progress dialog spans the whole upload-and-update chain and is dismissed on a failure or on the
 * final server reply.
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

public class ShopPicEditPresenter {
    private IShopPicView view;

    /**
     * Holds the editable image list and, for an existing goods item, its detail; every public
     * method below works through it.
     */
    private ShopPicEditMd md;
    private IShopService shopService;
    private Context context;

    private CustomProgressDialog progressDialog = null;
    /**
     * When goodsId equals HLConstant._ID, pJson is parsed as an ImageMd list; otherwise it is
     * parsed as a GoodsEditDetail whose product pictures become the list. If the detail parses to
     * null, no list is set before the view is given md.getMds().
     */
    public ShopPicEditPresenter(Context pContext, IShopPicView pView, String pJson, Integer goodsId) {
        this.view = pView;
        this.context = pContext;
        md = new ShopPicEditMd();

        if (goodsId.equals(HLConstant._ID)) {
            md.setMds(JsonUtil.fromJsonList(pJson, ImageMd.class));
        } else {
            GoodsEditDetail detail = JsonUtil.fromJson(pJson, GoodsEditDetail.class);
            md.setDetail(detail);
            if (detail!=null) {
                // The detail's product id is overwritten with goodsId, and this detail object is
                // what the publish and category jumps later pass on.
                detail.setProductId(goodsId);
                List<ImageMd> list = new ArrayList<>();
                if (CollectsUtil.isNotEmpty(detail.getProductPics())) {
                    for (GoodsPic pic : detail.getProductPics()) {
                        // This local md shadows the field only inside the loop; after the loop md
                        // again means the ShopPicEditMd field.
                        ImageMd md = new ImageMd(pic.getProductPicUrl(), null);
                        list.add(md);
                    }
                }
                // The ADD placeholder entry is appended only when the loaded picture count is
                // strictly greater than HLConstant.numGoodsPic.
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
        // The dialog and its message are set once; while the dialog exists, later calls only show
        // it again and pMsg is not applied.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
            progressDialog.setMessage(pMsg, 0);
        }
        progressDialog.show();
    }

    /**
     * This method can be used to dismiss the progress dialog if it exists
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes the next start build a fresh dialog with the new message.
            progressDialog = null;
        }
    }

    public void onUpdateShopPic() {
        // With no picture, only a message is shown and no dialog is opened.
        if(!md.hasPic()) {
            view.showMessage(ResUtile.X2RString(R.string.qz_less_one_picture));
        } else {
            startProgressDialog(ResUtile.X2RString(R.string.qz_post));
            // If md.uploadSuccess() is already true, nothing is uploaded and the server update
            // runs at once.
            if (md.uploadSuccess()) {
                update();
            } else {
                //上传服务器
                if (CollectsUtil.isNotEmpty(md.trimAdd())) {
                    for (final ImageMd e : md.getMds()) {
                        // Only entries with a local path that is not the ADD marker and no http
                        // path yet are uploaded, so a retry after a failure re-sends just the
                        // images that still lack a URL.
                        if (TextUtils.isNotEmpty(e.getSdkPath()) && !e.getSdkPath().equals(ImageMd.ADD) && !TextUtils.isNotEmpty(e.getHttpPath())) {
                            UpLoadHelper.getInstance("product").upImage(e.getSdkPath(), new HLRsp<UpLoadHelper.UpRet>() {
                                @Override
                                public void onSuccess(JsonData jsonData, UpLoadHelper.UpRet upRet) {
                                    // Each success stores the returned URL on that same ImageMd
                                    // and checks again; the update runs from whichever callback
                                    // sees md.uploadSuccess() true.
                                    e.setHttpPath(upRet.httpPath);
                                    if (md.uploadSuccess()) {
                                        update();
                                    }
                                }
                                @Override
                                public void onFailure(HttpError error) {
                                    // A failure closes the dialog and shows the error, but uploads
                                    // already started in this loop keep running.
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
    }

    /**
     * Sends md.getPics() with the current user and shop ids; success closes the dialog and
     * forwards to goods publishing, failure shows the server message.
     */
    private void update() {
        shopService.updateShopPic(HLApplication.getInstance().userId(), HLApplication.getInstance().shopId(),
                md.getPics(), new HLRsp<Boolean>() {
                    @Override
                    public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                        dismiss();
                        jumpToGoodsPublish();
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

    public void jumpToGoodsPublish() {
        List<ImageMd> imgs = md.trimAdd();
        // The view receives HLConstant._ID, not the goods id, along with the list without the ADD
        // entry and the detail; an empty list yields the at-least-one-picture message instead.
        if (CollectsUtil.isNotEmpty(imgs) && imgs.size() >0) {
            view.jumpToGoodsPublish(HLConstant._ID, md.trimAdd(), md.getDetail());
        } else {
            view.showMessage(ResUtile.X2RString(R.string.qz_less_one_picture));
        }
    }
    public void jumpToCategory() {
        List<ImageMd> imgs = md.trimAdd();
        // Same gate as goods publishing: at least one real image is required.
        if (CollectsUtil.isNotEmpty(imgs) && imgs.size() >0) {
            view.jumpToCategory(HLConstant._ID, md.trimAdd(), md.getDetail());
        } else {
            view.showMessage(ResUtile.X2RString(R.string.qz_less_one_picture));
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
        md.removeImg(httpPath);
    }

    private void dismiss() {
        stopProgressDialog();
    }
}
