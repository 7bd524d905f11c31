/*
 * Drives the personal-center screen. getUserDetail loads the current user's detail, fills the view
 * and caches it in userDetail, and later calls read or patch that cached copy. updateHead is a
 * two-stage chain: it uploads the image file, records the returned remote path with the account
 * service, then updates the saved SimpleUser, the application's face URL and the IM cache. A
 * second constructor serves the message-center fragment and requests its unread-message tips at
 * once.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.user;

import android.content.Context;
import android.view.Gravity;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.widget.dialog.LoadingDialog;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.service.user.IAccountService;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.domain.vo.user.SimpleUser;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserDetail;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserNewMassege;
import com.dordania.android.meiliao.buyer.ui.view.fragment.system.MessageCenterFragment;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IUserInfoView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;
import com.dordania.android.meiliao.buyer.util.rong.IM;

import in.srain.cube.request.JsonData;

/**
 * Presenter：个人中心信息
 */
public class UserInfoPresenter {
    private IAccountService accountService;
    private UserDetail userDetail;
    /**
     * Assigned only by the IUserInfoView constructor, so the methods that call view work only on
     * presenters built that way.
     */
    private IUserInfoView view;
    /**
     * Assigned only by the fragment constructor and read only by the message-tip callbacks.
     */
    private MessageCenterFragment msgView;

    public UserInfoPresenter(IUserInfoView view, Context context) {
        this.view = view;
        accountService = new AccountService();
    }

    /**
     * Starts the unread-tips request straight away; no profile view is set on this path.
     */
    public UserInfoPresenter(MessageCenterFragment view, Context context) {
        accountService = new AccountService();
        getNewMassege(context);
        this.msgView = view;
    }

    private UserNewMassege mMassege;

    /**
     * Uses the id from getUser_2 rather than userId(). A non-null reply becomes the cached
     * userDetail that the setters and jumpToUpdate depend on.
     */
    public void getUserDetail(final Context context) {
        accountService.getDetailInfo(context, HLApplication.getInstance().getUser_2().getUserId(), new HLRsp<UserDetail>() {
            @Override
            public void onSuccess(JsonData raw, UserDetail data) {
                if (data != null) {
                    userDetail = data;
                    view.setAddress(data.getAds());
                    // An empty position shows the fill-in placeholder. Both branches apply the
                    // same right gravity and normal text colour, so only the text differs; company
                    // follows the same pattern.
                    if (TextUtils.isNotEmpty(data.getPosition())) {
                        view.setJobGrivty(Gravity.RIGHT, context.getResources().getColor(R.color.text_normal));
                        view.setJob(data.getPosition());
                    } else {
                        view.setJob(ResUtile.X2RString(R.string.go_to_fill_in));
                        view.setJobGrivty(Gravity.RIGHT, context.getResources().getColor(R.color.text_normal));
                    }
                    if (TextUtils.isNotEmpty(data.getCompany())) {
                        view.setCompanytGrivty(Gravity.RIGHT, context.getResources().getColor(R.color.text_normal));
                        view.setCompany(data.getCompany());
                    } else {
                        view.setCompany(ResUtile.X2RString(R.string.go_to_fill_in));
                        view.setCompanytGrivty(Gravity.RIGHT, context.getResources().getColor(R.color.text_normal));
                    }
                    view.setHead(data.getUserFace());
                    view.setName(data.getNickName(), HLApplication.getInstance().userMobile());
                    // Also stores the nickname in the application, which updateHead later reads
                    // back through userNick for the IM refresh.
                    HLApplication.getInstance().setNickName(data.getNickName());
                    view.showEmpty(false);
                } else {
                    view.showMessage(ResUtile.X2RString(R.string.qz_get_msg_failed));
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

    /**
     * Requires an earlier successful getUserDetail, since userDetail is assigned only there and is
     * dereferenced here. The same holds for setCompany and setJob.
     */
    public void setAddress(Address ads) {
        userDetail.setAddress(ads.getDetail());
        userDetail.setProvince(ads.getProvinceName());
        userDetail.setCity(ads.getCityName());
        view.setAddress(ads);
    }

    public void setCompany(String com) {
        userDetail.setCompany(com);
        view.setCompany(com);

    }

    public void setJob(String job) {
        userDetail.setPosition(job);
        view.setJob(job);
    }

    /**
     * The loading dialog stays up across both network stages. It is dismissed on each exit: upload
     * failure, head-update failure or success.
     */
    public void updateHead(final Context context, final String filePath) {
        final LoadingDialog dialog = new LoadingDialog.Builder(context).setTitle(context.getString(R.string.qz_update)).create();
        dialog.show();
        // Stage one uploads the local file under the userface key, and its result supplies
        // httpPath for stage two.
        UpLoadHelper.getInstance("userface").upImage(filePath, new HLRsp<UpLoadHelper.UpRet>() {
            @Override
            public void onSuccess(JsonData raw, final UpLoadHelper.UpRet data) {
                accountService.updateHead(HLApplication.getInstance().userId(), data.httpPath, new HLRsp<Boolean>() {
                    @Override
                    public void onSuccess(JsonData raw, Boolean data1) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // The remote path goes into the persisted SimpleUser and the application
                        // before the IM refresh, which reads userFace back from the application.
                        SimpleUser user = SimpleUser.onGet(context);
                        if (user != null) {
                            user.setHeadUrl(data.httpPath);
                            user.onSave(context);
                        }
                        HLApplication.getInstance().setUserFace(data.httpPath);
                        userDetail.setUserFace(filePath);
                        view.setHead(data.filePath);
                        IM.getInstance().refreshUserInfoCache(HLApplication.getInstance().userId(),
                                HLApplication.getInstance().userNick(),
                                HLApplication.getInstance().userFace()
                        );
                        view.onUpdateSuccess();
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        // If the upload succeeded but recording it failed, the dialog closes with
                        // the icon-failure text and no local state changes.
                        view.showMessage(ResUtile.X2RString(R.string.qz_update_icon_failed));
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(context.getString(R.string.qz_upload_failed));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Does nothing until the user detail has loaded. An unrecognised type falls back to the
     * company editor.
     */
    public void jumpToUpdate(String type) {
        if (userDetail != null) {

            switch (type) {
                case "update.address":
                    view.jumpToUpdateAddress(userDetail.getAds());
                    break;
                case "update.company":
                    view.jumpToUpdateCompany(userDetail.getCompany());
                    break;
                case "update.job":
                    view.jumpToUpdateJob(userDetail.getPosition());
                    break;
                default:
                    view.jumpToUpdateCompany(userDetail.getCompany());
                    break;
            }
        }
    }

    /**
     * Passes the tips value to the fragment as text. A reply with no body shows the server's msg
     * field instead.
     */
    private void getNewMassege(final Context context) {
        accountService.createNewMassege(context, HLApplication.getInstance().getUser_2() .getUserId(), new HLRsp<UserNewMassege>() {
            @Override
            public void onSuccess(JsonData raw, UserNewMassege data) {
                if (data != null) {
                    if (com.dlit.tool.util.bossonz.TextUtils.isNotEmpty(String.valueOf(data.getTips()))) {
                        msgView.initNewMassege(data.getTips() + "");
                    }
                } else {
                    msgView.showMessage(raw.optString("msg"));
                }
            }

            @Override
            public void onFailure(HttpError error) {
                msgView.showMessage(error.getMsg());
            }
        });

    }
}
