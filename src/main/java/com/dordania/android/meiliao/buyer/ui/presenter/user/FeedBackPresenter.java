/*
 * Drives the feedback screen: it keeps the chosen problem type and the attached images in a
 * FeedBackMd, uploads local images, and posts the feedback text, contact and image URLs through
 * the account service. The constructor fills the view with the local parent categories and the
 * current image list, so the view must accept these calls before the presenter is returned.
 * Sending starts at submit. If every image already has an uploaded path it posts at once;
 * otherwise uploadImage runs first, and the upload callback that completes the set calls
 * onFeedBack. Results and errors reach the user only through view.showMessage.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.user;

import android.content.Context;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dlit.tool.util.bossonz.validate.Validator;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.local.LocalService;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.service.user.IAccountService;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.model.user.FeedBackMd;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IFeedBackView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;

import in.srain.cube.request.JsonData;

import java.util.List;

public class FeedBackPresenter {
    private final FeedBackMd feedBackMd;
    private final LocalService localService;
    private IAccountService accountService;
    private IFeedBackView view;
    private Context context;

    public FeedBackPresenter(IFeedBackView view, Context context) {
        this.context = context;
        this.view = view;
        accountService = new AccountService();
        localService = new LocalService();
        feedBackMd = new FeedBackMd();
        getCategoryList();
        view.FeedBackImagePics(feedBackMd.getImgMds());
    }

    public void submit() {
        if (feedBackMd.uploadSuccess()) {
            onFeedBack();
        } else {
            uploadImage();
        }
    }

    /**
     * Validates the form first, and nothing is sent if onCheck fails. On the upload path this
     * check runs only after the images have been uploaded.
     */
    public void onFeedBack() {
        if (onCheck()) {
            accountService.createFeedBack(context, HLApplication.getInstance().userId(), view.getContent(), view.getContact(), feedBackMd.getTypeName(), feedBackMd.getProductPics(), new HLRsp<Boolean>() {

                @Override
                public void onSuccess(JsonData data, Boolean bool) {
                    if (bool) {
                        view.showMessage(context.getString(R.string.feed_success));
                        view.onSuccess();
                    } else {
                        view.showMessage(context.getString(R.string.feed_fail));
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    view.showMessage(error.getMsg());
                }
            });
        }
    }

    /**
     * Checks fields in a fixed order and reports only the first problem: empty content, content
     * outside 1 to 500 characters, empty contact, then a contact that fails the mobile-number
     * check. Returns true only when all pass.
     */
    private boolean onCheck() {
        boolean isNot = false;
        if (TextUtils.isEmpty(view.getContent())) {
            view.showMessage(context.getString(R.string.feed_content));
        } else if (!Validator.checkLength(view.getContent(), 1, 500)) {
            view.showMessage(context.getString(R.string.feed_content_length));
        } else if (TextUtils.isEmpty(view.getContact())) {
            view.showMessage(context.getString(R.string.feed_phone_number));
        } else if (!Validator.checkMobile(view.getContact())) {
            view.showMessage(context.getString(R.string.feed_phone_check));
        } else {
            isNot = true;
        }
        return isNot;
    }

    public void getCategoryList() {
        List<Category> categories = localService.localGetParent();
        view.FeedBackProblemTag(categories);
    }

    public void jumpToImageBrowser(int position) {
        view.jumpToImageBrowser(feedBackMd.getImgMds(), position);
    }

    public void jumpToSelectImage() {
        view.jumpToSelectImage(feedBackMd.getImgMds());
    }

    /**
     * pics is a JSON array of ImageMd objects; the parsed entries are appended to the model
     * without refreshing the view.
     */
    public void setJsonImage(String pics) {
        List<ImageMd> imageMdList = JsonUtil.fromJsonList(pics, ImageMd.class);
        feedBackMd.addImage(imageMdList);
    }


    public void addImage(String filepath) {
        feedBackMd.addImage(new ImageMd(null, filepath));
    }

    public void settypeName(String name) {
        feedBackMd.setTypeName(name);
    }

    /**
     * Unlike the add methods, removal pushes the updated image list back to the view.
     */
    public void removeImg(String sdkPath) {
        feedBackMd.removeImg(sdkPath);
        view.FeedBackImagePics(feedBackMd.getImgMds());
    }

    public void uploadImage() {
        if (CollectsUtil.isNotEmpty(feedBackMd.getImgMds())) {
            for (final ImageMd e : feedBackMd.getImgMds()) {
                // Skips empty paths and the ImageMd.ADD marker value; every other image with a
                // local path is uploaded, each with its own callback.
                if (TextUtils.isNotEmpty(e.getSdkPath()) && !e.getSdkPath().equals(ImageMd.ADD)) {
                    UpLoadHelper.getInstance("feed").upImage(e.getSdkPath(), new HLRsp<UpLoadHelper.UpRet>() {
                        @Override
                        public void onSuccess(JsonData data, UpLoadHelper.UpRet ret) {
                            // Completion is sampled before and after storing this URL. Only the
                            // callback that turns the set from incomplete to complete calls
                            // onFeedBack, so the feedback is posted once.
                            boolean alreadyComplete = feedBackMd.uploadSuccess();
                            e.setHttpPath(ret.httpPath);
                            if (!alreadyComplete && feedBackMd.uploadSuccess()) {
                                onFeedBack();
                            }
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            view.showMessage(error.getMsg());
                        }
                    });
                }
            }
        }
    }
}
