/*
 * Renders each ItemPopup as a popup menu row. The title, text color, text size and divider
 * visibility come from the constructor, so every row of one adapter looks the same. Rows are
 * recycled through a Holder kept in the view's tag.
 */
package com.dordania.android.meiliao.buyer.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;

import java.util.List;

public class ItemPopupMenuAdapter extends BaseArrayAdapter<ItemPopup> {

    private int Size;
    private int color;
    /**
     * Passed straight to setVisibility on the xian image, so it must be View.VISIBLE, INVISIBLE or
     * GONE.
     */
    private int visitable;

    private class Holder {
        public TextView tvTitle;
        public ImageView xian;
    }

    public ItemPopupMenuAdapter(Context context, List<ItemPopup> titles, int Size, int color, int visitable) {
        super(context, titles);
        this.Size = Size;
        this.color = color;
        this.visitable = visitable;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder hd;
        if (view == null) {
            view = inflater.inflate(R.layout.widget_item_popup_menu, null);

            hd = new Holder();
            hd.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            hd.xian = (ImageView) view.findViewById(R.id.xian);
            view.setTag(hd);
        } else {
            hd = (Holder) view.getTag();
        }

        // Size goes to setTextSize(float), which reads it as scaled pixels.
        hd.tvTitle.setText(getItem(position).getTitle());
        hd.tvTitle.setTextColor(color);
        hd.tvTitle.setTextSize(Size);
        hd.xian.setVisibility(visitable);

        return view;
    }
}
