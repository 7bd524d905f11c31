/*
 * Callbacks for the user's own profile screen. The presenter toggles the loading mask and fills
 * avatar, job, company, address and names. It opens editors for job, company and address, reports
 * a load failure or a saved change, and sets the gravity and colour of the job and company fields.
 */
package com.dordania.android.meiliao.buyer.ui.view.view.user;

import com.dlit.tool.ui.base.view.IBaseView;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;

/**
 * 个人资料
 */
public interface IUserInfoView extends IBaseView {

    /** 显示/隐藏加载遮罩 */
    void showEmpty(boolean show);

    void onLoadFailure();

    void setHead(String imgUrl);

    void setJob(String job);

    void setCompany(String company);

    void setAddress(Address address);

    void setName(String name, String userName);

    void jumpToUpdateJob(String job);

    void jumpToUpdateCompany(String company);

    void jumpToUpdateAddress(Address address);

    /** 头像等修改成功 */
    void onUpdateSuccess();

    void setJobGrivty(int gravity, int color);

    void setCompanytGrivty(int gravity, int color);
}
