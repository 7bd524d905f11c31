/*
 * Presents the picture-editing screen for fabric goods: it builds a picture list from the JSON
 * string given at construction, lets the view add, remove and browse pictures, and saves them. The
 * constructor reads either a plain picture list or a goods detail whose pictures are copied in,
 * then hands the list to the view. Saving uploads each local picture that lacks a remote path
 * through UpLoadHelper. Once md reports every upload done, it posts the paths to the shop service
 * and moves on to goods publishing. One lazily created progress dialog spans the upload and save
 * steps and is closed on success or on any failure.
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

/**
 * 布料添加图片<p>
 */

public class ShopBuLiaoPicEditPresenter {
    private IShopPicView view; //处理逻辑层面的接口
    private ShopPicEditMd md; //数据操作层面的接口
    private Context context; //上下文
    private IShopService shopService; //有关店铺的具体逻辑实现
    /**
     * Created on first show and reset to null on close, so each save run gets a fresh dialog
     * carrying its message.
     */
    private CustomProgressDialog progressDialog = null; //加载对话框


    public ShopBuLiaoPicEditPresenter(Context context, IShopPicView view, String pics, Integer productType) {
        this.view = view;
        this.context = context;
        md = new ShopPicEditMd();
        // When productType equals HLConstant._ID, pics is read as a JSON list of ImageMd. Any
        // other value means pics holds a GoodsEditDetail, and productType is stored as its product
        // id.
        if (productType.equals(HLConstant._ID)) { //直接进行上传图片
            List<ImageMd> imageMds = JsonUtil.fromJsonList(pics, ImageMd.class);
            md.setMds(imageMds);
        } else { //过渡到商品上传
            GoodsEditDetail detail = JsonUtil.fromJson(pics, GoodsEditDetail.class);
            md.setDetail(detail);
            if (detail != null) {
                detail.setProductId(productType);
                List<ImageMd> list = new ArrayList<>();
                if (CollectsUtil.isNotEmpty(detail.getProductPics())) {
                    for (GoodsPic pic : detail.getProductPics()) {
                        // Existing pictures carry their URL in the first constructor argument;
                        // local paths and the ADD marker use the second.
                        ImageMd md = new ImageMd(pic.getProductPicUrl(), null);
                        list.add(md);
                    }
                }

                // 如果图片超过numGoodsPic张，不显示添加按钮
                if (list.size() <= HLConstant.numGoodsPic) {
                    // The size check runs before the placeholder is appended, so a list holding
                    // exactly numGoodsPic pictures still gets one and ends with numGoodsPic + 1
                    // entries.
                    list.add(new ImageMd(null, ImageMd.ADD));
                }

                md.setMds(list);
            }


        }
        shopService = new ShopService();
        // If the detail parsed to null, md's list was not set here, so the view receives whatever
        // ShopPicEditMd holds by default.
        view.setList(md.getMds());
    }

    // 开始加载进度框
    private void startProgressDialog(String msg) {
        if (progressDialog == null) { //进行进度条动画显示
            progressDialog = CustomProgressDialog.createDialog(context);
            // The message is set only when the dialog is created; a later call with another
            // message reuses the visible dialog unchanged.
            progressDialog.setMessage(msg, 0);
        }
        progressDialog.show();
    }
    // 关闭进度框
    private void stopProgressDialog() {
        if (progressDialog != null) { //数据加载完毕进行进度条隐藏
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    //上传图片并保存店铺图片
    public void onUpdateShopPic() {
        if (!md.hasPic()) {
            view.showMessage(context.getString(R.string.qz_less_one_picture));
        } else {
            startProgressDialog(ResUtile.X2RString(R.string.qz_post));
            // If every picture already has a remote path, the save goes straight to the server
            // with no upload.
            if (md.uploadSuccess()) {
                update();
            } else if (CollectsUtil.isNotEmpty(md.trimAdd())) {
                for (final ImageMd e : md.getMds()) {
                    // Only real local pictures are uploaded: the ADD placeholder and pictures that
                    // already have a remote path are skipped. A retry after a failed upload
                    // therefore sends just the ones still missing.
                    if (TextUtils.isNotEmpty(e.getSdkPath())&&!e.getSdkPath().equals(ImageMd.ADD)&&!TextUtils.isNotEmpty(e.getHttpPath())) {
                        UpLoadHelper.getInstance("product").upImage(e.getSdkPath(), new HLRsp<UpLoadHelper.UpRet>() {

                            @Override
                            public void onSuccess(JsonData jsonData, UpLoadHelper.UpRet upRet) {
                                // Storing the remote path on the shared ImageMd is what lets
                                // md.uploadSuccess() turn true; update() runs from whichever
                                // callback completes the set.
                                e.setHttpPath(upRet.httpPath);
                                if (md.uploadSuccess()) { //图片上传成功，将路径保存到服务器
                                    update();
                                }
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                // One failed upload closes the dialog and shows the error; uploads
                                // started in the same pass are not cancelled here.
                                dismiss();
                                view.showMessage(error.getMsg());
                            }
                        });
                    }
                }
            } else {
                // Reached when md reports pictures yet trimAdd() returns none, so the user is
                // asked for at least one picture.
                view.showMessage(ResUtile.X2RString(R.string.qz_less_one_picture));
            }
        }
    }
    //修改店铺图片
    private void update() {
        // Sends md.getPics() for the current user and shop. Both outcomes close the dialog first:
        // success moves on to goods publishing, and failure shows the server message.
        shopService.updateShopPic(HLApplication.getInstance().userId(),HLApplication.getInstance().shopId(),md.getPics(), new HLRsp<Boolean>() {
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

    //跳到图片浏览界面
    public void jumpToImgBrowser(int pos) {
        view.jumpToImgBrowser(pos, md.trimAdd());
    }
    //跳到商品发布页面
    public void jumpToGoodsPublish() {
        view.jumpToGoodsPublish(HLConstant._ID, md.trimAdd(), md.getDetail());
    }
    //图片多于3张时跳到种类选择页面
    public void jumpToCategory() {
        List<ImageMd> imgs = md.trimAdd();
        // Navigation happens only with more than three pictures: four pass, three do nothing, and
        // a null or empty list also does nothing.
        if (CollectsUtil.isNotEmpty(imgs)&&imgs.size()>3) {
            view.jumpToCategory(HLConstant._ID, md.trimAdd(), md.getDetail());
        }
    }
    //跳转到图片添加界面
    public void jumpToImgSelect() {
        view.jumpToImgSelect(md.trimAdd());
    }

    public void addImg(List<ImageMd> list) {
        md.addImage(list);
    }
    public void addImg(String imgPath) {
        md.addImage(new ImageMd(null, imgPath));
    }
    public List<ImageMd> getMds() {
        return md.getMds();
    }
    public void removeImg(String url) {
        md.removeImg(url);
    }

    private void dismiss() {
        stopProgressDialog();
    }
}
