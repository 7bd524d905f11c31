/*
 * Renders PlatService entries as tag views in a FlowLayout. Each tag is coloured from that item's
 * own isSelect flag: red text on a pressed-style background, or grey text on a white bordered
 * background. A tap is forwarded by position to the TagItemSelectListener set by the caller.
 * Nothing here changes an item's flag, so a new highlight appears only after the caller updates
 * the flags and the tags are rebuilt.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.system;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.system.PlatService;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 平台服务标签适配器
 */
public class MLServiceTagAdapter extends TagAdapter {

    private Context context;
    /**
     * Stored by selectPos; the highlight in getView is decided by each item's isSelect flag, not
     * by this value.
     */
    private int pos = -1;

    /**
     * The same list handed to the TagAdapter superclass, also kept here.
     */
    List<PlatService> data;

    public MLServiceTagAdapter(List<PlatService> datas, Context context) {
        super(datas);
        this.context = context;
        this.data = datas;
    }

    @Override
    public View getView(FlowLayout parent, final int position, Object itemString) {
        TextView tagname = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_item, parent, false);
        // The superclass is used without a type argument, so getItem returns Object; an entry that
        // is not a PlatService throws ClassCastException here.
        PlatService platService = (PlatService) getItem(position);
        tagname.setText(platService.getItemName());

        if (platService.isSelect()) {
            tagname.setTextColor(context.getResources().getColor(R.color.red));
            tagname.setBackgroundResource(R.drawable.bg_property_down);
        } else {
            tagname.setTextColor(context.getResources().getColor(R.color.color_5e5e5e));
            tagname.setBackgroundResource(R.drawable.bg_border_1_radius_3_white);
        }

        // The listener field is read at click time, so a listener set after the tags are built
        // still receives taps; with none set, taps do nothing.
        tagname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tagItemSelectListener != null)
                    tagItemSelectListener.OnShortItemClick(position);
            }
        });
        return tagname;
    }

    public void selectPos(int pos) {
        this.pos = pos;
    }

    private TagItemSelectListener tagItemSelectListener;

    public void setOnTagItemSelectListener(TagItemSelectListener tagItemSelectListener) {
        this.tagItemSelectListener = tagItemSelectListener;
    }

    /**
     * getView's click handler calls OnShortItemClick with the tapped tag's position.
     */
    public interface TagItemSelectListener {
        //短按选中
        void OnShortItemClick(int position);

        //长按
        void OnLongItemClick(int position);
    }
}
