/*
 * Manages the image list of a feedback form, where a trailing placeholder built with ImageMd.ADD
 * stands for the add entry. Each add or remove edits the real images first, then removes or
 * re-appends that placeholder so it stays last while the list is under HLConstant.numGoodsPic.
 * getProductPics joins the uploaded http paths and uploadSuccess checks that every real image has
 * one; typeName and imgs are plain fields.
 */
package com.dordania.android.meiliao.buyer.ui.model.user;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.ArrayList;
import java.util.List;

public class FeedBackMd {
    public String typeName;
    private List<ImageMd> imgMds;
    private String imgs;

    public List<ImageMd> getImgMds() {
        return imgMds;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setImgMds(List<ImageMd> imgMds) {
        this.imgMds = imgMds;
    }

    /**
     * Starts the list with just the placeholder entry.
     */
    public FeedBackMd() {
        ImageMd md = new ImageMd(null, ImageMd.ADD);
        imgMds = new ArrayList<>();
        imgMds.add(md);
    }

    /**
     * 批量添加image
     *
     * @param list
     */
    public void addImage(List<ImageMd> list) {
        // Skips any incoming image whose sdk path matches an entry already held, including ones
        // appended earlier from the same list, so repeats go in once; held entries with a null sdk
        // path never match.
        if (CollectsUtil.isNotEmpty(list)) {
            for (ImageMd e : list) {
                boolean isContain = false;
                for (ImageMd i : imgMds) {
                    if (i.getSdkPath() == null) {
                        continue;
                    }
                    if (e.getSdkPath().equals(i.getSdkPath())) {
                        isContain = true;
                        break;
                    }
                }
                // 如果不存在，就新添加进入
                if (!isContain) {
                    imgMds.add(e);
                }
            }
        }
        // 移除已经存在的add图片
        for (ImageMd i : imgMds) {
            if (i.getSdkPath() == null) {
                continue;
            }
            if (i.getSdkPath().equals(ImageMd.ADD)) {
                // The break ends the for-each right after the removal, before its iterator would
                // advance over the changed list.
                imgMds.remove(i);
                break;
            }
        }
        if (imgMds.size() < HLConstant.numGoodsPic) {
            imgMds.add(imgMds.size(), new ImageMd(null, ImageMd.ADD));
        }
    }

    /**
     * 添加image
     *
     * @param imageMd
     */
    public void addImage(ImageMd imageMd) {
        // Unlike the batch overload, this adds without a duplicate check, then moves the
        // placeholder to the end the same way.
        imgMds.add(imageMd);
        // 移除已经存在的add图片
        for (ImageMd i : imgMds) {
            if (i.getSdkPath() == null) {
                continue;
            }
            if (i.getSdkPath().equals(ImageMd.ADD)) {
                imgMds.remove(i);
                break;
            }
        }
        if (imgMds.size() < HLConstant.numGoodsPic) {
            imgMds.add(imgMds.size(), new ImageMd(null, ImageMd.ADD));
        }
    }

    /**
     * Entries with an empty http path are skipped, so two uploaded images give e.g. "u1|u2", and
     * none give an empty string.
     */
    public String getProductPics() {
        String result = "";
        if (CollectsUtil.isNotEmpty(imgMds)) {
            for (ImageMd e : imgMds) {
                if (TextUtils.isNotEmpty(e.getHttpPath()))
                    result += e.getHttpPath() + "|";
            }
            if (result.length() > 0) {
                // 去掉尾部的"|"
                result = result.substring(0, result.length() - 1);
            }

        }
        return result;
    }


    /**
     * 删除指定图片
     *
     * @param sdkPath
     */
    public void removeImg(String sdkPath) {
        // Matches by http path when an entry has one, otherwise by sdk path, and removes only the
        // first match; a placeholder is then appended if none remains, including when the list
        // became empty. An empty list is left untouched.
        if (CollectsUtil.isNotEmpty(imgMds)) {
            for (ImageMd imageMd : imgMds) {
                // 如果是网络图片，则使用http地址
                String path = TextUtils.isEmpty(imageMd.getHttpPath()) ? imageMd
                        .getSdkPath() : imageMd.getHttpPath();
                if (sdkPath.equals(path)) {
                    imgMds.remove(imageMd);
                    break;
                }
            }
            if (CollectsUtil.isNotEmpty(imgMds)) {
                boolean isAdd = false;
                for (ImageMd i : imgMds) {
                    if (TextUtils.isNotEmpty(i.getSdkPath())) {
                        if (i.getSdkPath().equals(ImageMd.ADD)) {
                            isAdd = true;
                            break;
                        }
                    }
                }
                if (!isAdd) {
                    imgMds.add(imgMds.size(), new ImageMd(null, ImageMd.ADD));
                }
            } else {
                imgMds.add(imgMds.size(), new ImageMd(null, ImageMd.ADD));
            }
        }
    }

    /**
     * 判断图片上传是否全部成功
     *
     * @return
     */
    public boolean uploadSuccess() {
        // An empty list counts as success; the placeholder is skipped, and any other entry without
        // an http path, with or without an sdk path, makes the result false.
        boolean result = true;
        if (CollectsUtil.isNotEmpty(imgMds)) {
            for (ImageMd e : imgMds) {
                if (TextUtils.isNotEmpty(e.getSdkPath())) {
                    if (e.getSdkPath().equals(ImageMd.ADD)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(e.getHttpPath())) {
                        result = false;
                        break;
                    }
                } else if (TextUtils.isEmpty(e.getHttpPath())) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

}
