/*
 * Presenter for a form that publishes a new stock requirement or edits an existing one, with the
 * form state held in a PublishMd. The constructor either shows a blank form or fetches the
 * existing requirement. detailToMd then fills the model and view from it, and a stored voice clip
 * is downloaded for playback. onPublish copies the view into the model and validates it. It then
 * either sends the requirement at once or starts the image and voice uploads, and each upload
 * callback checks md.success() before sending. A shared LoadingDialog covers the submit and is
 * dismissed and nulled in each final callback. upVoiceSdkUrl tracks which local recording has
 * already been uploaded.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.stock;

import android.content.Context;

import com.dlit.tool.ui.base.model.CheckModel;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.widget.dialog.LoadingDialog;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.local.ILocalService;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.domain.service.stock.IStockService;
import com.dordania.android.meiliao.buyer.domain.service.stock.StockService;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.DownLoadVoice;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockDetail;
import com.dordania.android.meiliao.buyer.ui.model.shop.PublishMd;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IPublishView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.qiniu.DownLoadHelper;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class PublishPresenter {
    private IPublishView view;
    private IStockService stockService;
    private ILocalService localService;
    private Context context;
    private PublishMd md;
    private LoadingDialog dialog;
    /**
     * Local path of the last voice recording uploaded successfully. uploadVoice skips a path equal
     * to it, and onRemoveVoice clears it.
     */
    private String upVoiceSdkUrl;

    /**
     * stockId is dereferenced by equals below, so it must be non-null.
     */
    public PublishPresenter(Context context, IPublishView view, Integer stockId) {
        this.view = view;
        stockService = new StockService();
        localService = new LocalService();
        this.context = context;
        md = new PublishMd();
        md.setUnits(localService.localGetUnit());
        // The unit list comes from local storage, and no unit is preselected for a new
        // requirement.
        view.setUnits("", md.getUnits());

        view.setContact(HLApplication.getInstance().userMobile());
        // A stockId equal to HLConstant._ID selects the blank new-requirement form; any other id
        // is loaded from the server.
        if (stockId.equals(HLConstant._ID)) {
            view.setVoiceUrl(null, 0);
            view.setPicUrl(md.getImgMds());
        } else {
            getStockDetail(stockId);
        }
    }

    public void onDeleteStock() {
        // In this class the requirement id is only assigned by detailToMd, so it comes from the
        // loaded detail.
        stockService.deleteStock(context, HLApplication.getInstance().userId(), md.getRequireId(), new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData data, Boolean success) {
                if (success) {
                    view.showMessage(ResUtile.X2RString(R.string.delete_success));
                    view.onDeleteSuccess(md.getRequireId());
                } else {
                    view.showMessage(ResUtile.X2RString(R.string.delete_failed));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

    /**
     * The model is refreshed from the view and validated before the dialog is shown, so a failed
     * check shows only its message.
     */
    public void onPublish() {
        setMd();
        CheckModel cm = md.onCheck();
        if (!cm.isCheck()) {
            view.showMessage(cm.getMsg());
        } else {
            dialog = new LoadingDialog.Builder(context).setTitle(ResUtile.X2RString(R.string.qz_post)).create();
            dialog.show();
            if (md.success()) {
                // A requirement id above zero means editing, so update is used; otherwise the
                // requirement is published as new.
                if (md.getRequireId() > 0) {
                    update();
                } else {
                    publish();
                }
            } else {
                // Both uploads start together, and each success callback checks md.success()
                // itself, so whichever upload completes the model triggers the send.
                uploadImage();
                uploadVoice();
            }
        }
    }

    private void uploadImage() {
        if (CollectsUtil.isNotEmpty(md.getImgMds())) {
            for (final ImageMd e : md.getImgMds()) {
                // Only local images are uploaded; blank paths, the ADD placeholder tile and images
                // that already hold a remote path are skipped.
                if (TextUtils.isNotEmpty(e.getSdkPath()) && !e.getSdkPath().equals(ImageMd.ADD) && !TextUtils.isNotEmpty(e.getHttpPath())) {
                    UpLoadHelper.getInstance("require").upImage(e.getSdkPath(), new HLRsp<UpLoadHelper.UpRet>() {
                        @Override
                        public void onSuccess(JsonData data, UpLoadHelper.UpRet upRet) {
                            e.setHttpPath(upRet.httpPath);
                            // The same check as in onPublish decides here between update and
                            // publish once md.success() reports true.
                            if (md.success()) {
                                if (md.getRequireId() > 0) {
                                    update();
                                } else {
                                    publish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            view.showMessage(error.getMsg());
                            // The dialog is dismissed only if still showing and is then nulled, so
                            // a later callback does not dismiss it twice.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    });
                }
            }
        }

    }

    private void uploadVoice() {
        final String sdkUrl = md.getVoiceSdkUrl();
        if (TextUtils.isNotEmpty(sdkUrl) && !sdkUrl.startsWith("http://") && !sdkUrl.equals(upVoiceSdkUrl)) {
            UpLoadHelper.getInstance("requiremedia").upVoice(sdkUrl, new HLRsp<UpLoadHelper.UpRet>() {
                @Override
                public void onSuccess(JsonData data, UpLoadHelper.UpRet upRet) {
                    md.setVoiceHttpUrl(upRet.httpPath);
                    // The path is recorded only after a successful upload, so a failed upload is
                    // tried again on the next submit.
                    upVoiceSdkUrl = sdkUrl;
                    if (md.success()) {
                        if (md.getRequireId() > 0) {
                            update();
                        } else {
                            publish();
                        }
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    view.showMessage(error.getMsg());
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
        }
    }

    /**
     * The dialog is closed before the result is reported. On success the view gets the server's
     * "requireId", falling back to the model's current id when that field is absent.
     */
    private void publish() {
        stockService.publishStock(md, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData data, Boolean success) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (success) {
                    view.showMessage(data.optString("msg"));
                    view.onSuccess(data.optInt("requireId", md.getRequireId()));
                } else {
                    view.showMessage(data.optString("msg"));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    /**
     * On success the view gets null instead of an id, since the requirement already exists.
     */
    private void update() {
        stockService.updateStock(md, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData data, Boolean success) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (success) {
                    view.showMessage(context.getString(R.string.qz_update_success));
                    view.onSuccess(null);
                } else {
                    view.showMessage(ResUtile.X2RString(R.string.qz_update_failed));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    /**
     * The JSON is parsed into a CategoryItem, and the view shows the category name taken from the
     * model.
     */
    public void setCategory(String json) {
        CategoryItem item = JsonUtil.fromJson(json, CategoryItem.class);
        md.setItem(item);
        view.setCategory(md.getCategoryName());
    }

    /**
     * Unlike addImage and setJsonImage, removal refreshes the picture list in the view at once.
     */
    public void removeImg(String url) {
        md.removeImg(url);
        view.setPicUrl(md.getImgMds());
    }

    /**
     * All three voice fields and upVoiceSdkUrl are cleared, so a new recording saved under the
     * same local path is uploaded again.
     */
    public void onRemoveVoice() {
        md.setVoiceUrl(null);
        md.setVoiceSdkUrl(null);
        md.setVoiceHttpUrl(null);
        upVoiceSdkUrl = null;
    }

    public void play() {
        // downLoadVoice is set only by the download success callback in getStockDetail. While it
        // is null, the qz_music_download message is shown instead of playing.
        if (md.getDownLoadVoice() != null) {
            if (md.getDownLoadVoice().success)
                view.play(md.getDownLoadVoice().path);
            else {
                view.showMessage(context.getString(R.string.qz_music_download_failed));
            }
        } else
            view.showMessage(context.getString(R.string.qz_music_download));
    }

    public void jumpToCategory() {
        view.jumpToCategory(md.getItem());
    }

    public void jumpToImageBrowser(int position) {
        view.jumpToImageBrowser(md.getImgMds(), position);
    }

    public void setJsonImage(String json) {
        List<ImageMd> list = JsonUtil.fromJsonList(json, ImageMd.class);
        md.addImage(list);
    }

    public void addImage(String localUrl) {
        md.addImage(new ImageMd(null, localUrl));
    }

    private void getStockDetail(Integer stockId) {
        stockService.getStockDetail(context, HLApplication.getInstance().userId(), stockId, new HLRsp<StockDetail>() {
            @Override
            public void onSuccess(JsonData data, StockDetail stockDetail) {
                if (stockDetail != null) {
                    detailToMd(stockDetail);
                    if (TextUtils.isNotEmpty(stockDetail.getVoiceUrl())) {
                        // A non-empty local path is stored as a successful download and an empty
                        // one as a failed download, so play can report either.
                        DownLoadHelper.getInstance().onDownLoad(stockDetail.getVoiceUrl(), new HLRsp<String>() {
                            @Override
                            public void onSuccess(JsonData data, String s) {
                                if (TextUtils.isNotEmpty(s)) {
                                    md.setDownLoadVoice(new DownLoadVoice(true, s));
                                } else {
                                    md.setDownLoadVoice(new DownLoadVoice(false, s));
                                    view.showMessage(ResUtile.X2RString(R.string.qz_music_download_failed));
                                }
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                view.showMessage(ResUtile.X2RString(R.string.qz_music_download_failed));
                            }
                        });
                    }
                    // The empty state is cleared as soon as the detail is applied, without waiting
                    // for the voice download.
                    view.showEmpty(false);
                } else {
                    view.showMessage(data.optString("msg"));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

    private void setMd() {
        // Only text fields, the voice path and the unit come from the view. The category and
        // images are set through their own methods.
        md.setMemo(view.getNote());
        md.setMobile(view.getPhone());
        md.setRequireNum(view.getRequireNum());
        md.setUserId(HLApplication.getInstance().userId());
        md.setVoiceSdkUrl(view.getVoiceUrl());
        md.setRequireUnit(view.getUnit());
        md.setRequireName(view.getRequireName());
    }

    private void setView() {
        view.setNote(md.getMemo());
        view.setContact(md.getMobile());
        view.setCategory(md.getCategoryName());
        view.setPicUrl(md.getImgMds());
        view.setRequireNum(md.getRequireNum());
        view.setUnits(md.getRequireUnit(), md.getUnits());
        view.setVoiceUrl(md.getVoiceUrl(), 0);
        view.setRequireName(md.getRequireName());
    }

    /**
     * The mobile number comes from the logged-in user rather than the detail, and the category
     * fields are rebuilt into a new CategoryItem. setView runs last so the form shows the whole
     * model.
     */
    private void detailToMd(StockDetail e) {
        md.setRequireId(e.getRequireId());
        md.setRequireUnit(e.getRequireUnit());
        md.setVoiceUrl(e.getVoiceUrl());
        md.setUserId(HLApplication.getInstance().userId());
        md.setRequireNum(e.getRequireNum());
        md.setRequireName(e.getRequireName());
        md.setMemo(e.getMemo());
        md.setMobile(HLApplication.getInstance().userMobile());
        if (TextUtils.isNotEmpty(e.getRequirePics())) {
            // split takes a regular expression, so the pipe separator is escaped.
            String[] pics = e.getRequirePics().split("\\|");
            if (CollectsUtil.isNotEmpty(pics)) {
                List<ImageMd> imageMds = new ArrayList<ImageMd>();
                for (String url : pics) imageMds.add(new ImageMd(url, null));
                // An ADD tile is appended after the remote images while there are fewer than
                // HLConstant.numGoodsPic of them. For example, "a|b" with a limit of 3 gives two
                // remote images and then the ADD tile.
                if (imageMds.size() < HLConstant.numGoodsPic) imageMds.add(imageMds.size(), new ImageMd(null, ImageMd.ADD));
                md.setImgMds(imageMds);
            }
        }
        CategoryItem item = new CategoryItem();
        item.setCategoryId(e.getCategoryId());
        item.setCategoryName(e.getCategoryName());
        item.setProps(e.getRequireProps());
        md.setItem(item);
        setView();
    }

    /**
     * The current image list, including any ADD tile, is handed to the view's image picker.
     */
    public void jumpToSelectImage() {
        view.jumpToSelectImage(md.getImgMds());
    }
}
