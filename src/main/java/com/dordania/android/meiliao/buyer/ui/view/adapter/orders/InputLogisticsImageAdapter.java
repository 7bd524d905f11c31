/*
 * Shows image cells for a logistics entry, where an item whose path equals ImageMd.ADD stands for
 * an add button instead of a picture. Real images load through one Cube ImageLoader, built in the
 * constructor with corners rounded by 5 dip. The add cell is shown only while its position is
 * below HLConstant.numRefundPic, and is hidden at that position or later.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.impl.DefaultImageLoadHandler;

import java.util.List;

public class InputLogisticsImageAdapter extends BaseArrayAdapter<ImageMd> {

    /**
     * Shared by every cell so each load uses the same rounded-corner handler.
     */
    private final ImageLoader imageLoader;

    public InputLogisticsImageAdapter(Context context, List<ImageMd> data) {
        super(context, data);
        DefaultImageLoadHandler handler = new DefaultImageLoadHandler(context);
        // The corner radius of 5 dip is converted to pixels for the current screen density.
        handler.setImageRounded(true, DipUtil.dip2px(context, 5.0F));
        imageLoader = ImageLoaderFactory.create(context, handler);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hd hd;
        if (convertView == null) {
            hd = new Hd();
            convertView = inflater.inflate(R.layout.image_item_feedback, null);
            hd.imgHead = (CubeImageView) convertView.findViewById(R.id.img_head);
            hd.lytAdd = (LinearLayout) convertView.findViewById(R.id.lyt_add_feedback);
            convertView.setTag(hd);
        } else {
            hd = (Hd) convertView.getTag();
        }
        ImageMd imageMd = getItem(position);
        // An empty path leaves both views' visibility as it was, so a recycled cell keeps its
        // previous state.
        if (TextUtils.isNotEmpty(imageMd.getSdkPath())) {
            if (imageMd.getSdkPath().equals(ImageMd.ADD)) {
                // With numRefundPic equal to N, an add cell at positions 0 to N-1 is shown, and
                // one at position N or later is hidden.
                if (position < HLConstant.numRefundPic) {
                    hd.lytAdd.setVisibility(View.VISIBLE);
                } else {
                    hd.lytAdd.setVisibility(View.GONE);
                }
                // The picture view is hidden here so a recycled cell that last showed a photo does
                // not show it behind the add button.
                hd.imgHead.setVisibility(View.GONE);
            } else {
                hd.lytAdd.setVisibility(View.GONE);
                hd.imgHead.setVisibility(View.VISIBLE);
                // Only real image paths reach the loader; the add marker is never loaded as an
                // image.
                hd.imgHead.loadImage(imageLoader, imageMd.getSdkPath());
            }
        }
        return convertView;
    }

    private class Hd {
        LinearLayout lytAdd;
        CubeImageView imgHead;
    }
}
