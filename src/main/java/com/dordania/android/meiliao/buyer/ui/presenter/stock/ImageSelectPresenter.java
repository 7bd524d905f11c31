/*
 * Drives an image picker over a list supplied by the caller. The constructor marks the images
 * whose sdkPath matches an entry in the JSON preselection, and sets the selected count to the
 * preselection size. setSelect enforces the maximum count. select toggles images and adjusts the
 * count, or, in single mode, makes the tapped image the only one selected. onFinishSelect gathers
 * the selected images and returns either the list or its first element.
 */
package com.dordania.android.meiliao.buyer.ui.presenter.stock;

import android.content.Context;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.json.JsonUtil;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;
import com.dordania.android.meiliao.buyer.ui.view.view.stock.IImageSelectView;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectPresenter {

    /**
     * Maximum number of images that may be selected. Any value of 1 or below switches on
     * single-selection mode.
     */
    private int REQUIRE_COUNT = 0;

    private int count = 0;
    private IImageSelectView view;
    private List<ImageMd> imageMds;
    private Context context;
    private boolean single = false;

    public ImageSelectPresenter(Context context, IImageSelectView view, String select, int maxCount, List<ImageMd> imageMdList) {
        this.view = view;
        this.context = context;
        REQUIRE_COUNT = maxCount;
        single = REQUIRE_COUNT <= 1;
        List<ImageMd> selectList = JsonUtil.fromJsonList(select, ImageMd.class);

        findLocalImage(imageMdList);

        if (CollectsUtil.isNotEmpty(selectList)){
            // count is the size of the preselection list, including entries that match no image in
            // imageMds.
            count = selectList.size();
            if (CollectsUtil.isNotEmpty(imageMds)) {
                for (ImageMd imageMd : selectList) {
                    for (ImageMd md : imageMds) {
                        // Both paths must be non-empty to match. break stops at the first matching
                        // image, so if several images share a path, only the first one is marked.
                        if (TextUtils.isNotEmpty(md.getSdkPath()) && TextUtils.isNotEmpty(imageMd.getSdkPath()) && md.getSdkPath().equals(imageMd.getSdkPath())) {
                            md.setIsSelect(true);
                            break;
                        }
                    }
                }
            }
        }
        view.setImageCount(count);
        view.setList(imageMds);
    }

    public void setSelect(ImageMd md) {
        // At the limit, only a tap on an already selected image is passed on, which unselects it.
        // For example, with a maximum of 3 and 3 chosen, tapping an unselected image changes
        // nothing.
        if (count >= REQUIRE_COUNT) {
            if (md.getIsSelect()) {
                select(md);
            }
        } else {
            select(md);
        }
        view.setImageCount(count);

    }

    public void onFinishSelect() {
        List<ImageMd> result = new ArrayList<>();
        if (CollectsUtil.isNotEmpty(imageMds)) {
            for (ImageMd md : imageMds) {
                if (md.getIsSelect()) {
                    result.add(md);
                }
            }
        }

        if (CollectsUtil.isNotEmpty(result)) {
            // A multi-image picker returns the whole list; otherwise the first selected image is
            // returned alone.
            if (REQUIRE_COUNT > 1) {
                view.onSelectFinish(result);
            } else {
                view.onSelectOne(result.get(0));
            }
        }

    }

    private void select(ImageMd md) {
        if (CollectsUtil.isNotEmpty(imageMds)) {
            for (ImageMd imageMd : imageMds) {
                // Single mode makes the selection exclusive and leaves count unchanged.
                if (single){
                    if (md.getSdkPath().equals(imageMd.getSdkPath())) {
                        imageMd.setIsSelect(true);
                    } else {
                        imageMd.setIsSelect(false);
                    }
                } else {
                    // Images are matched by sdkPath, so every image sharing the tapped image's
                    // path is toggled, and count moves by one for each of them.
                    if (md.getSdkPath().equals(imageMd.getSdkPath())) {
                        imageMd.setIsSelect(!imageMd.getIsSelect());
                        if (!imageMd.getIsSelect()) {
                            count--;
                        } else {
                            count++;
                        }
                    }
                }
            }
        }
    }

    private void findLocalImage(List<ImageMd> allImageMD) {
        // The list is new, but addAll copies references, so setIsSelect changes also show in the
        // ImageMd objects the caller passed in.
        this.imageMds = new ArrayList<>();
        imageMds.clear();
        imageMds.addAll(allImageMD);
    }
}
