/*
 * Holds the picture tiles of an edit screen in mds, together with the GoodsEditDetail being
 * edited. setMds must be called before addImage or removeImg, because mds is null until then;
 * setMds replaces a null or empty list with a new one and appends an ADD placeholder while the
 * list is below HLConstant.numGoodsPic. trimAdd filters out placeholder and photo-type marker
 * entries, uploadSuccess requires an http path on each entry trimAdd keeps, and getPics joins the
 * http paths for sending.
 */
package com.dordania.android.meiliao.buyer.ui.model.shop;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsEditDetail;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import java.util.ArrayList;
import java.util.List;

public class ShopPicEditMd {
    private List<ImageMd> mds;
    private GoodsEditDetail detail;

    /**
     * True if any entry has an http path, or an sdk path other than ImageMd.ADD.
     */
    public boolean hasPic() {
        if (CollectsUtil.isNotEmpty(mds)) {
            for (ImageMd e : mds) {
                if (TextUtils.isNotEmpty(e.getHttpPath())
                        || (TextUtils.isNotEmpty(e.getSdkPath()) && !e.getSdkPath().equals(ImageMd.ADD))) { return true; }
            }
        }
        return false;
    }

    /**
     * Only entries kept by trimAdd need an http path; if none are kept, the result is true.
     */
    public boolean uploadSuccess() {
        boolean success = true;
        List<ImageMd> rets = trimAdd();
        if (CollectsUtil.isNotEmpty(rets)) {
            for (ImageMd md : rets) {
                if (TextUtils.isEmpty(md.getHttpPath())) {
                    success = false;
                    break;
                }
            }
        }
        return success;
    }

    public String getPics() {
        String imgs = "";
        if (CollectsUtil.isNotEmpty(mds)) {
            for (ImageMd e : mds) {
                if (TextUtils.isNotEmpty(e.getHttpPath())) {
                    imgs += (e.getHttpPath() + "|");
                }
            }
            // Any added path contributes at least two characters, so this check strips the single
            // trailing "|" whenever a path was added. Example: paths a and b give "a|b".
            if (imgs.length() > 1) {
                imgs = imgs.substring(0, imgs.length() - 1);
            }
        }
        return imgs;
    }

    /**
     * Returns a new list of the real pictures, skipping entries whose sdk path equals ImageMd.ADD
     * or any of PHOTO_TYPE01 to PHOTO_TYPE05; mds itself is left unchanged.
     */
    public List<ImageMd> trimAdd() {
        List<ImageMd> rets = new ArrayList<ImageMd>();
        if (CollectsUtil.isNotEmpty(mds)) {
            for (ImageMd e : mds) {
                if (TextUtils.isNotEmpty(e.getSdkPath()) && e.getSdkPath().equals(ImageMd.ADD)
                        || TextUtils.isNotEmpty(e.getSdkPath()) && e.getSdkPath().equals(ImageMd.PHOTO_TYPE01)
                        || TextUtils.isNotEmpty(e.getSdkPath()) && e.getSdkPath().equals(ImageMd.PHOTO_TYPE02)
                        || TextUtils.isNotEmpty(e.getSdkPath()) && e.getSdkPath().equals(ImageMd.PHOTO_TYPE03)
                        || TextUtils.isNotEmpty(e.getSdkPath()) && e.getSdkPath().equals(ImageMd.PHOTO_TYPE04)
                        || TextUtils.isNotEmpty(e.getSdkPath()) && e.getSdkPath().equals(ImageMd.PHOTO_TYPE05)) {
                    continue;
                }
                rets.add(e);
            }
        }
        return rets;
    }

    /**
     * Removes the first entry whose http path, or sdk path if it has no http path, equals url,
     * then appends an ADD placeholder if none remains; url must be non-null.
     */
    public void removeImg(String url) { // 图片唯一标识
        if (CollectsUtil.isNotEmpty(mds)) { // 正常删除
            for (ImageMd md : mds) {
                String temp = TextUtils.isEmpty(md.getHttpPath()) ? md.getSdkPath() : md.getHttpPath();
                if (url.equals(temp)) {
                    // Breaking right after the remove keeps the for-each from advancing over a
                    // list it has just modified.
                    mds.remove(md);
                    break;
                }
            }
            if (CollectsUtil.isNotEmpty(mds)) {
                boolean isAdd = false;
                for (ImageMd md : mds) {
                    if (TextUtils.isNotEmpty(md.getSdkPath()) && md.getSdkPath().equals(ImageMd.ADD)) {
                        isAdd = true;
                        break;
                    }
                }
                if (!isAdd) {
                    mds.add(new ImageMd(null, ImageMd.ADD));
                }
            } else {
                mds.add(new ImageMd(null, ImageMd.ADD));
            }
        }
    }

    /**
     * Skips picked images whose sdk path equals an existing entry's sdk path, then moves the
     * placeholder to the end while the list is below HLConstant.numGoodsPic.
     */
    public void addImage(List<ImageMd> list) {
        if (CollectsUtil.isNotEmpty(list)) {
            for (ImageMd e : list) {
                boolean contains = false;
                for (ImageMd md : mds) {
                    if (md.getSdkPath() != null) {
                        if (e.getSdkPath().equals(md.getSdkPath())) {
                            contains = true;
                            break;
                        }
                    }
                }
                if (!contains) {
                    mds.add(e);
                }
            }
        }

        // 去除添加图片
        for (ImageMd md : mds) {
            if (md.getSdkPath() != null && md.getSdkPath().equals(ImageMd.ADD)) {
                mds.remove(md);
                break;
            }
        }
        if (mds.size() < HLConstant.numGoodsPic) {
            mds.add(new ImageMd(null, ImageMd.ADD));
        }
    }

    /**
     * Appends without the duplicate check, then places the placeholder at the end in the same way.
     */
    public void addImage(ImageMd imageMd) {
        mds.add(imageMd);

        // 去除添加图片
        for (ImageMd md : mds) {
            if (md.getSdkPath() != null && md.getSdkPath().equals(ImageMd.ADD)) {
                mds.remove(md);
                break;
            }
        }
        if (mds.size() < HLConstant.numGoodsPic) {
            mds.add(new ImageMd(null, ImageMd.ADD));
        }
    }

    public List<ImageMd> getMds() {
        return mds;
    }

    public void setMds(List<ImageMd> mds) {
        this.mds = mds;
        if (CollectsUtil.isEmpty(this.mds)) {
            this.mds = new ArrayList<ImageMd>();
        }
        if (this.mds.size() < HLConstant.numGoodsPic) {
            this.mds.add(new ImageMd(null, ImageMd.ADD));
        }
    }

    public GoodsEditDetail getDetail() {
        return detail;
    }

    public void setDetail(GoodsEditDetail detail) {
        this.detail = detail;
    }
}
