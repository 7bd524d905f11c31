/*
 * Binds feedback image entries, where one entry can act as an add button. An ImageMd whose sdkPath
 * equals ImageMd.ADD shows the add layout and hides the picture. Any other non-empty path hides
 * the add layout and loads the image through the Cube image loader. The loader is built once in
 * the constructor with 5 dp rounded corners and shared by every row. Row views are reused through
 * a ViewHolder stored as the tag.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.ui.model.stock.ImageMd;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.impl.DefaultImageLoadHandler;

import java.util.List;

/**
 * 描述：意见反馈图片适配器
 */
public class FeedBackImageAdapter extends BaseArrayAdapter<ImageMd> {

    /**
     * One loader per adapter; its handler rounds image corners to 5 dp converted to pixels by
     * DipUtil.
     */
    private final ImageLoader imageLoader;

    public FeedBackImageAdapter(Context context, List<ImageMd> data) {
        super(context, data);
        DefaultImageLoadHandler loadHandler = new DefaultImageLoadHandler(context);
        loadHandler.setImageRounded(true, DipUtil.dip2px(context, 5));
        imageLoader = ImageLoaderFactory.create(context, loadHandler);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder hd;
        // New rows inflate and look up their views once; recycled rows take the holder from the
        // tag.
        if (convertView == null) {
            hd = new ViewHolder();
            convertView = inflater.inflate(R.layout.image_item_feedback, null);
            hd.imgHead = (CubeImageView) convertView.findViewById(R.id.img_head);
            hd.lytAdd = (LinearLayout) convertView.findViewById(R.id.lyt_add_feedback);
            convertView.setTag(hd);
        } else {
            hd = (ViewHolder) convertView.getTag();
        }

        ImageMd item = getItem(position);

        // With an empty sdkPath neither view's visibility is touched, so the row keeps the state
        // left by the layout or by its previous binding.
        if (TextUtils.isNotEmpty(item.getSdkPath())) {
            // The sentinel is matched with equals, so only an exact ADD value turns the row into
            // the add button.
            if (item.getSdkPath().equals(ImageMd.ADD)) {
                hd.lytAdd.setVisibility(View.VISIBLE);
                hd.imgHead.setVisibility(View.GONE);
            } else {
                hd.lytAdd.setVisibility(View.GONE);
                hd.imgHead.setVisibility(View.VISIBLE);
                // Both visibilities are set before loading, so a recycled add-button row shows the
                // picture again.
                hd.imgHead.loadImage(imageLoader, item.getSdkPath());
            }
        }

        return convertView;
    }

    /**
     * Cached picture and add-button views for one row.
     */
    private class ViewHolder {
        CubeImageView imgHead;
        LinearLayout lytAdd;
    }
}
