/*
 * Renders Category entries as fixed-size tags in a FlowLayout. The tag whose position equals the
 * index last passed to selectPos gets red text and a highlighted border. The index starts at -1,
 * so no tag is highlighted at first. selectPos only stores the index, so the caller must have the
 * tags rebuilt before a change shows.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class FeedBackTagAdapter extends TagAdapter<Category> {

    private Context context;
    /**
     * -1 means nothing is selected; any index outside the list also highlights nothing.
     */
    private int pos = -1;

    List<Category> data;

    public FeedBackTagAdapter(List<Category> datas, Context context) {
        super(datas);
        this.context = context;
        this.data = datas;
    }

    public void setOnEditListener(OnEditListener listener) {
        this.onEditListener = listener;
    }

    @Override
    public View getView(FlowLayout parent, final int position, Category category) {
        TextView tagname = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_item, parent, false);
        tagname.setText(category.getCategoryName());

        if (position ==  pos) {
            tagname.setTextColor(context.getResources().getColor(R.color.red));
            tagname.setBackgroundResource(R.drawable.feekback_bg_border_1_radius_3);
        } else {
            tagname.setTextColor(context.getResources().getColor(R.color.color_5e5e5e));
            tagname.setBackgroundResource(R.drawable.bg_border_1_radius_3_white);
        }

        // Inflating with the parent and attachToRoot false gives the tag layout params, which are
        // then overridden to 100 by 30 dp converted to pixels by DipUtil.
        tagname.getLayoutParams().width = DipUtil.dip2px(context, 100);
        tagname.getLayoutParams().height = DipUtil.dip2px(context, 30);

        return tagname;
    }

    public void selectPos(int pos) {
        this.pos = pos;
    }

    private OnEditListener onEditListener;

    /**
     * Callback with separate short-press and long-press methods, each given a position.
     */
    public interface OnEditListener {
        //短按
        void OnShortClick(int position);

        //长按
        void OnLongClick(int position);
    }
}
