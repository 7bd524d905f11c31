/*
 * Renders each Values as a FlowLayout tag styled by its selected flag, and forwards taps on a tag
 * to an OnEditListener. A short tap calls OnShortClick and a long press calls OnLongClick, each
 * with the tag's position. When no listener has been set through setOnEditListener, both kinds of
 * tap are ignored. A new TextView is inflated per call.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class PropertyGoodsAdapter extends TagAdapter<Values> {

    private Context context;
    private OnEditListener onEditListener;

    public PropertyGoodsAdapter(Context context, List<Values> data) {
        super(data);
        this.context = context;
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    @Override
    public View getView(FlowLayout parent, final int position, Values values) {
        TextView tvName = (TextView) LayoutInflater.from(context).inflate(R.layout.item_property, parent, false);
        if (values.isSelect()) {
            tvName.setTextColor(context.getResources().getColor(R.color.color_f41212));
            tvName.setBackgroundResource(R.drawable.bg_property_down);
        } else {
            tvName.setTextColor(context.getResources().getColor(R.color.color_999999));
            tvName.setBackgroundResource(R.drawable.bg_property_up);
        }
        tvName.setText(values.getKeyName());

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEditListener != null) {
                    onEditListener.OnShortClick(position);
                }
            }
        });
        // Returning true consumes the long press, so the short-click callback does not also fire
        // after it.
        tvName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onEditListener != null) {
                    onEditListener.OnLongClick(position);
                }
                return true;
            }
        });
        return tvName;
    }

    /**
     * Implemented by the screen that edits the tags; both methods receive the tag's index in the
     * adapter's data.
     */
    public interface OnEditListener {
        void OnShortClick(int position);
        void OnLongClick(int position);
    }
}
