/*
 * Sends account requests to the server through JsonRequest and turns each reply into a typed HLRsp
 * callback. Most change requests go through post, which shows the base class's progress dialog,
 * closes it when the request ends, and reports true or the server's message. Fetches follow the
 * same pattern but parse one field of the reply. Short profiles from login and getShortInfo go
 * into the static USERS map, which getUserInfoByUserId reads for chat and fills in the background
 * for unknown ids. autoLogin replays the saved phone and password through login and then opens the
 * chat connection.
 */
package com.dordania.android.meiliao.buyer.domain.service.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.base.ServiceBase;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SampleSetInfo;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.domain.vo.user.SimpleUser;
import com.dordania.android.meiliao.buyer.domain.vo.user.User;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserDetail;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserInfo;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserNewMassege;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.cube.JsonRequest;
import com.dordania.android.meiliao.buyer.util.cube.RequestParams;
import com.dordania.android.meiliao.buyer.util.rong.IM;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;
import in.srain.cube.request.RequestMethod;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 账户相关服务: login, registration, SMS codes, passwords, profile, feedback and settings.
 * A Boolean result is true on success; a refusal by the server arrives as onFailure with its msg.
 */
public class AccountService extends ServiceBase implements IAccountService {

    /**
     * Short profiles fetched so far (and the logged-in user), for the chat's user lookups.
     */
    private static final Map<Integer, UserInfo> USERS =
            Collections.synchronizedMap(new HashMap<Integer, UserInfo>());

    /**
     * Logs in again with the phone and password saved by the last login; does nothing when none
     * is saved. On success the user is set, chat connects and the screens are told to refresh.
     */
    @Override
    public void autoLogin(final Context context) {
        SimpleUser simpleUser = SimpleUser.onGet(context);
        // Any missing part means there is no earlier login to replay.
        if (simpleUser == null || simpleUser.getPhone() == null || simpleUser.getPwd() == null) {
            return;
        }
        // The null context means show skips the dialog, so auto login runs without one. Passing
        // true makes login connect chat after this callback.
        login(null, simpleUser.getPhone(), simpleUser.getPwd(), true, new HLRsp<UserInfo>() {
            @Override
            public void onSuccess(JsonData jsonData, UserInfo user) {
                if (user != null) {
                    // The user id as text becomes the key for stored message counts; user 42 gives
                    // "42".
                    HLConstant.SAVE_MESSAGECOUNT_KEY = "" + user.getUserId();
                    HLApplication.getInstance().setUser(user);
                    // Screens listening for this broadcast reload the user's details.
                    context.sendBroadcast(HLIntent.updateInfo());
                }
            }

            @Override
            public void onFailure(HttpError he) {
                Logger.d("AccountService", "autoLogin failed: " + he.getMsg());
            }
        });
    }

    /**
     * The user comes from the "user" field; with autoLogin the chat connection is opened too.
     */
    @Override
    public void login(Context context, String account, String password, final boolean autoLogin, final HLRsp<UserInfo> rsp) {
        RequestParams params = new RequestParams();
        params.add("userMobile", account).add("password", password);
        // ServiceBase.startProgressDialog returns at once for a null context, so only logins
        // started from a screen show the dialog.
        show(context, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("user/login", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // The dialog is closed before the callback runs, so the callback is free to open
                // its own dialog or screen.
                dismiss();
                if (isSuccess(jsonData)) {
                    UserInfo user = JsonUtil.fromJson(jsonData.optString("user"), UserInfo.class);
                    if (user != null && user.getUserId() != null) {
                        // Cached so chat lookups for this id are answered without a request.
                        USERS.put(user.getUserId(), user);
                    }
                    rsp.onSuccess(jsonData, user);
                    // After the caller has set the user, so the chat token carries his name and face.
                    if (autoLogin && user != null && user.getUserId() != null) {
                        connectIM(user.getUserId());
                    }
                } else {
                    // A refusal carries the server's msg, or the generic text when there is none.
                    // A transport failure below reports HttpError.HTTP instead.
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    private void connectIM(Integer userId) {
        IM.getInstance().connect(userId, new HLRsp<Boolean>() {
            @Override
            public void onSuccess(JsonData jd, Boolean bean) {
                Logger.d("AccountService", "IM connected");
            }

            @Override
            public void onFailure(HttpError he) {
                Logger.d("AccountService", "IM connect failed: " + he.getMsg());
            }
        });
    }

    /**
     * The register screen passes (province, city, county, IMEI, model, phone, password), in that
     * order: the phone verified in step one is the user name. The new user comes from "user".
     */
    @Override
    public void register(Context context, String province, String city, String county, String imei,
            String model, String userMobile, String password, final HLRsp<User> rsp) {
        RequestParams params = new RequestParams();
        params.add("userMobile", userMobile).add("password", password)
                .add("province", province).add("city", city).add("county", county)
                .add("imei", imei).add("model", model);
        show(context, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest("user/register", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                if (isSuccess(jsonData)) {
                    // The new user is passed on unchanged. Unlike at login, it is neither cached
                    // nor used to connect chat.
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("user"), User.class));
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }

    @Override
    public void getShortInfo(Context context, Integer userId, final HLRsp<UserInfo> rsp) {
        RequestParams params = new RequestParams().add("userId", userId);
        // An empty message still shows the dialog, only without text.
        show(context, "");
        new JsonRequest("user/getShortInfo", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                if (isSuccess(jsonData)) {
                    UserInfo user = JsonUtil.fromJson(jsonData.optString("user"), UserInfo.class);
                    if (user != null && user.getUserId() != null) {
                        // This is the path that fills USERS for getUserInfoByUserId's background
                        // fetches.
                        USERS.put(user.getUserId(), user);
                    }
                    rsp.onSuccess(jsonData, user);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    @Override
    public void getDetailInfo(Context context, Integer userId, final HLRsp<UserDetail> rsp) {
        RequestParams params = new RequestParams().add("userId", userId);
        show(context, "");
        new JsonRequest("user/getDetail", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                dismiss();
                if (isSuccess(jsonData)) {
                    // Detailed profiles are not cached, so each call goes to the server.
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.optString("user"), UserDetail.class));
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    @Override
    public void updatePwd(Context context, Integer userId, String oldPwd, String newPwd, HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("oldPwd", oldPwd).add("newPwd", newPwd);
        // post sends the old and new passwords as they are given.
        post(context, "user/updatePwd", params, rsp);
    }

    /**
     * The server accepts it only for a phone whose "find" code was validated just before.
     */
    @Override
    public void resetPwd(Context context, String phone, String newPwd, HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userMobile", phone).add("newPwd", newPwd);
        // Only the phone identifies the account here; no user id is sent.
        post(context, "user/resetPwd", params, rsp);
    }

    @Override
    public void updateHead(Integer userId, String headUrl, HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("userFace", headUrl);
        // No context is passed, so no dialog shows for this change.
        post(null, "user/updateHead", params, rsp);
    }

    @Override
    public void updateNick(Context context, Integer userId, String nick, HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("nickName", nick);
        post(context, "user/updateNick", params, rsp);
    }

    @Override
    public void updateCompany(Context context, Integer userId, String company, HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("company", company);
        post(context, "user/updateCompany", params, rsp);
    }

    @Override
    public void updateJob(Context context, Integer userId, String job, HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userId", userId).add("position", job);
        post(context, "user/updateJob", params, rsp);
    }

    @Override
    public void updateAddress(Context context, Integer userId, Address address, HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        // Address fields map to the server's names: province, city, region name as "county" and
        // detail as "address".
        params.add("userId", userId).add("province", address.getProvinceName())
                .add("city", address.getCityName()).add("county", address.getRegName())
                .add("address", address.getDetail());
        post(context, "user/updateAddress", params, rsp);
    }

    /**
     * The address screen passes the shop id first, then the user id.
     */
    @Override
    public void updateShopAddress(Context context, Integer shopId, Integer userId, Address address, HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        // The same address fields as updateAddress, with the detail sent as "shopAddress" and
        // keyed by shop as well as user.
        params.add("shopId", shopId).add("userId", userId)
                .add("province", address.getProvinceName()).add("city", address.getCityName())
                .add("county", address.getRegName()).add("shopAddress", address.getDetail());
        post(context, "shop/updateAddress", params, rsp);
    }

    /**
     * The sample settings screen passes the shop id first, then the user id.
     */
    @Override
    public void updateSetting(Integer shopId, Integer userId, SampleSetInfo info, HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("shopId", shopId).add("userId", userId);
        // Without settings only the two ids are sent.
        if (info != null) {
            params.add("express", info.getExpress()).add("isClose", info.getIsClose())
                    .add("ruleDesc", info.getRuleDesc()).add("samplePrice", info.getSamplePrice());
        }
        post(null, "sampleSetting/update", params, rsp);
    }

    /**
     * True once the server answered; the caller reads "isEnabled" (1 when the profile is complete
     * enough for picture search) from the reply itself.
     */
    @Override
    public void getVerifyInfo(Context context, Integer userId, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams().add("userId", userId);
        // Runs without a dialog.
        new JsonRequest("user/getVerifyInfo", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    // The result is always true here; the flag itself stays in jsonData.
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * The feedback screen passes (content, contact, type, pictures), in that order; pictures are
     * joined with "|".
     */
    @Override
    public void createFeedBack(Context context, Integer userId, String content, String contact, String type, String pics, HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        // pics is sent exactly as given, already joined by the caller.
        params.add("userId", userId).add("content", content).add("contact", contact)
                .add("type", type).add("pics", pics);
        post(context, "feedback/add", params, rsp);
    }

    /**
     * @param type "reg" for registration, "find" for a forgotten password
     */
    @Override
    public void sendSmsCode(String phone, String type, HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userMobile", phone).add("type", type);
        // Sent without a dialog, like updateHead.
        post(null, "sms/send", params, rsp);
    }

    @Override
    public void validateSmsCode(Context context, String phone, String code, String type, HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams();
        params.add("userMobile", phone).add("code", code).add("type", type);
        post(context, "sms/validate", params, rsp);
    }

    /**
     * Both callers read the result as "the phone is free": true when no account uses it yet.
     */
    @Override
    public void existsPhone(String phone, final HLRsp<Boolean> rsp) {
        RequestParams params = new RequestParams().add("userMobile", phone);
        new JsonRequest("user/existsPhone", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    // The answer is inverted. {"code":1,"exists":true} gives false because the
                    // phone is taken. A reply with no "exists" gives true, because optBoolean then
                    // returns false.
                    rsp.onSuccess(jsonData, !jsonData.optBoolean("exists"));
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * The logged-in user or a user whose short profile was fetched before; null otherwise, and
     * the profile is then fetched so that a later lookup finds it.
     */
    @Override
    public UserInfo getUserInfoByUserId(Integer userId) {
        if (userId == null) {
            return null;
        }
        // The logged-in user is checked first, so his own profile is never fetched.
        UserInfo me = HLApplication.getInstance().getUser_2();
        if (userId.equals(me.getUserId())) {
            return me;
        }
        // USERS is a synchronized map, so each read and write from the chat thread and the main
        // thread is atomic.
        UserInfo user = USERS.get(userId);
        if (user == null) {
            final Integer id = userId;
            // The chat may ask from its own thread; requests are started from the main one.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Null context, so no dialog. The callbacks are empty because getShortInfo
                    // does the caching itself.
                    getShortInfo(null, id, new HLRsp<UserInfo>() {
                        @Override
                        public void onSuccess(JsonData jd, UserInfo bean) {
                        }

                        @Override
                        public void onFailure(HttpError he) {
                        }
                    });
                }
            });
        }
        return user;
    }

    /**
     * The whole reply is the result: "tips" is the number of new messages.
     */
    @Override
    public void createNewMassege(Context context, Integer userId, final HLRsp<UserNewMassege> rsp) {
        RequestParams params = new RequestParams().add("userId", userId);
        new JsonRequest("user/getNewMessage", new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                if (isSuccess(jsonData)) {
                    // The whole reply is parsed rather than one field, so UserNewMassege reads
                    // top-level keys such as "tips".
                    rsp.onSuccess(jsonData, JsonUtil.fromJson(jsonData.toString(), UserNewMassege.class));
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.GET).setParams(params).send();
    }

    /**
     * Posts a change; true on success, the server's msg on refusal. With a context the progress
     * dialog shows meanwhile.
     */
    private void post(Context context, String file, RequestParams params, final HLRsp<Boolean> rsp) {
        // The dialog belongs to this service instance and is shared by all its requests. Any
        // request that finishes closes it, even one shown for another request that is still
        // running.
        show(context, ResUtile.X2RString(R.string.qz_post));
        new JsonRequest(file, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData jsonData) {
                // The dialog is closed on both the success and failure paths before the callback
                // runs.
                dismiss();
                if (isSuccess(jsonData)) {
                    // Only success or failure is reported; the reply is passed along for callers
                    // that need its other fields.
                    rsp.onSuccess(jsonData, true);
                } else {
                    rsp.onFailure(error(jsonData));
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                dismiss();
                rsp.onFailure(HttpError.HTTP);
            }
        }).setMethod(RequestMethod.POST).setParams(params).send();
    }
}
