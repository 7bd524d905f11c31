/*
 * Sends an inquiry for one product with a chosen property. addInquire parses a JSON snapshot into
 * AddInquireMd, replaces the first cart item's properties with the single Prop, shows a progress
 * dialog and starts addInquire_YB. The task serializes the model's cart items, remark, shop id and
 * user id, then posts them to userOrder/addInquire on a background thread. On the UI thread it
 * closes the dialog and shows a success toast or the server's message. The task reads the public
 * addInquireMd field, which each addInquire call replaces before starting its task.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.shop;

import android.content.Context;
import android.os.AsyncTask;

import com.dlit.tool.util.bossonz.PopUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.ShopCart;
import com.dordania.android.meiliao.buyer.ui.model.shop.AddInquireMd;
import com.dordania.android.meiliao.buyer.ui.presenter.base.BasePresenter;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IColorSizeView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.widget.MLToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColorSizeFragmentPresenter extends BasePresenter {
    private Context context;
    private IColorSizeView view;
    /**
     * The constructor's empty instance is used only until the first addInquire call, which
     * replaces it with the parsed snapshot.
     */
    public AddInquireMd addInquireMd;
    Prop prop;
    public ColorSizeFragmentPresenter(Context _context ,IColorSizeView _view){
        this.view=_view;
        this.context=_context;

        addInquireMd= new AddInquireMd();
    }
    //加入询单
    public void addInquire(Prop _prop ,String inquireMdJson){
        this.prop = _prop;
        // The snapshot must contain at least one cart item, because the call below does get(0)
        // before the dialog is shown.
        addInquireMd= JsonUtil.fromJson(inquireMdJson, AddInquireMd.class);
        List<Prop> PropItems = new ArrayList<>();
        PropItems.add(prop);
        // Only the first cart item gets the chosen Prop, as a one-element list; any further items
        // keep their own properties.
        addInquireMd.getShopCartItems().get(0).setProductProps(PropItems);
        startProgressDialog(context, "");
        addInquire_YB addInquire=new addInquire_YB();
        addInquire.execute();
    }

    //加入询单
    private class addInquire_YB extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String path = PopUtil.getInstance().httpHost() + "userOrder/addInquire";
            JSONObject jsonObject = new JSONObject();
            JSONArray shopCartArray=new JSONArray();
            try {
                // Each cart item becomes an object holding a productProps array of keyId, keyName,
                // propertyId and propertyName, plus its price, product id, quantity and remark.
                for (int i=0;i<addInquireMd.getShopCartItems().size();i++){
                    JSONObject shopCartJson=new JSONObject();
                    JSONArray propArray=new JSONArray();
                    for (int j = 0; j <addInquireMd.getShopCartItems().get(i).getProductProps().size(); j++) {
                        JSONObject propJson=new JSONObject();
                        propJson.put("keyId",addInquireMd.getShopCartItems().get(i).getProductProps().get(j).getKeyId());
                        propJson.put("keyName",addInquireMd.getShopCartItems().get(i).getProductProps().get(j).getKeyName());
                        propJson.put("propertyId",addInquireMd.getShopCartItems().get(i).getProductProps().get(j).getPropertyId());
                        propJson.put("propertyName",addInquireMd.getShopCartItems().get(i).getProductProps().get(j).getPropertyName());
                        propArray.put(propJson);
                    }
                    shopCartJson.put("productProps", propArray);
                    shopCartJson.put("discountPrice", addInquireMd.getShopCartItems().get(i).getDiscountPrice());
                    shopCartJson.put("productId", addInquireMd.getShopCartItems().get(i).getProductId());
                    shopCartJson.put("productNum", addInquireMd.getShopCartItems().get(i).getProductNum());
                    shopCartJson.put("remark",addInquireMd.getShopCartItems().get(i).getRemark());
                    shopCartArray.put(shopCartJson);
                }

                jsonObject.put("shopCartItems",shopCartArray);
                jsonObject.put("remark",addInquireMd.getRemark());
                jsonObject.put("shopId",addInquireMd.getShopId());
                jsonObject.put("userId", addInquireMd.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = HttpUtils.postJson(path, jsonObject);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            stopProgressDialog();
            // Null or HTML replies are ignored, and the dialog is already closed.
            if (null != result&&!result.startsWith("<html>")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    Logger.d("code", "" + code);
                    // Code 1 shows a fixed toast with the success icon built from context. Any
                    // other code shows the server's msg through the view.
                    if (1 == code) {
                        String hint = "稍候商家会与您取得联系！";
                        MLToast.makeText(context, hint, R.mipmap.ic_toast_success).show();
                    } else {
                        view.showMessage(jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
