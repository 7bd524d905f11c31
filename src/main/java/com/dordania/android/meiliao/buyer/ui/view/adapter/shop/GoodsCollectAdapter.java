/*
 * Shows collected goods (GoodsCollect) in item_goods rows, reading the shop name, picture and cert
 * flag straight from each item. getView reuses a row through the ViewHolder tag set by initView.
 * When an item exists, it fills the name, price, shop block and badge; when it does not, it hides
 * the cert block and divider. The product image is set on every call, whether or not the item is
 * null.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsCollect;
import com.dordania.android.meiliao.buyer.util.MoneyUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.util.List;

/**
 * 商品收藏适配器
 *
 */
public class GoodsCollectAdapter extends BaseArrayAdapter<GoodsCollect> {

    public GoodsCollectAdapter(Context context, List<GoodsCollect> data) {
        super(context, data);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goods, null);
            holder = new ViewHolder();
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsCollect goods = getItem(position);
        if (goods != null) {
            holder.tvName.setText(goods.getProductName());
            // Price "12.5" with unit "kg" gives "¥ 12.5", then the order_unit text, then "/kg". A
            // price that MoneyUtil.parseMoney rejects shows the negotiable string.
            if (MoneyUtil.parseMoney(goods.getProductPrice())) {
                holder.tvPrice.setText("¥ " + goods.getProductPrice() + ResUtile.X2RString(R.string.order_unit) + "/" + goods.getPriceUnit());
            } else {
                holder.tvPrice.setText(ResUtile.X2RString(R.string.price_negotiable));
            }

            // Unlike the other list adapters, an empty shop picture is parsed as an empty URI,
            // with no resource fallback.
            holder.shopHead.setImageURI(Uri.parse(TextUtils.isEmpty(goods.getShopPic()) ? "" : goods.getShopPic()));
            holder.shopTitle.setText(goods.getShopTitle());
            if ("1".equals(goods.getIsCert())) {
             holder.isCert.setImageResource(R.mipmap.ic_cert_yes);
            } else {
                holder.isCert.setImageResource(R.mipmap.ic_cert_not);
            }
            // Shown here and hidden in the null branch, so a reused row never keeps the wrong
            // state.
            holder.cret.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);

        } else {
            holder.cret.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }

        // The null check inside the condition lets this line run after the if/else for every row;
        // a null item and an empty picture both yield an empty URI.
        holder.imgHead.setImageURI(Uri.parse(goods == null || TextUtils.isEmpty(goods.getProductPic()) ? "" : goods.getProductPic()));

        return convertView;
    }

    private void initView(View convertView, ViewHolder holder) {
        holder.imgHead = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
        holder.shopHead = (SimpleDraweeView) convertView.findViewById(R.id.shop_pic);
        holder.isCert = (ImageView) convertView.findViewById(R.id.img_iscert);
        holder.line = (ImageView) convertView.findViewById(R.id.line);
        holder.cret = (LinearLayout) convertView.findViewById(R.id.cert);
        holder.linear = (LinearLayout) convertView.findViewById(R.id.linear);
        holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
        holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        holder.shopTitle = (TextView) convertView.findViewById(R.id.shoptitle);

        // Sizes the image as a square half of the width left after 24 dp. For example, if
        // DipUtil.getWidth gives 1080 and 24 dp is 72 px, each side is 504 px.
        int width = (DipUtil.getWidth(context) - DipUtil.dip2px(context, 24)) / 2;
        holder.imgHead.getLayoutParams().width = width;
        holder.imgHead.getLayoutParams().height = width;
        convertView.setTag(holder);
    }


    /**
     * Child views looked up once in initView and reused on every rebind.
     */
    private class ViewHolder {
        SimpleDraweeView imgHead, shopHead;
        ImageView isCert, line;
        LinearLayout cret, linear;
        TextView tvPrice;
        TextView tvName;
        TextView shopTitle;    }

}
