/*
 * Edits one Address, used both for a receiver address and for a shop address. The constructor
 * parses the passed JSON into the address, or, if that yields null, starts from an empty one
 * filled with the current district, city and province when known, and shows it. setAddress
 * replaces only the region fields. The two update methods first copy the detail text from the view
 * and run the address's own check, then save through the account service. The one exception is a
 * shop address opened from registration, which is handed straight back to the view.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.user;

import android.content.Context;

import com.dlit.tool.ui.base.model.CheckModel;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.user.AccountService;
import com.dordania.android.meiliao.buyer.domain.service.user.IAccountService;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IAddressView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.lbs.LBS;

import in.srain.cube.request.JsonData;

/**  
 * @Description: 修改收货人地址
 */
public class UpdateAddressPresenter
{
    private IAddressView view;

    private IAccountService accountService;

    /**
     * Shared by all methods; the view and onUpdateSuccess always receive this same instance.
     */
    private Address address;

    // true为注册，false为编辑
    private boolean fromRegister;

    public UpdateAddressPresenter(Context context, boolean fromRegister, IAddressView view, String json)
    {
        this.view = view;
        accountService = new AccountService();
        // If parsing yields null, a new address is built from the location instead, so the field
        // is non-null after the constructor.
        address = JsonUtil.fromJson(json, Address.class);
        if (address == null)
        {
            address = new Address();
            LBS lbs = LBS.onGet(context);
            if (lbs != null)
            {
                address.setRegName(lbs.getDistrict());
                address.setCityName(lbs.getCity());
                address.setProvinceName(lbs.getProvince());
            }
        }
        this.fromRegister = fromRegister;
        this.view.setAddress(address);
    }

    /**
     * Copies province, city and region from the picked value but keeps the current detail text;
     * the detail is refreshed from the view only when saving.
     */
    public void setAddress(Address ads)
    {
        address.setProvinceName(ads.getProvinceName());
        address.setCityName(ads.getCityName());
        address.setRegName(ads.getRegName());
        view.setAddress(address);
    }

    public void onUpdateAddress(final Context context)
    {
        // The detail is read from the view just before the check, so the check and the request use
        // what the user typed last.
        address.setDetail(view.getDetail());
        CheckModel cm = address.onCheck();
        if (cm.isCheck())
        {
            // The address is saved under the current user id taken from the application singleton.
            accountService.updateAddress(context, HLApplication.getInstance().userId(), address, new HLRsp<Boolean>()
            {
                @Override
                public void onSuccess(JsonData data, Boolean success)
                {
                    if (success)
                    {
                        view.onUpdateSuccess(address);
                    } else
                    {
                        view.showMessage("保存地址失败，请稍后再试");
                    }
                }

                @Override
                public void onFailure(HttpError error)
                {
                    view.showMessage(error.getMsg());
                }
            });
        } else
        {
            view.showMessage(cm.getMsg());
        }
    }

    // 保存店铺的
    public void onUpdateShopAddress(final Context context)
    {
        address.setDetail(view.getDetail());
        CheckModel cm = address.onCheck();
        if (cm.isCheck())
        {
            if (fromRegister)
            {
                // 如果是从注册页面进来的话，不用向服务端发送请求
                view.onUpdateSuccess(address);
            } else
            {
                // Editing an existing shop's address sends both the shop id and the user id taken
                // from the application singleton.
                accountService.updateShopAddress(context, HLApplication.getInstance().shopId(), HLApplication.getInstance().userId(), address, new HLRsp<Boolean>()
                {
                    @Override
                    public void onSuccess(JsonData data, Boolean success)
                    {
                        if (success)
                        {
                            view.onUpdateSuccess(address);
                        } else
                        {
                            view.showMessage("保存地址失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onFailure(HttpError error)
                    {
                        view.showMessage(error.getMsg());
                    }
                });
            }
        } else
        {
            view.showMessage(cm.getMsg());
        }
    }
}
