/*
 * Loads a shop's profile for the settings screen and keeps an in-memory ShopInfo that the view's
 * edits update field by field. Construction starts the load: a shop view request fills shopInfo
 * and the view, and then a second request fetches the shop's pictures. The address, phone, main
 * category, title, description and picture setters each write into shopInfo and echo the value to
 * the view, while the jump methods read from it. Those setters and jumps therefore depend on the
 * first load having succeeded. Banner changes are the only remote write: the image is uploaded
 * first, and its returned URL is then saved through the shop service.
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
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.user.Address;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopSetShopView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

public class ShopSetShopPresenter {
    private IShopSetShopView view;
    private Context context;

    private IShopService shopService;
    /**
     * Set only by a successful getShopInfo and null until then; every public setter and jump
     * method reads or writes through it.
     */
    private ShopInfo shopInfo;

    private CustomProgressDialog progressDialog = null;
    /**
     * The load starts immediately, so the view must be ready to receive callbacks once this object
     * is constructed.
     */
    public ShopSetShopPresenter(Context pContext, IShopSetShopView pView, Integer shopId) {
        this.view = pView;
        this.context = pContext;
        shopService = new ShopService();
        getShopInfo(shopId);
    }

    /**
     * Show the progress dialog
     */
    private void startProgressDialog(String pMsg) {
        // The dialog is created without a message and reused while it exists.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        progressDialog.show();
    }

    /**
     * This method can be used to dismiss the progress dialog if it exists
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void getShopInfo(final Integer shopId) {
        // The shop view request takes the user and shop ids from HLApplication's user; the shopId
        // argument is only forwarded to findShopPic.
        shopService.getShopView(context, HLApplication.getInstance().getUser_2().getUserId(),
                HLApplication.getInstance().getUser_2().getShopId(), new HLRsp<ShopInfo>() {
                    @Override
                    public void onSuccess(JsonData jsonData, ShopInfo s) {
                        // A null body counts as a failure: the "msg" field of the raw JSON is
                        // shown and the view is told loading failed.
                        if (s != null) {
                            shopInfo = s;
                            //设置shop信息
                            view.setShopInfo(shopInfo);
                            //设置shop图集
                            findShopPic(shopId);
                            view.showEmpty(false);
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

    private void findShopPic(Integer shopId) {
        // Failure is ignored, so the pictures from the shop view response, if any, stay in place.
        shopService.findShopPic(HLApplication.getInstance().userId(), shopId, new HLRsp<List<ShopInfo.ShopPic>>() {
            @Override
            public void onSuccess(JsonData jsonData, List<ShopInfo.ShopPic> pics) {
                shopInfo.setShopPics(pics);
                view.setShopPics(shopInfo.getShopPics());
            }
            @Override
            public void onFailure(HttpError error) {
            }
        });
    }

    //跳转更新地址页面
    public void jumpToUpdateAddress() {
        // Copies the stored location into an Address for the editor; the county field maps to
        // regName.
        Address address = new Address();
        address.setRegName(shopInfo.getCounty());
        address.setProvinceName(shopInfo.getProvince());
        address.setCityName(shopInfo.getCity());
        address.setDetail(shopInfo.getShopAddress());
        view.jumpToUpdateAddress(address);
    }

    public void setAddress(Address pAddress) {
        shopInfo.setShopAddress(pAddress.getDetail());
        shopInfo.setCounty(pAddress.getRegName());
        shopInfo.setCity(pAddress.getCityName());
        shopInfo.setProvince(pAddress.getProvinceName());
        // The display text joins province, city, region and detail with no separator, e.g. "P",
        // "C", "R", "D" gives "PCRD".
        String adsStr = pAddress.getProvinceName() + pAddress.getCityName() + pAddress.getRegName() + pAddress.getDetail();
        view.setAddress(adsStr);
    }

    public void setShopPhone(String shopPhone) {
        shopInfo.setShopTel(shopPhone);
        view.setShopPhone(shopPhone);
    }

    public void setShopMain(List<CategoryItem> list) {
        shopInfo.setCategoryItems(list);
        // The category list is stored both on shopInfo and on the application instance.
        HLApplication.getInstance().setCategoryItems(list);
        // The label shown comes from shopInfo.getCategoryName(), not from list directly.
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

    public void jumpToImgBrowser(int pos) {
        // With no pictures the browser is not opened at all.
        if (CollectsUtil.isNotEmpty(shopInfo.getShopPics())) {
            List<ImageMd> imageMds = new ArrayList<>();
            for (ShopInfo.ShopPic pic : shopInfo.getShopPics()) {
                imageMds.add(new ImageMd(null, pic.getShopPicUrl()));
            }
            view.jumpToImgBrowser(imageMds, pos);
        }
    }

    //更新店铺
    public void updateShipBanner(final String pFilePath) {
        // Two chained steps: upload the file under "shopbanner", then save the returned URL as the
        // banner; the dialog closes at whichever step ends the chain.
        startProgressDialog(ResUtile.X2RString(R.string.qz_post));
        UpLoadHelper.getInstance("shopbanner").upImage(pFilePath, new HLRsp<UpLoadHelper.UpRet>() {
            @Override
            public void onSuccess(JsonData jsonData, UpLoadHelper.UpRet upRet) {
                shopService.updateShopBanner(HLApplication.getInstance().userId(), HLApplication.getInstance().shopId(),
                        upRet.httpPath, new HLRsp<Boolean>() {
                            @Override
                            public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                                stopProgressDialog();
                                view.showMessage(ResUtile.X2RString(R.string.qz_update_success));
                                // The view is given the local file path, not the uploaded URL.
                                view.setBanner(pFilePath);
                                view.onUpdateSuccess();
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                stopProgressDialog();
                                view.showMessage(error.getMsg());
                            }
                        });
            }
            @Override
            public void onFailure(HttpError error) {
                stopProgressDialog();
                // An upload failure shows a fixed failure text, while a failure of the save step
                // shows the server's message.
                view.showMessage(ResUtile.X2RString(R.string.qz_update_failed));
            }
        });
    }

    /**
     * Rebuilds the local picture list from the editor's result, preferring the local path. For
     * example, an entry with both a local path and a URL keeps the local path. Nothing is sent to
     * the server here.
     */
    public void setShopPics(List<ImageMd> list) {
        List<ShopInfo.ShopPic> imgs = new ArrayList<>();
        if(CollectsUtil.isNotEmpty(list)) {
            for (ImageMd e : list) {
                ShopInfo.ShopPic pic = new ShopInfo.ShopPic();
                if (TextUtils.isNotEmpty(e.getSdkPath())) {
                    pic.setShopPicUrl(e.getSdkPath());
                } else {
                    pic.setShopPicUrl(e.getHttpPath());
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
