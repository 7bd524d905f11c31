/*
 * Drives the shop certification form. It loads the current shop for display and reads any existing
 * certification request. It then uploads three certificate images and submits them with the shop's
 * details, getting payment fields back. upLoadImages collects one URL per slot into picUrl,
 * uploading local files first, and calls approveLicense3 once all three slots are filled.
 * approveLicense3 reads address and contact fields from applyCertShopInfo, so setApplyCertShopInfo
 * must run before any submission. Results reach the screen through IShopEditApproveView, and the
 * shop lookup starts as soon as the presenter is constructed.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;

import com.dlit.tool.util.widget.dialog.LoadingDialog;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.shop.IShopService;
import com.dordania.android.meiliao.buyer.domain.service.shop.ShopService;
import com.dordania.android.meiliao.buyer.domain.vo.shop.PayBean;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopCret;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopInfo;
import com.dordania.android.meiliao.buyer.ui.model.shop.ShopApproveMd;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IShopEditApproveView;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;
import com.dordania.android.meiliao.buyer.widget.CustomProgressDialog;

import in.srain.cube.request.JsonData;

import java.util.HashMap;

import org.json.JSONObject;

public class ShopEditApprovePresenter {
    private Context context;
    private IShopEditApproveView view;
    private IShopService shopService;
    private ShopInfo shopInfo;
    private ShopInfo applyCertShopInfo;
    Integer userId;
    private ShopApproveMd md;
    /**
     * One LoadingDialog shared by the upload and submit steps; each upLoadImages or
     * approveLicense3 call replaces it with a new one.
     */
    private LoadingDialog dialog;
    /**
     * Certificate image URLs keyed by slot 1 to 3. It is cleared at each upLoadImages call, and
     * submission waits until it holds three entries.
     */
    private HashMap<Integer, String> picUrl = new HashMap<>();
    private int index;
    /**
     * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so the
     * next start builds a fresh dialog.
     */
    private CustomProgressDialog progressDialog = null;

    public ShopEditApprovePresenter(Context context, IShopEditApproveView view, Integer userId, Integer shopId,ShopApproveMd md) {
        this.view = view;
        this.context = context;
        shopService = new ShopService();
        this.userId = userId;
        this.md = md;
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
     * Fetches the shop with the user and shop ids held by HLApplication's current user. A null
     * result is ignored, and a failure only shows the error message.
     */
    private void getShopInfo(Integer shopId) {
        shopService.getShopView(context, HLApplication.getInstance().getUser_2().getUserId(), HLApplication.getInstance().getUser_2().getShopId(), new HLRsp<ShopInfo>() {
            @Override
            public void onSuccess(JsonData jsonData, ShopInfo shopInfo2) {
                if (shopInfo2 != null) {
                    view.setShopInfo(shopInfo2);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }
    public void setApplyCertShopInfo(ShopInfo shopInfo){
        this.applyCertShopInfo = shopInfo;
    }
    /**
     * Reads the shop's certification request. A status of "-1" leaves the view untouched; any
     * other status passes the request and its payment status to the view.
     */
    public void getApplyCertInfo(Integer userId,Integer shopId){
        shopService.getApplyCertInfo(userId,shopId, new HLRsp<ShopCret>() {
            @Override
            public void onSuccess(JsonData jsonData, ShopCret shopCret) {
                Logger.d("getApplyCertInfo-->",""+jsonData.toString());
                Logger.d("shopCret.getPayStatus()-->",""+shopCret.getPayStatus());
                if("-1".equals(shopCret.getStatus())){

                }else{
                    view.setCertInfo(shopCret,shopCret.getPayStatus());
                    view.setCert(shopCret.getStatus(),shopCret.getPayStatus());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                view.showMessage(error.getMsg());
            }
        });
    }

    /**
     * Submits the license and two proof images along with the city, county, province, address,
     * phone, title and shop id taken from applyCertShopInfo, which must already be set. The
     * loading dialog is dismissed on both outcomes.
     */
    public void approveLicense3(String license,String proofIdBack,String proofIdColor){
        dialog = new LoadingDialog.Builder(context).setTitle(ResUtile.X2RString(R.string.qz_post)).create();
        dialog.show();
        shopService.approveLicense2(context, applyCertShopInfo.getCity(), applyCertShopInfo.getCounty(), "APPBuyer",
                license, proofIdBack, proofIdColor, "",  applyCertShopInfo.getProvince(), applyCertShopInfo.getShopAddress(),
                applyCertShopInfo.getShopId(), applyCertShopInfo.getShopTel(), applyCertShopInfo.getShopTitle(), "APP-APP",
                userId, new HLRsp<Boolean>() {
                    @Override
                    public void onSuccess(JsonData jsonData, Boolean aBoolean) {
                        Logger.d("approveLicense2-->",""+jsonData.toString());
                        dialog.dismiss();
                        PayBean mPayBean = new PayBean();
                        // Copies top-level fields of the raw response into a PayBean. getString
                        // throws on the first absent key and the exception is swallowed, so fields
                        // after that key stay unset, yet the bean still reaches onUpdateSuccess.
                        try {
                            JSONObject obj = new JSONObject(jsonData.toString());
                            mPayBean.setCode(obj.getInt("code"));
                            mPayBean.setPayStatus(obj.getString("payStatus"));
                            mPayBean.setMchId(obj.getString("mchId"));
                            mPayBean.setAppId(obj.getString("appId"));
                            mPayBean.setOutTradeNo(obj.getString("outTradeNo"));
                            mPayBean.setPrePayId(obj.getString("prePayId"));
                            mPayBean.setTrade_type(obj.getString("trade_type"));
                            mPayBean.setSign(obj.getString("sign"));
                            mPayBean.setNonce_str(obj.getString("nonce_str"));
                            mPayBean.setMsg(obj.getString("msg"));
                            mPayBean.setAppKey(obj.getString("appKey"));
                            // Replaces the parsed trade_type with the same fixed value that was
                            // sent in the request.
                            mPayBean.setTrade_type("APP-APP");
                        } catch (Exception e) {
                        }
                        view.onUpdateSuccess(mPayBean);
                    }
                    @Override
                    public void onFailure(HttpError error) {
                        dialog.dismiss();
                        view.showMessage(error.getMsg());
                        Logger.d("approveLicense2-->","" + error.toString());
                    }
                });
    }

    // Entries 1..3 are local "file:" paths to upload or ready URLs; submits once all three URLs are known
    public void upLoadImages(HashMap<Integer, String> List,int pos){
        // Keys 1, 2 and 3 of the map must all be present with non-null values, because each one is
        // read and split below.
        dialog = new LoadingDialog.Builder(context).setTitle(ResUtile.X2RString(R.string.qz_post)).create();
        dialog.show();
        picUrl.clear();
        // At submission, slot 1 becomes license, slot 3 becomes proofIdBack and slot 2 becomes
        // proofIdColor. When all three entries are already URLs, the third pass submits
        // synchronously; otherwise the last upload to finish does.
        for (int i = 1; i < 4; i++) {
            Logger.d("List.get(i)--->",""+List.get(i));
            // Only the text before the first ':' decides the branch. "file:/sdcard/a.jpg" gives
            // "file" and is uploaded, while an entry starting with "http:" gives "http" and is
            // kept as it is.
            String[] split= List.get(i).split(":");
            Logger.d("List.get(i).split(\":\")--->",""+split[0]);
            // The callback needs a final copy of i, because uploads finish after the loop has
            // moved on.
            final int key = i;
            this.index = i + 1;
            if(split[0].equals("file")){
                UpLoadHelper.getInstance("shopcert").upImage(List.get(i), new HLRsp<UpLoadHelper.UpRet>() {
                    @Override
                    public void onSuccess(JsonData jsonData, UpLoadHelper.UpRet upRet) {
                        dialog.dismiss();
                        Logger.d("UpLoadHelper.getInstance--->",
                                "key:"+key+ "upRet.httpPath:" + upRet.httpPath);
                        picUrl.put(key, upRet.httpPath);
                        // Submission happens only in the callback that brings picUrl to three
                        // entries. picUrl is cleared at the start of each call.
                        if(picUrl.size() == 3){
                            Logger.d("approveLicense3--->",""+"picUrl.get(1):"+picUrl.get(1)+"picUrl.get(3):"+picUrl.get(3)+"picUrl.get(2):"+picUrl.get(2));
                            approveLicense3(picUrl.get(1),picUrl.get(3),picUrl.get(2));
                        }
                    }
                    @Override
                    public void onFailure(HttpError error) {
                        dialog.dismiss();
                        view.showMessage(error.getMsg());
                    }
                });
            }else{
                Logger.d("else--List.get(i):",""+List.get(i));
                // Dismisses the loading dialog; approveLicense3 shows a new one if this entry
                // completes the set.
                dialog.dismiss();
                picUrl.put(key, List.get(i));
                if(picUrl.size() == 3){
                    Logger.d("approveLicense3--->",""+"picUrl.get(1):"+picUrl.get(1)+"picUrl.get(3):"+picUrl.get(3)+"picUrl.get(2):"+picUrl.get(2));
                    approveLicense3(picUrl.get(1),picUrl.get(3),picUrl.get(2));
                }
            }
        }
    }
}
