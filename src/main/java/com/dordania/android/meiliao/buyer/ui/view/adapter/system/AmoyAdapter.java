/*
 * Builds one cell per Ad, showing the ad's image and title. Every call inflates a fresh item_ad
 * view. The image is sized to a quarter of the width given to the constructor and 120 dp tall.
 * Each cell after the first gets a 1 dp left padding.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.system;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.system.Ad;

import java.util.List;

public class AmoyAdapter extends BaseArrayAdapter<Ad> {
    /**
     * Width in pixels supplied by the caller; getView uses a quarter of it for each image.
     */
    private int screenWidth;

    public AmoyAdapter(Context context, List<Ad> data, int width) {
        super(context, data);
        screenWidth = width;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.item_ad, null);
        SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        // Integer division drops the remainder: 1080 gives 270 px, and 1082 also gives 270 px.
        int width = screenWidth / 4;
        int height = DipUtil.dip2px(context, 120);
        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(width, height);
        imageView.setLayoutParams(pm);
        Ad ad = getItem(position);
        if (ad != null) {
            // When TextUtils reports the URL as empty, an empty string is parsed instead of the
            // raw value; a null ad leaves the layout's default image and title.
            imageView.setImageURI(Uri.parse(TextUtils.isEmpty(ad.getImgUrl()) ? "" : ad.getImgUrl()));
            tvTitle.setText(ad.getAdTitle());
        }

        // Position 0 keeps no left padding.
        if (position != 0) {
            convertView.setPadding(DipUtil.dip2px(context, 1), 0, 0, 0);
        }

        return convertView;
    }

}
