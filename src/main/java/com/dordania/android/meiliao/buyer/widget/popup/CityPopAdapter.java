/*
 * Lists WorldPlaces names in rows one third of the screen wide and 50 dp tall. The row at the
 * selected position is drawn in red and all others in grey. The adapter keeps its own reference to
 * the list it was given. upData replaces that list's contents in place, and selectPos records the
 * highlighted index.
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

public class CityPopAdapter extends BaseArrayAdapter<WorldPlaces> {
    private List<WorldPlaces> data;
    /**
     * -1 means no row is selected, because no list position can equal it.
     */
    private int pos = -1;


    public CityPopAdapter(Context context, List<WorldPlaces> list) {
        super(context, list);
        this.data = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Hd hd = null;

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
        // These views are reset on every bind, so a recycled row never keeps a previous state.
        hd.verticalLine.setVisibility(View.GONE);
        hd.imgHead.setVisibility(View.GONE);
        hd.tvProvince.setText(data.get(position).getName());
        hd.line.setPadding(DipUtil.dip2px(context, 15f), 0, 0, 0);


        // Both branches set a color, so a recycled row that was highlighted returns to grey.
        if (pos == position) {
            hd.tvProvince.setTextColor(context.getResources().getColor(R.color.color_f41212));
        } else {
            hd.tvProvince.setTextColor(context.getResources().getColor(R.color.color_333333));
        }


        int width = DipUtil.getWidth(context);

        // For example, if DipUtil.getWidth returns 1080, each row's container is 360 pixels wide.
        hd.lyt.getLayoutParams().width = width / 3;
        hd.lyt.getLayoutParams().height = DipUtil.dip2px(context, 50f);
        return view;
    }

    class Hd {
        DLitTextView tvProvince;
        LinearLayout lyt;
        ImageView imgHead;
        ImageView line;
        ImageView verticalLine;
    }

    //修改数据
    public void upData(List<WorldPlaces> list) {
        // The list is changed in place without notifying the adapter. Rows refresh only after the
        // caller triggers notifyDataSetChanged.
        data.clear();
        data.addAll(list);
    }

    //当点击item选中时的选项值
    public void selectPos(int pos) {
        // This only stores the index. The highlight appears on the next getView pass.
        this.pos = pos;
    }
}
