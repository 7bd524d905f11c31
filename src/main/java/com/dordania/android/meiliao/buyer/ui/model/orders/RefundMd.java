/*
 * Gathers a refund request: product, order and user ids, a status, reason and refund type codes,
 * whether shipping is refunded, a reason text, and evidence photos. The photos in imgMds end with
 * one placeholder ImageMd whose sdk path is ImageMd.ADD while there is room, and each add or
 * remove puts it back at the end. uploadSuccess and getProductPics read the list after the
 * uploads.
 */
package com.dordania.android.meiliao.buyer.ui.model.orders;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款相关模型
 */
public class RefundMd {
    /**
     * These fields are package-private, so classes in this package can reach them directly as well
     * as through the accessors.
     */
    int productId;
    int reasonType;
    int orderId;
    int userId;
    int status;//   状态  1：付款 0:订单完成,-1,取消,-2,退款

    private List<ImageMd> imgMds;

    int refundType;//退款方式（0：原路退回，1：退至钱包 3：换货4 ：寄货）
    boolean refundFee;//是否运费退款
    String  refundDesc;//退款理由

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    public boolean getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(boolean refundFee) {
        this.refundFee = refundFee;
    }

    public String getRefundDesc() {
        return refundDesc;
    }

    public void setRefundDesc(String refundDesc) {
        this.refundDesc = refundDesc;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }


    public List<ImageMd> getImgMds() {
        return imgMds;
    }

    public void setImgMds(List<ImageMd> imgMds) {
        this.imgMds = imgMds;
    }

    /**
     * Starts with only the placeholder, so a new model holds no photos.
     */
    public RefundMd() {
        ImageMd add = new ImageMd(null, ImageMd.ADD);
        imgMds = new ArrayList<>();
        imgMds.add(add);
    }

    /**
     * Merges the picked images, skipping any whose sdk path is already in the list; the duplicate
     * check passes over entries with a null sdk path.
     */
    public void addImage(List<ImageMd> list) {
        if (CollectsUtil.isNotEmpty(list)) {
            for (final ImageMd imageMd : list) {
                boolean has = false;
                for (ImageMd md : imgMds) {
                    if (md.getSdkPath() != null) {
                        if (imageMd.getSdkPath().equals(md.getSdkPath())) {
                            has = true;
                            break;
                        }
                    }
                }
                if (!has) {
                    imgMds.add(imageMd);
                }
            }
        }
        // Removes the old placeholder so it can go last again; the break ends the for-each before
        // it reads the changed list any further.
        for (ImageMd md : imgMds) {
            if (md.getSdkPath() != null && md.getSdkPath().equals(ImageMd.ADD)) {
                imgMds.remove(md);
                break;
            }
        }
        // The count leaves out the placeholder: if numGoodsPic were 9, eight photos get the
        // placeholder back at index 8, and nine photos leave no add slot.
        if (imgMds.size() < HLConstant.numGoodsPic) {
            imgMds.add(imgMds.size(), new ImageMd(null, ImageMd.ADD));
        }
    }

    /**
     * Appends with no duplicate check, then puts the placeholder back at the end; both overloads
     * here use HLConstant.numGoodsPic as the limit.
     */
    public void addImage(ImageMd imageMd) {
        imgMds.add(imageMd);
        for (ImageMd md : imgMds) {
            if (md.getSdkPath() != null && md.getSdkPath().equals(ImageMd.ADD)) {
                imgMds.remove(md);
                break;
            }
        }
        if (imgMds.size() < HLConstant.numGoodsPic) {
            imgMds.add(imgMds.size(), new ImageMd(null, ImageMd.ADD));
        }
    }

    /**
     * Removes the first entry whose http path, or its sdk path when the http path is empty, equals
     * url; url must not be null, because equals is called on it.
     */
    public void removeImg(String url) {
        if (CollectsUtil.isNotEmpty(imgMds)) {
            for (ImageMd imgMd : imgMds) {
                String path1 = TextUtils.isEmpty(imgMd.getHttpPath()) ? imgMd.getSdkPath() : imgMd.getHttpPath();
                if (url.equals(path1)) {
                    imgMds.remove(imgMd);
                    break;
                }
            }
            // Makes sure a placeholder ends the list afterwards, so a full list that loses a photo
            // gets its add slot back, and an emptied list gets one too.
            if (CollectsUtil.isNotEmpty(imgMds)) {
                boolean add = false;
                for (ImageMd md : imgMds) {
                    if (TextUtils.isNotEmpty(md.getSdkPath())) {
                        if (md.getSdkPath().equals(ImageMd.ADD)) {
                            add = true;
                            break;
                        }
                    }
                }
                if (!add) {
                    imgMds.add(imgMds.size(), new ImageMd(null, ImageMd.ADD));
                }
            } else {
                imgMds.add(imgMds.size(), new ImageMd(null, ImageMd.ADD));
            }
        }
    }



    /**
     * Returns true when every entry other than the placeholder has a non-empty http path, so an
     * empty list or a lone placeholder passes; it returns false at the first entry that has none.
     */
    public boolean uploadSuccess() {
        boolean isSuccess = true;
        if (CollectsUtil.isNotEmpty(imgMds)) {
            for (ImageMd imgMd : imgMds) {
                if (TextUtils.isNotEmpty(imgMd.getSdkPath())) {
                    if (imgMd.getSdkPath().equals(ImageMd.ADD)) {
                        continue;
                    }
                }
                if (TextUtils.isEmpty(imgMd.getHttpPath())) {
                    return false;
                }
            }
        }
        return isSuccess;
    }

    /**
     * Joins the non-empty http paths with '|' and drops the separator after the last one, so paths
     * a and b give "a|b" and no paths give an empty string.
     */
    public String getProductPics() {
        String pics = "";
        if (CollectsUtil.isNotEmpty(imgMds)) {
            for (ImageMd imgMd : imgMds) {
                if (TextUtils.isNotEmpty(imgMd.getHttpPath())) {
                    pics += imgMd.getHttpPath() + "|";
                }
            }
            if (pics.length() > 0) {
                pics = pics.substring(0, pics.length() - 1);
            }
        }
        return pics;
    }
}
