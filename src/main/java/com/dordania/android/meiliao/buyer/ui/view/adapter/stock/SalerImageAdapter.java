/*
 * Shows a list of image URL strings as 40dp SimpleDraweeView heads, using the default head picture
 * for empty entries. The inflated image view itself is stored as the tag, so no holder class is
 * needed.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;

import java.util.List;

public class SalerImageAdapter extends BaseArrayAdapter<String> {

    public SalerImageAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final SimpleDraweeView holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_image_order_salers, null);
            // The size is fixed in pixels from 40dp once per inflated view; recycled views keep
            // it.
            holder = (SimpleDraweeView) view.findViewById(R.id.img_head);
            holder.getLayoutParams().height = DipUtil.dip2px(context, 40);
            holder.getLayoutParams().width = DipUtil.dip2px(context, 40);
            view.setTag(holder);
        } else {
            holder = (SimpleDraweeView) view.getTag();
        }
        String path = getItem(position);
        // An empty path shows the default head as the background and clears any image URI a
        // recycled view already had.
        if(TextUtils.isEmpty(path)) {
            holder.setBackgroundResource(R.mipmap.ic_def_head_1);
            holder.setImageURI((Uri) null);
        } else {
            if(TextUtils.isEmpty(path)) {
                path = "";
            }
            // Setting a URI on every bind replaces whatever a recycled view showed before.
            holder.setImageURI(Uri.parse(path));
        }

        return view;
    }


}
