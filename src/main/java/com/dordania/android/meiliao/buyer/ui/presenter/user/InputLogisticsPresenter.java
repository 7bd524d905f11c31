/*
 * Drives the screen where delivery details for a refund are entered: a courier company, a tracking
 * number and at least one image, all held in an InputLogisticsMd. The constructor shows the
 * current image list and starts loading the courier list. submit validates the form and uploads
 * any local images that lack a URL. Once all are uploaded, it runs an AsyncTask that posts the
 * details as JSON to the userOrder/addRefundDeliver endpoint.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.user;

import android.content.Context;
import android.os.AsyncTask;

import com.dlit.tool.util.bossonz.PopUtil;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.app.HLRsp;
import com.dordania.android.meiliao.buyer.domain.service.orders.IOrderService;
import com.dordania.android.meiliao.buyer.domain.service.orders.OrderService;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverCompany;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundDetailBtnPostBean;
import com.dordania.android.meiliao.buyer.ui.model.orders.InputLogisticsMd;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.presenter.base.BasePresenter;
import com.dordania.android.meiliao.buyer.ui.view.view.orders.IInputLogisticsView;
import com.dordania.android.meiliao.buyer.util.HttpUtils;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.cube.HttpError;
import com.dordania.android.meiliao.buyer.util.qiniu.UpLoadHelper;

import in.srain.cube.request.JsonData;

import java.util.List;

import org.json.JSONObject;

public class InputLogisticsPresenter extends BasePresenter {
  private final InputLogisticsMd inputLogisticsMd;
  private IInputLogisticsView view;
  private IOrderService orderService;
  private Context context;

  /**
   * Supplies detailId, orderId and refundId for the request. It stays null until
   * setRefundDetailBtnPostBean is called.
   */
  private RefundDetailBtnPostBean refundDetailBtnPostBean;

  public InputLogisticsPresenter(IInputLogisticsView view, Context context) {
    this.context = context;
    this.view = view;
    orderService = new OrderService();
    inputLogisticsMd = new InputLogisticsMd();
    view.InputLogisticsImagePics(inputLogisticsMd.getImgMds());
    getDeliverCompamy();
  }

  public void setRefundDetailBtnPostBean(RefundDetailBtnPostBean _refundDetailBtnPostBean){
    refundDetailBtnPostBean = _refundDetailBtnPostBean;
  }
  public void setDeliverCompany(String deliverCompany){
    inputLogisticsMd.setDeliverCompany(deliverCompany);
  }
  public void setDeliverNo(String deliverNo){
    inputLogisticsMd.setDeliverNo(deliverNo);
  }

  /**
   * Asynchronous; the view receives the list in getDeliverSuccess or an error message.
   */
  public void getDeliverCompamy(){
    orderService.getDeliverCompamy(new HLRsp<List<DeliverCompany>>() {
      @Override
      public void onSuccess(JsonData data, List<DeliverCompany> deliverCompanies) {
        view.getDeliverSuccess(deliverCompanies);
      }

      @Override
      public void onFailure(HttpError error) {
        view.showMessage(error.getMsg());
      }
    });
  }

  public void addRefundDeliver(){
    submit();
  }

  /**
   * Unlike the feedback flow, validation runs before any upload, so an incomplete form never
   * starts uploads.
   */
  public void submit() {
    if (onCheck()) {
      if (inputLogisticsMd.uploadSuccess()) {
        onInputLogistics();
      } else {
        uploadImage();
      }
    }
  }

  public void onInputLogistics() {
    startProgressDialog(context, "");
    new addRefundDeliver_YB().execute();
  }



  /**
   * Reports only the first problem, in this order: no images, no courier company, no tracking
   * number. Returns true only when all three are present.
   */
  private boolean onCheck() {
    boolean isNot = false;
    if (CollectsUtil.isEmpty(inputLogisticsMd.getImgMds())) {
      view.showMessage("请上传图片");
    } else if (TextUtils.isEmpty(inputLogisticsMd.getDeliverCompany())) {
      view.showMessage("请选择快递公司");
    }else if (TextUtils.isEmpty(inputLogisticsMd.getDeliverNo())) {
      view.showMessage(ResUtile.X2RString(R.string.write_tracking_number));
    } else {
      isNot = true;
    }
    return isNot;
  }

  public void jumpToImageBrowser(int position) {
    view.jumpToImageBrowser(inputLogisticsMd.getImgMds(), position);
  }

  public void jumpToSelectImage() {
    view.jumpToSelectImage(inputLogisticsMd.getImgMds());
  }

  public void setJsonImage(String pics) {
    List<ImageMd> imageMdList = JsonUtil.fromJsonList(pics, ImageMd.class);
    inputLogisticsMd.addImage(imageMdList);
  }


  public void addImage(String filepath) {
    inputLogisticsMd.addImage(new ImageMd(null, filepath));
  }



  public void removeImg(String sdkPath) {
    inputLogisticsMd.removeImg(sdkPath);
    view.InputLogisticsImagePics(inputLogisticsMd.getImgMds());
  }

  /**
   * Only images with a local path that is not ImageMd.ADD and that have no HTTP path are uploaded,
   * so images uploaded by an earlier attempt are not sent again. Each callback stops the progress
   * dialog. A callback that finds every image uploaded calls onInputLogistics, which opens the
   * dialog again for the post.
   */
  public void uploadImage() {
    startProgressDialog(context, "");
    if (CollectsUtil.isNotEmpty(inputLogisticsMd.getImgMds())) {
      for (final ImageMd e : inputLogisticsMd.getImgMds()) {
        if (TextUtils.isNotEmpty(e.getSdkPath()) && !e.getSdkPath().equals(ImageMd.ADD)
            && TextUtils.isEmpty(e.getHttpPath())) {
          UpLoadHelper.getInstance("feed").upImage(e.getSdkPath(), new HLRsp<UpLoadHelper.UpRet>() {
            @Override
            public void onSuccess(JsonData data, UpLoadHelper.UpRet ret) {
              stopProgressDialog();
              e.setHttpPath(ret.httpPath);
              if (inputLogisticsMd.uploadSuccess()) {
                onInputLogistics();
              }
            }

            @Override
            public void onFailure(HttpError error) {
              stopProgressDialog();
              view.showMessage(error.getMsg());
            }
          });
        }
      }
    }
  }

  /**
   * A non-static inner task, so it reads the presenter's model, bean and view when it runs. The
   * endpoint URL is built from the configured host when the task object is created.
   */
  class addRefundDeliver_YB extends AsyncTask<String, Void, String>{
    String path=PopUtil.getInstance().httpHost()+"userOrder/addRefundDeliver";

    @Override
    protected String doInBackground(String... params) {
      JSONObject jsonObject = new JSONObject();
      try {
        jsonObject.put("deliverCompany",inputLogisticsMd.getDeliverCompany());
        jsonObject.put("deliverNo", inputLogisticsMd.getDeliverNo());
        // refundDetailBtnPostBean must be set beforehand; the pics are the uploaded images.
        jsonObject.put("detailId", refundDetailBtnPostBean.getDetailId());
        jsonObject.put("orderId", refundDetailBtnPostBean.getOrderId());
        jsonObject.put("pics",inputLogisticsMd.getProductPics());
        jsonObject.put("refundId",refundDetailBtnPostBean.getRefundId());
        jsonObject.put("tradeType","APP");
        jsonObject.put("userId", HLApplication.getInstance().userId());
      } catch (Exception e) {
        e.printStackTrace();
      }

      // postJson runs on the background thread, and its string result goes to onPostExecute on the
      // main thread.
      String result = HttpUtils.postJson(path, jsonObject);
      return result;
    }

    @Override
    protected void onPostExecute(String result) {
      stopProgressDialog();
      // A null result, or one starting with <html>, is dropped without a message, though the
      // dialog is still closed above. Otherwise code 1 shows the server msg and finishes the
      // screen, and any other code shows the msg only.
      if (result != null&& !result.startsWith("<html>")){
        try {
          JSONObject jsonObject=new JSONObject(result);
          int code=jsonObject.optInt("code");
          if (1==code){
            view.showMessage(jsonObject.optString("msg"));
            view.Finish();
          }else{
            view.showMessage(jsonObject.optString("msg"));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

}
