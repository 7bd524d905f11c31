/*
 * Backs the shop editing screen. It loads the current shop and keeps it in shopInfo as the working
 * copy, applying each edit from the screen to that copy before echoing it to IShopEditView.
 * Loading also caches a SalerSimpleShop summary in HLApplication and then fetches the shop's
 * pictures, which are written into the same shopInfo. updateShopPic uploads a new header picture
 * and saves it through the shop service; the other edit methods shown change only the in-memory
 * copy. Every edit and jump method reads shopInfo, so the load must have succeeded first.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.discovery.SalerSimpleShop;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopEditView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopEditPresenter {
    private Context context;
    private IShopEditView view;
    private IShopService shopService;
    private ShopInfo shopInfo;
    /**
     * Created lazily by startProgressDialog and set back to null on stop, so each start after a
     * stop builds a new dialog.
     */
    private CustomProgressDialog progressDialog = null;
    public ShopEditPresenter(Context context, IShopEditView view, Integer shopId) {
        this.view = view;
        this.context = context;
        shopService = new ShopService();
        getShopInfo(shopId);
    }
    private void startProgressDialog(String showMessage) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Looks the shop up with the current user's ids from HLApplication. The shopId argument is
     * used only for the cached summary and the picture request.
     */
    private void getShopInfo(final Integer shopId) {
        shopService.getShopView(context, HLApplication.getInstance().getUser_2().getUserId(), HLApplication.getInstance().getUser_2().getShopId(), new HLRsp<ShopInfo>() {
            @Override
            public void onSuccess(JsonData jsonData, ShopInfo shopInfo2) {
                if (shopInfo2 != null) {
                    int isCert = -1;
                    String shopBaseJson = null;
                    // isCert is read from the raw response's "shopBase" object. If that object or
                    // key is missing or cannot be parsed, it stays -1, and setCert receives -1.
                    try {
                        JSONObject obj = new JSONObject(jsonData.toString());
                        shopBaseJson = obj.getString("shopBase");
                        JSONObject obj2 = new JSONObject(shopBaseJson);
                        isCert  = obj2.getInt("isCert");
                        Logger.d("isCert-->",""+isCert);
                    } catch (Exception e) {
                    }
                    // shopInfo must be assigned before findShopPic runs, because that request's
                    // callback writes the pictures into it.
                    shopInfo = shopInfo2;
                    SalerSimpleShop shop22 = new SalerSimpleShop();
                    shop22.setShopPic(null);
                    shop22.setShopId(shopId);
                    shop22.setLatitude(shopInfo.getLatitude());
                    shop22.setLongitude(shopInfo.getLongitude());
                    shop22.setShopTitle(shopInfo.getShopTitle());
                    shop22.setCategoryItems(shopInfo.getCategoryItems());
                    // The cached summary takes isCert from the parsed ShopInfo, while view.setCert
                    // below gets the int read from the raw JSON.
                    shop22.setIsCert(shopInfo.getIsCert());
                    HLApplication.getInstance().setShop(shop22);
                    view.setShopInfo(shopInfo);
                    findShopPic(shopId);
                    view.showEmpty(false);
                    view.setCert(isCert);
                } else {
                    view.showMessage(jsonData.optString("msg"));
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
     * A failed picture request is ignored, leaving shopInfo with whatever pictures it already had.
     */
    private void findShopPic(Integer shopId) {
        shopService.findShopPic(HLApplication.getInstance().userId(), shopId, new HLRsp<List<ShopInfo.ShopPic>>() {
            @Override
            public void onSuccess(JsonData jsonData, List<ShopInfo.ShopPic> shopPics) {
                shopInfo.setShopPics(shopPics);
                view.setShopPics(shopInfo.getShopPics());
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    /**
     * Packs the shop's current region and detail fields into an Address for the address editor;
     * setAddress copies the edited result back.
     */
    public void jumpToUpdateAddress() {
        Address address = new Address();
        address.setRegName(shopInfo.getCounty());
        address.setProvinceName(shopInfo.getProvince());
        address.setCityName(shopInfo.getCity());
        address.setDetail(shopInfo.getShopAddress());
        view.jumpToUpdateAddress(address);
    }

    public void setAddress(Address address) {
        shopInfo.setShopAddress(address.getDetail());
        shopInfo.setCounty(address.getRegName());
        shopInfo.setCity(address.getCityName());
        shopInfo.setProvince(address.getProvinceName());
        // The parts are joined with no separator; province "P", city "C", region "R" and detail
        // "12 Road" give "PCR12 Road".
        String AddressStr = address.getProvinceName() + address.getCityName() +
                address.getRegName() + address.getDetail();
        view.setAddress(AddressStr);
    }

    public void setShopPhone(String phone) {
        shopInfo.setShopTel(phone);
        view.setShopPhone(phone);
    }

    public void setShopMain(List<CategoryItem> categoryItems) {
        shopInfo.setCategoryItems(categoryItems);
        // The chosen categories are also stored on HLApplication, so code reading them there sees
        // the edit.
        HLApplication.getInstance().setCategoryItems(categoryItems);
        view.setShopMain(shopInfo.getCategoryName());
    }

    public void setShopTitle(String title) {
        shopInfo.setShopTitle(title);
        view.setShopTitle(title);
    }

    public void setShopDest(String desc) {
        shopInfo.setShopDesc(desc);
        view.setShopDesc(desc);
    }

    /**
     * pos is passed on unchanged. When the shop has no pictures, nothing happens.
     */
    public void jumpToImgBrowser(int pos) {
        if (CollectsUtil.isNotEmpty(shopInfo.getShopPics())) {
            List<ImageMd> imageMds = new ArrayList<ImageMd>();
            for (ShopInfo.ShopPic url : shopInfo.getShopPics()) {
                imageMds.add(new ImageMd(null, url.getShopPicUrl()));
            }
            view.jumpToImgBrowser(imageMds, pos);
        }
    }

    /**
     * Works in two steps: upload the file, then save the returned http path as the shop head. The
     * view and HLApplication receive the local filePath, not the uploaded URL. Each failing step
     * stops the dialog and shows its own message.
     */
    public void updateShopPic(final String filePath) {
        startProgressDialog(ResUtile.X2RString(R.string.qz_post));
        UpLoadHelper.getInstance("shop").upImage(filePath, new HLRsp<UpLoadHelper.UpRet>() {
            @Override
            public void onSuccess(JsonData jsonData, UpLoadHelper.UpRet upRet) {
                shopService.updateShopHead(HLApplication.getInstance().userId(),HLApplication.getInstance().shopId(),
                        upRet.httpPath, new HLRsp<Boolean>() {
                    @Override
                    public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                        stopProgressDialog();
                        view.showMessage(ResUtile.X2RString(R.string.qz_update_success));
                        HLApplication.getInstance().setShopPic(filePath);
                        view.setHead(filePath);
                        view.onUpdateSuccess();
                    }
                    @Override
                    public void onFailure(HttpError error) {
                        stopProgressDialog();
                        view.showMessage(context.getString(R.string.qz_update_icon_failed));
                    }
                });
            }
            @Override
            public void onFailure(HttpError error) {
                stopProgressDialog();
                view.showMessage(context.getString(R.string.qz_uplode_icon_failed));
            }
        });
    }

    /**
     * Each picture takes its sdk path when that is non-empty, else its http path. A null or empty
     * list leaves shopInfo with an empty list rather than null.
     */
    public void setShopPics(List<ImageMd> pics) {
        List<ShopInfo.ShopPic> imgs = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(pics)) {
            for (ImageMd image : pics) {
                ShopInfo.ShopPic pic = new ShopInfo.ShopPic();
                if (TextUtils.isNotEmpty(image.getSdkPath())) {
                    pic.setShopPicUrl(image.getSdkPath());
                } else {
                    pic.setShopPicUrl(image.getHttpPath());
                }
                imgs.add(pic);
            }
        }
        shopInfo.setShopPics(imgs);
        view.setShopPics(shopInfo.getShopPics());
    }

    public void jumpToPicEdit() {
        view.jumpToEditPic(shopInfo.getShopPics());
    }

    public void jumpToEditMain() {
        view.jumpToEditMain(shopInfo.getCategoryItems());
    }
}
