/*
 * Binds the line items of one order into list rows that show image, quantity, name, price and
 * joined property names, with an optional refund label. getView reuses rows through a ViewHolder
 * stored as the view tag and fills them from getItem. When the adapter was built with isRefund,
 * getView calls refundShow to pick the label text and visibility from the item's refund status.
 * The text passes through the shared refundText field, so refundShow has to run before setText for
 * the same row. Tapping the label passes the row's detail id to the fragment's
 * jumpRefundDetailActivity.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.orders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.orders.UserOrderDetailItem;
import com.dordania.android.meiliao.buyer.ui.view.fragment.orders.SalerOrderDetailFragment;

import java.util.List;

public class SalerOrderDetailAdapter extends BaseArrayAdapter<UserOrderDetailItem> {
    private SalerOrderDetailFragment detailFragment;
    private boolean isRefund;
    /**
     * Only refundShow writes this, and getView reads it straight after. Between rows it keeps the
     * last value set, and it stays null until some status case runs.
     */
    String refundText;
    /**
     * Overwritten with the detail id of each item as it is bound. The click path reads the id
     * again through getItem and does not use this field.
     */
    int detaidId;

    public SalerOrderDetailAdapter(Context context, List<UserOrderDetailItem> datas, SalerOrderDetailFragment detailFragment, boolean isRefund) {
        super(context, datas);
        this.detailFragment = detailFragment;
        this.isRefund = isRefund;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated once, and its child views are cached in a ViewHolder set as the tag.
        // Recycled rows take the holder back from the tag instead of searching the views again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_detail_item, null);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tvNmae = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tvProperty = (TextView) convertView.findViewById(R.id.tv_property);
            holder.tvRefund = (TextView) convertView.findViewById(R.id.tv_refund);
            holder.imgGoods = (SimpleDraweeView) convertView.findViewById(R.id.img_goods);
            holder.line = (ImageView) convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserOrderDetailItem item = getItem(position);
        detaidId = item.getDetailId();
        holder.imgGoods.setImageURI(Uri.parse(item.getProductImg()));
        holder.tvNum.setText("x" + item.getProductNum());
        holder.tvNmae.setText(item.getProductName());
        holder.tvPrice.setText("￥ " + item.getProductPrice());
        setProperty(holder.tvProperty, item.getProductProps());
        // Only the last row hides its divider; with 3 items, only position 2 has the line gone.
        // Other rows set VISIBLE again because a recycled view may still carry GONE.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // Visibility is first set from isRefund, and refundShow may then change it by status. For
        // example, status 0 hides the label even in refund mode.
        holder.tvRefund.setVisibility(isRefund ? View.VISIBLE : View.GONE);
        if (isRefund) {
            refundShow(item.getRefundStatus(), holder.tvRefund);
        }
        holder.tvRefund.setText(refundText);
        // Each bind attaches a new listener that holds this row's position, replacing any listener
        // left on a recycled view.
        ClickListener clickListener = new ClickListener(position);
        holder.tvRefund.setOnClickListener(clickListener);
        return convertView;
    }

    /**
     * 根据退款状态设置退款按钮文字和可见性
     */
    void refundShow(int refundStatus, TextView tvRefund) {
        // Statuses 0 to 5 each set a label; 0 hides the view and 1 to 5 show it. Any other value
        // changes neither refundText nor the visibility set before the call.
        switch (refundStatus) {
            case 0:
                this.refundText = "退款";
                tvRefund.setVisibility(View.GONE);
                break;
            case 1:
                this.refundText = "待审核";
                tvRefund.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.refundText = "同意退款";
                tvRefund.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.refundText = "退款中";
                tvRefund.setVisibility(View.VISIBLE);
                break;
            case 4:
                this.refundText = "退款完成";
                tvRefund.setVisibility(View.VISIBLE);
                break;
            case 5:
                this.refundText = "不同意";
                tvRefund.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Appends each prop's key name followed by a space, then cuts the final character so the shown
     * text has no trailing space.
     */
    private void setProperty(final TextView tvProperty, List<Prop> props) {
        String strProp = "";
        if (CollectsUtil.isNotEmpty(props)) {
            for (Prop prop : props) {
                strProp += prop.getKeyName() + " ";
            }
            // The trimmed text is checked for empty and for the literal "null", which Java string
            // concatenation gives for a null key. For example, one prop with a null key name
            // builds "null ", trims to "null" and shows the default text.
            if (TextUtils.isEmpty(strProp.substring(0, strProp.length() - 1)) || "null".equals(strProp.substring(0, strProp.length() - 1))) {
                tvProperty.setText(R.string.tv_default);
            } else {
                tvProperty.setText(strProp.substring(0, strProp.length() - 1));
            }
        } else {
            // When CollectsUtil reports no props, the row shows the default string resource.
            tvProperty.setText(context.getString(R.string.tv_default));
        }
    }

    class ViewHolder {
        TextView tvPrice;
        TextView tvNum;
        TextView tvNmae;
        TextView tvProperty;
        TextView tvRefund;
        SimpleDraweeView imgGoods;
        ImageView line;
    }

    class ClickListener implements View.OnClickListener {
        private int position;

        public ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_refund:
                    // The item is looked up again by the stored position, so the detail id comes
                    // from the adapter's data at click time.
                    detailFragment.jumpRefundDetailActivity(getItem(position).getDetailId());
                    break;
            }
        }
    }
}
