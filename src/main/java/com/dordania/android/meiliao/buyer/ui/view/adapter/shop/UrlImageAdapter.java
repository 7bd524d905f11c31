/*
 * Shows a list of image URLs as square pictures. Each cell is a single drawee whose side length is
 * fixed when the adapter is built. The drawee itself is stored as the row tag, so a recycled row
 * skips the lookup and resizing and only loads the new URL.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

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

/**
 * 图片列表适配器
 */
public class UrlImageAdapter extends BaseArrayAdapter<String> {

    /**
     * Side length in pixels for every image: 58dp converted by the first constructor, or the value
     * passed to the second constructor as it is.
     */
    private int width;

    public UrlImageAdapter(Context context, List<String> list) {
        super(context, list);
        width = DipUtil.dip2px(context, 58);
    }

    public UrlImageAdapter(Context context, List<String> list, int width) {
        super(context, list);
        this.width = width;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView imageView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shop_item_image, null);
            imageView = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
            // Sizing happens only when a view is inflated; recycled views already carry the size.
            imageView.getLayoutParams().height = width;
            imageView.getLayoutParams().width = width;
            convertView.setTag(imageView);
        } else {
            imageView = (SimpleDraweeView) convertView.getTag();
        }
        String url = getItem(position);
        // A null URL becomes an empty string so Uri.parse is never handed null.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        imageView.setImageURI(Uri.parse(url));

        return convertView;
    }
}
