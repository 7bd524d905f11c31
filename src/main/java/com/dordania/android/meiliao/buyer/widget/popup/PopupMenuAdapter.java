/*
 * Shows a list of strings as popup menu rows using the widget_item_popup_menu row layout. Only the
 * title text is set, so all other styling comes from the layout itself.
 */
package com.dordania.android.meiliao.buyer.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;

import java.util.List;

public class PopupMenuAdapter extends BaseArrayAdapter<String> {

    private class Holder {
        public TextView tvTitle;
    }

    public PopupMenuAdapter(Context context, List<String> titles) {
        super(context, titles);
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder hd;
        // A recycled row already carries its Holder in the tag, so views are looked up only when a
        // row is first inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.widget_item_popup_menu, null);

            hd = new Holder();
            hd.tvTitle = (TextView) view.findViewById(R.id.tv_title);

            view.setTag(hd);
        } else {
            hd = (Holder) view.getTag();
        }

        hd.tvTitle.setText(getItem(position));


        return view;
    }
}
