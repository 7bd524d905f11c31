/*
 * Lists WorldPlaces names as fixed-size rows, each a third of the screen wide and 50 dp tall. The
 * row at index pos is highlighted with the app background, red text and a hidden vertical line;
 * other rows are white with dark text. The head image is always hidden.
 */
package com.dordania.android.meiliao.buyer.widget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.DLitTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.system.WorldPlaces;

import java.util.List;

public class ProvicePopAdapter extends BaseArrayAdapter<WorldPlaces> {
    /**
     * This is the same list handed to the superclass; getView reads names from this reference.
     */
    private List<WorldPlaces> data;
    /**
     * Index of the highlighted row; it is 0 by default, so the first row starts highlighted.
     */
    private int pos = 0;

    public ProvicePopAdapter(Context context, List<WorldPlaces> data) {
        super(context, data);
        this.data = data;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Hd hd;
        if (view == null) {
            hd = new Hd();
            view = LayoutInflater.from(context).inflate(R.layout.adress_pop_group_layout, null);

            hd.tvProvince = (DLitTextView) view.findViewById(R.id.tv_province);
            hd.lyt = (LinearLayout) view.findViewById(R.id.lyt);
            hd.line = (ImageView) view.findViewById(R.id.line);
            hd.imgHead = (ImageView) view.findViewById(R.id.img_head);
            hd.verticalLine = (ImageView) view.findViewById(R.id.vertical_line);

            view.setTag(hd);
        } else {
            hd = (Hd) view.getTag();
        }

        hd.tvProvince.setText(data.get(position).getName());
        hd.imgHead.setVisibility(View.GONE);

        int width = DipUtil.getWidth(context);
        hd.lyt.getLayoutParams().width = width / 3;
        hd.lyt.getLayoutParams().height = DipUtil.dip2px(context, 50);

        // Both branches set every style the other one changes, so a recycled view never keeps the
        // previous row's highlight.
        if (pos != position) {
            hd.lyt.setBackgroundColor(context.getResources().getColor(R.color.white));
            hd.verticalLine.setVisibility(View.VISIBLE);
            hd.tvProvince.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            hd.lyt.setBackgroundColor(context.getResources().getColor(R.color.app_bg));
            hd.verticalLine.setVisibility(View.GONE);
            hd.tvProvince.setTextColor(context.getResources().getColor(R.color.color_f41212));
        }

        return view;
    }

    /**
     * Takes a 1-based number: setPos(3) highlights index 2, and setPos(0) stores -1, which matches
     * no row. It does not refresh the list; call notifyDataSetChanged for the change to show.
     */
    public void setPos(int pos) {
        this.pos = pos - 1;
    }

    class Hd {
        ImageView verticalLine;
        DLitTextView tvProvince;
        LinearLayout lyt;
        ImageView line;
        ImageView imgHead;
    }
}
