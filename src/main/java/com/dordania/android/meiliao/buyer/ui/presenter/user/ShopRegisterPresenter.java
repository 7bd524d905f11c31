/*
 * Collects a new shop's details in one ShopInfo while the user edits them, then registers the
 * shop. The constructor seeds the phone and, when a location is known, the province, city and
 * county. Setters and the address screen overwrite these fields and echo them to the view, and the
 * jump methods pass the current values to the editor screens. onRegister sends the ShopInfo with
 * the current coordinates and the given id string. A positive shop id is copied into the
 * application's shop and user state and into the locally saved SimpleUser before the view is told.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.user;

import android.content.Context;

import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.SalerSimpleShop;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.domain.vo.user.SimpleUser;
import com.dordania.android.meiliao.buyer.ui.view.view.user.IRegisterShopView;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.lbs.LBS;

import in.srain.cube.request.JsonData;

import java.util.List;

/**  
 * @Description: 注册店铺
 */
public class ShopRegisterPresenter
{
    private IRegisterShopView view;

    private IShopService shopService;

    /**
     * The single in-memory record of the shop being registered; every setter writes here, and
     * onRegister sends it as it stands at that moment.
     */
    private ShopInfo shopInfo;
    private Context context;

    public ShopRegisterPresenter(Context context, IRegisterShopView view, String phone)
    {
        this.view = view;
        shopService = new ShopService();
        shopInfo = new ShopInfo();
        shopInfo.setShopTel(phone);
        this.context = context;
        LBS lbs = LBS.onGet(context);
        if (lbs != null)
        {
            shopInfo.setProvince(lbs.getProvince());
            shopInfo.setCity(lbs.getCity());
            shopInfo.setCounty(lbs.getDistrict());
        }
        view.setShopPhone(phone);
    }

    public void onRegister(String idStr)
    {
        LBS lbs = LBS.onGet(context);
        // Coordinates default to 0 when no location is available, and the shop is still registered
        // with those values.
        double lat = 0d;
        double lon = 0d;
        if (lbs != null)
        {
            lat = lbs.getLatitude();
            lon = lbs.getLongitude();
        }
        // Final copies are needed because lat and lon are reassigned above, so the anonymous
        // callback cannot capture them directly.
        final double lat_ = lat;
        final double lon_ = lon;
        shopService.registerShop(context, HLApplication.getInstance().userId(), shopInfo, lat, lon, idStr, new HLRsp<Integer>()
        {
            @Override
            public void onSuccess(JsonData data, Integer shopId)
            {
                // Only a positive id counts as success; zero or a negative id shows the failure
                // message and changes no stored state.
                if (shopId > 0)
                {
                    SalerSimpleShop shop = new SalerSimpleShop();
                    shop.setShopPic(null);
                    shop.setShopId(shopId);
                    shop.setLatitude(lat_);
                    shop.setLongitude(lon_);
                    shop.setShopTitle(shopInfo.getShopTitle());
                    shop.setCategoryItems(shopInfo.getCategoryItems());
                    shop.setIsCert("-1");
                    HLApplication.getInstance().setShop(shop);
                    HLApplication.getInstance().getUser_2().setHasShop("true");
                    HLApplication.getInstance().getUser_2().setShopId(shopId);
                    // The locally saved user is updated only if one was stored earlier, for
                    // example by LoginPresenter, so it then carries the new shop id.
                    SimpleUser user = SimpleUser.onGet(context);
                    if (user != null)
                    {
                        user.setShopId(shopId);
                        user.onSave(context);
                    }

                    view.showMessage("注册成功");
                    view.onRegisterSuccess();
                } else
                {
                    view.showMessage("注册失败");
                }
            }

            @Override
            public void onFailure(HttpError error)
            {
                view.showMessage(error.getMsg());
            }
        });
    }

    public void jumpToEditMain()
    {
        view.jumpToEditMain(shopInfo.getCategoryItems());
    }

    /**
     * Builds an Address from the current ShopInfo so the address screen opens with the same
     * values; setAddress copies the edited result back.
     */
    public void jumpToUpdateAddress()
    {
        Address address = new Address();
        address.setRegName(shopInfo.getCounty());
        address.setProvinceName(shopInfo.getProvince());
        address.setCityName(shopInfo.getCity());
        address.setDetail(shopInfo.getShopAddress());
        view.jumpToUpdateAddress(address);
    }

    public void setAddress(Address address)
    {
        shopInfo.setShopAddress(address.getDetail());
        shopInfo.setCounty(address.getRegName());
        shopInfo.setCity(address.getCityName());
        shopInfo.setProvince(address.getProvinceName());
        view.setShopAddress(address);
    }

    /**
     * The view is given ShopInfo.getCategoryName(), so the displayed text is derived from the
     * items just set rather than passed in.
     */
    public void setShopMain(List<CategoryItem> categoryItems)
    {
        shopInfo.setCategoryItems(categoryItems);
        view.setShopMain(shopInfo.getCategoryName());
    }

    public void setShopTitle(String title)
    {
        shopInfo.setShopTitle(title);
        view.setShopName(title);
    }

    public void setShopPhone(String phone)
    {
        shopInfo.setShopTel(phone);
        view.setShopPhone(phone);
    }
}
