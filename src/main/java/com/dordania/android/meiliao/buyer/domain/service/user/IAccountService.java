/*
 * Declares the account operations the buyer app needs: login and automatic login, registration,
 * short and detailed profile fetches, and password change and reset. It also covers single-field
 * profile updates, delivery and shop addresses, notification settings, feedback, SMS code sending
 * and checking, and a phone-existence check. Almost every method hands its result to an HLRsp
 * callback instead of returning it. The exceptions are autoLogin, which takes no callback, and
 * getUserInfoByUserId, which returns a UserInfo directly. Some methods take an Android Context and
 * others, such as updateHead, updateSetting, sendSmsCode and existsPhone, do not.
 */
package com.dordania.android.meiliao.buyer.domain.service.user;

import android.content.Context;

import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.vo.shop.SampleSetInfo;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.domain.vo.user.User;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserDetail;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserInfo;
import com.dordania.android.meiliao.buyer.domain.vo.user.UserNewMassege;

/**
 * Implementations choose transport and storage; callers depend only on these signatures and on the
 * result type each callback carries.
 */
public interface IAccountService {

    /**
     * 自动登录
     */
    void autoLogin(Context context);
    /**
     * 登录
     */
    void login(Context context, String account, String password, boolean autoLogin, HLRsp<UserInfo> rsp);

    /**
     * 注册
     */
    void register(Context context, String phone, String pwd, String smsCode, String referrer, String nickName, String company, String job, HLRsp<User> rsp);

    /**
     * 获取用户基本信息
     */
    void getShortInfo(Context context, Integer userId, HLRsp<UserInfo> rsp);
    /**
     * 获取用户详细信息
     */
    void getDetailInfo(Context context, Integer userId, HLRsp<UserDetail> rsp);

    /**
     * 修改登录密码
     */
    void updatePwd(Context context, Integer userId, String oldPwd, String newPwd, HLRsp<Boolean> rsp);

    /**
     * 重设登录密码
     */
    void resetPwd(Context context, String phone, String newPwd, HLRsp<Boolean> rsp);

    /**
     * 更新用户账户头像
     */
    void updateHead(Integer userId, String headUrl, HLRsp<Boolean> rsp);
    /**
     * 更新用户账户昵称
     */
    void updateNick(Context context, Integer userId, String nick, HLRsp<Boolean> rsp);
    /**
     * 更新用户账户公司信息
     */
    void updateCompany(Context context, Integer userId, String company, HLRsp<Boolean> rsp);
    /**
     * 更新用户账户职位信息
     */
    void updateJob(Context context, Integer userId, String job, HLRsp<Boolean> rsp);

    /**
     * 更新用户收获地址信息
     */
    void updateAddress(Context context, Integer userId, Address address, HLRsp<Boolean> rsp);

    /**
     * 更新用户店铺地址信息
     */
    void updateShopAddress(Context context, Integer userId, Integer shopId, Address address, HLRsp<Boolean> rsp);

    /**
     * 更新用户通知设置信息
     */
    void updateSetting(Integer userId, Integer setting, SampleSetInfo info, HLRsp<Boolean> rsp);

    /**
     * Takes a user id and reports a Boolean through the callback.
     */
    void getVerifyInfo(Context context, Integer userId, HLRsp<Boolean> rsp);
    /**
     * 创建意见反馈
     */
    void createFeedBack(Context context, Integer userId, String type, String coent, String contact, String imgArray, HLRsp<Boolean> rsp);


    /**
     * 发送验证码
     */
    void sendSmsCode(String phone, String type, HLRsp<Boolean> rsp);

    /**
     * 验证验证码
     */
    void validateSmsCode(Context context, String phone, String code, String type, HLRsp<Boolean> rsp);

    /**
     * 检测是否存在手机号
     */
    void existsPhone(String phone, HLRsp<Boolean> rsp);
    /**
     * 获取本地用户信息
     */
    UserInfo getUserInfoByUserId(Integer userId);

    /**
     * Takes a user id and delivers a UserNewMassege object through the callback, unlike the other
     * user-id methods, which report a Boolean or a profile.
     */
    void createNewMassege(Context context, Integer userId, HLRsp<UserNewMassege> rsp);
}
