/*
 * Shows a shop's goods in a two-column grid, one Goods item per cell. initView runs once per
 * inflated cell and makes the image a square half the screen width minus 24dp. getView then pads
 * the cell on its outer side by column and binds the name, a price line and the product picture.
 * The price line depends on MoneyUtil.parseMoney: when it accepts the price, the cell shows the
 * amount with units, otherwise a negotiable-price string.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.util.MoneyUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.util.List;

/**
 * 机构商品列表适配器
 */
public class ShopGoodsAdapter extends BaseArrayAdapter<Goods> {

    public ShopGoodsAdapter(Context context, List<Goods> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shop_goods, null);
            holder = new ViewHolder();
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Padding is reapplied on every bind because a recycled cell can move from one column to
        // the other.
        int margin = DipUtil.dip2px_8(context);
        // Even positions are left-column cells and get left padding; odd positions get right
        // padding, e.g. position 3 is a right-hand cell.
        if (position % 2 == 0) {
            // 左
            holder.lytRoot.setPadding(margin, 0, 0, 0);
        } else {
            // 右
            holder.lytRoot.setPadding(0, 0, margin, 0);
        }

        Goods order = getItem(position);
        order.getShop();
        if (order != null) {
            holder.tvName.setText(order.getProductName());
            if (MoneyUtil.parseMoney(order.getProductPrice()))
            {
                // For example, a price of "100" with unit "hour" is shown as "¥ 100", then the
                // order_unit string, then "/hour".
                holder.tvPrice.setText("¥ " + order.getProductPrice() + ResUtile.X2RString(R.string.order_unit) + "/" + order.getPriceUnit());
            }else{
                holder.tvPrice.setText(ResUtile.X2RString(R.string.price_negotiable));
            }
            // An empty picture URL is passed on as an empty URI string.
            holder.imgHead.setImageURI(Uri.parse(TextUtils.isEmpty(order.getProductPic()) ? "" : order.getProductPic()));
        }
        return convertView;
    }

    private void initView(View view, ViewHolder holder) {
        holder.imgHead = (SimpleDraweeView) view.findViewById(R.id.img_head);
        holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.lytRoot = (LinearLayout) view.findViewById(R.id.lyt_root);
        // 图片宽高为两列平分后的屏幕宽度
        int size = (DipUtil.getWidth(context) - DipUtil.dip2px(context, 24)) / 2;
        holder.imgHead.getLayoutParams().width = size;
        holder.imgHead.getLayoutParams().height = size;
        view.setTag(holder);
    }

    private class ViewHolder {
        SimpleDraweeView imgHead;
        TextView tvName, tvPrice;
        LinearLayout lytRoot;
    }
}
