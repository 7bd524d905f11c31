/*
 * Shows ImageMd entries as 80dp thumbnails loaded through a shared cube ImageLoader. An entry
 * whose sdk path equals ImageMd.ADD is drawn as an add tile instead of an image. Row views are
 * recycled through a ViewHolder stored as the view's tag in initView.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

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

import java.util.List;

public class OrderImageAdapter extends BaseArrayAdapter<ImageMd> {

    private ImageLoader imageLoader;

    public OrderImageAdapter(Context context, List<ImageMd> list, ImageLoader imageLoader) {
        super(context, list);
        this.imageLoader = imageLoader;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null) {
            view = inflater.inflate(R.layout.item_order_image, null);
            holder = new ViewHolder();
            initView(view, holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ImageMd imageMd = getItem(position);
        // A non-empty local sdk path takes priority. An empty one falls back to the http path, so
        // remote and newly picked images share one grid.
        if(TextUtils.isNotEmpty(imageMd.getSdkPath())) {
            if(imageMd.getSdkPath().equals(ImageMd.ADD)) {
                holder.lytAdd.setVisibility(View.VISIBLE);
                holder.imgHead.setVisibility(View.GONE);
            } else {
                holder.lytAdd.setVisibility(View.GONE);
                holder.imgHead.setVisibility(View.VISIBLE);
                holder.imgHead.loadImage(imageLoader, imageMd.getSdkPath());
            }

        } else {
            holder.lytAdd.setVisibility(View.GONE);
            holder.imgHead.setVisibility(View.VISIBLE);
            holder.imgHead.loadImage(imageLoader, imageMd.getHttpPath());
        }
        return view;
    }

    private void initView(View view, ViewHolder holder) {
        holder.imgHead = (CubeImageView) view.findViewById(R.id.img_head);
        holder.lytAdd = (LinearLayout) view.findViewById(R.id.lyt_add);

        // The size is set in pixels from dp on each inflate; at a density of 2.0, 80dp becomes
        // 160px.
        holder.imgHead.getLayoutParams().height = DipUtil.dip2px(context, 80);
        holder.imgHead.getLayoutParams().width = DipUtil.dip2px(context, 80);

        view.setTag(holder);
    }

    private class ViewHolder {
        CubeImageView imgHead;
        LinearLayout lytAdd;
    }
}
