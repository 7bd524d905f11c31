/*
 * Shows a grid of selectable images. Each cell loads its picture from the item's SDK path and gets
 * a "down" border background when selected and an "up" one otherwise. The cell's square size is
 * fixed once when the view is first inflated.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoaderFactory;

import java.util.List;

public class ImageSelectAdapter extends BaseArrayAdapter<ImageMd> {


    public ImageSelectAdapter(Context context, List<ImageMd> list) {
        super(context, list);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Hd hd;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image_select, null);
            hd = new Hd();
            initView(convertView, hd);
        } else {
            hd = (Hd) convertView.getTag();
        }
        ImageMd md = getItem(position);
        // A loader is created on each bind and the image reloaded even when the view is recycled
        // for the same item.
        hd.imgHead.loadImage(ImageLoaderFactory.create(context), md.getSdkPath());
        if (md.getIsSelect()) {
            hd.lytParent.setBackgroundResource(R.drawable.bg_border_img_down);
        } else {
            hd.lytParent.setBackgroundResource(R.drawable.bg_border_img_up);
        }
        return convertView;
    }

    private void initView(View convertView, Hd hd) {
        hd.imgHead = (CubeImageView) convertView.findViewById(R.id.img_head);
        hd.lytParent = (LinearLayout) convertView.findViewById(R.id.lyt_parent);
        int wid = DipUtil.getWidth(context);
        // The usable width is the screen width minus 56 dp, split into four equal square sides
        // with integer division. For example, on a 1080 px screen where 56 dp is 168 px, each side
        // is 912 / 4 = 228 px.
        int with = wid - DipUtil.dip2px(context, 56.0F);
        hd.imgHead.getLayoutParams().height = (with / 4);
        hd.imgHead.getLayoutParams().width = (with / 4);

        // The tag is set here, after sizing, so recycled views reuse both the holder and the size.
        convertView.setTag(hd);
    }

    /**
     * Holds the image and its bordered container for reuse.
     */
    private class Hd {
        CubeImageView imgHead;
        LinearLayout lytParent;
    }

}
