/*
 * Binds ItemPopup entries to image rows for CameraTypePopupMenu. Each entry's value is either an
 * Integer drawable resource or a String URI. Every row except the last shows a divider with the
 * configured visibility.
 */
package com.dordania.android.meiliao.buyer.widget.popup;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;

import java.util.List;

public class CameraTypePopupMenuAdapter extends BaseArrayAdapter<ItemPopup> {

    private int width;
    private int height;
    private int visitable;

    public CameraTypePopupMenuAdapter(Context context, List<ItemPopup> titles, int width, int height, int visitable) {
        super(context, titles);
        this.width = width;
        this.height = height;
        this.visitable = visitable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This is the view-holder pattern. A recycled row reuses the ImageViews cached in its tag
        // instead of looking them up again.
        Holder hd = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.img_item_popup_menu, null);
            hd = new Holder();
            hd.imgTitle = (ImageView) convertView.findViewById(R.id.img_title);
            hd.xian = (ImageView) convertView.findViewById(R.id.xian);
            convertView.setTag(hd);
        } else {
            hd = (Holder) convertView.getTag();
        }
        // The size is forced on every bind, so recycled rows always match the configured width and
        // height.
        hd.imgTitle.getLayoutParams().width = width;
        hd.imgTitle.getLayoutParams().height = height;
        Object imgRes = getItem(position).getValue();
        // Any value that is not an Integer is cast to String. Any other value type therefore
        // throws ClassCastException.
        if (imgRes instanceof Integer) {
            hd.imgTitle.setImageResource((Integer) imgRes);
        } else {
            hd.imgTitle.setImageURI(Uri.parse((String) imgRes));
        }
        // With three items, positions 0 and 1 get the visitable setting, and position 2 always
        // hides its divider.
        if (position == items.size() - 1) {
            hd.xian.setVisibility(View.GONE);
        } else {
            hd.xian.setVisibility(visitable);
        }
        return convertView;
    }

    private class Holder {
        public ImageView xian;

        public ImageView imgTitle;
    }
}
