/*
 * Holds the courier company, tracking number and photos entered for a shipment. The photos sit in
 * imgMds in order, ending with one placeholder ImageMd whose sdk path is ImageMd.ADD while there
 * is room. The add and remove methods put the placeholder back at the end after each change.
 * uploadSuccess then checks the uploads, and getProductPics joins their http paths.
 */
package com.dordania.android.meiliao.buyer.ui.model.orders;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写物流数据模型
 */
public class InputLogisticsMd {
    private String deliverCompany;
    private String deliverNo;
    private String imgs;
    private List<ImageMd> imgMds;

    public String getDeliverCompany() {
        return deliverCompany;
    }

    public void setDeliverCompany(String deliverCompany) {
        this.deliverCompany = deliverCompany;
    }

    public String getDeliverNo() {
        return deliverNo;
    }

    public void setDeliverNo(String deliverNo) {
        this.deliverNo = deliverNo;
    }

    public List<ImageMd> getImgMds() {
        return imgMds;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setImgMds(List<ImageMd> imgMds) {
        this.imgMds = imgMds;
    }

    /**
     * Starts with only the placeholder, so a new model holds no photos.
     */
    public InputLogisticsMd() {
        ImageMd add = new ImageMd(null, ImageMd.ADD);
        imgMds = new ArrayList<>();
        imgMds.add(add);
    }

    /**
     * Merges the picked images, skipping any whose sdk path is already in the list, then moves the
     * placeholder to the end and keeps it only while the count stays below HLConstant.numGoodsPic.
     */
    public void addImage(List<ImageMd> list) {
        if (CollectsUtil.isNotEmpty(list)) {
            for (final ImageMd imageMd : list) {
                boolean has = false;
                for (ImageMd md : imgMds) {
                    // Entries with a null sdk path are skipped in the duplicate check.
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
        // Takes out the old placeholder so it can be added again at the end; the break stops the
        // for-each before it goes over the changed list.
        for (ImageMd md : imgMds) {
            if (md.getSdkPath() != null && md.getSdkPath().equals(ImageMd.ADD)) {
                imgMds.remove(md);
                break;
            }
        }
        // The count leaves out the placeholder: if numGoodsPic were 9, eight photos get the
        // placeholder back at index 8, while nine photos leave no add slot.
        if (imgMds.size() < HLConstant.numGoodsPic) {
            imgMds.add(imgMds.size(), new ImageMd(null, ImageMd.ADD));
        }
    }

    /**
     * Puts the placeholder back at the end in the same way, but with no duplicate check and with
     * HLConstant.numRefundPic as the limit.
     */
    public void addImage(ImageMd imageMd) {
        imgMds.add(imageMd);
        for (ImageMd md : imgMds) {
            if (md.getSdkPath() != null && md.getSdkPath().equals(ImageMd.ADD)) {
                imgMds.remove(md);
                break;
            }
        }
        if (imgMds.size() < HLConstant.numRefundPic) {
            imgMds.add(imgMds.size(), new ImageMd(null, ImageMd.ADD));
        }
    }

    /**
     * Joins the non-empty http paths with '|', so paths a and b give "a|b" and no paths give an
     * empty string.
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


    /**
     * Removes the first entry whose http path, or its sdk path when the http path is empty, equals
     * url, then adds a placeholder if none is left; url must not be null, because equals is called
     * on it.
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

}
