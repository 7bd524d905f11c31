/*
 * Binds Goods items to item_goods rows of a list adapter. getView inflates a row only when no
 * recycled view is given; initView then looks up the child views once, sizes the product image
 * square and stores the ViewHolder as the row's tag, which getView reads back on reuse. Each bind
 * fills the name, the price, an optional shop block and the product image from the item at that
 * position.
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
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.shop.shop;
import com.dordania.android.meiliao.buyer.util.MoneyUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 商品列表适配器
 *
 */
public class GoodsAdapter extends BaseArrayAdapter<Goods> {

    public GoodsAdapter(Context context, List<Goods> data) {
        super(context, data);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries the ViewHolder tag set by initView, so only new rows pay
        // for inflation and view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goods, null);
            holder = new ViewHolder();
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Goods goods = getItem(position);
        if (goods != null) {
            final shop shopInfo = goods.getShop();
            holder.tvName.setText(goods.getProductName());
            // The price text is built only when MoneyUtil.parseMoney accepts the raw price. For
            // example, price "12.5" with unit "kg" gives "¥ 12.5", then the order_unit text, then
            // "/kg". Any other price shows the negotiable string.
            if (MoneyUtil.parseMoney(goods.getProductPrice())) {
                holder.tvPrice.setText("¥ " + goods.getProductPrice() + ResUtile.X2RString(R.string.order_unit) + "/" + goods.getPriceUnit());
            } else {
                holder.tvPrice.setText(ResUtile.X2RString(R.string.price_negotiable));
            }

            // Both branches set visibility because rows are reused: a row that last showed a shop
            // must hide the cert block and divider when this item has none.
            if (shopInfo != null) {

                holder.shopHead.setImageURI(Uri.parse(TextUtils.isEmpty(shopInfo.getShopPic()) ? "res://com.dordania.android.meiliao.buyer/2130903135" : shopInfo.getShopPic()));
                holder.shopTitle.setText(shopInfo.getShopTitle());
                // Comparing from the literal "1" means a null cert value shows the not-certified
                // icon rather than throwing.
                if ("1".equals(shopInfo.isCert())) {
                    holder.isCert.setImageResource(R.mipmap.ic_cert_yes);
                } else {
                    holder.isCert.setImageResource(R.mipmap.ic_cert_not);
                }

                holder.cret.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);

            } else {
                holder.cret.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }

            // The product image goes through xUtils BitmapUtils rather than Fresco. A failed load
            // shows the configured fallback mipmap, and a missing picture is passed as an empty
            // path.
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
            bitmapUtils.display(holder.imgHead, TextUtils.isEmpty(goods.getProductPic()) ? "" : goods.getProductPic());
        }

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

        // Two columns share the width left after 24 dp of spacing. For example, if
        // DipUtil.getWidth gives 1080 and 24 dp is 72 px, each image is (1080 - 72) / 2 = 504 px
        // square.
        int width = (DipUtil.getWidth(context) - DipUtil.dip2px(context, 24)) / 2;
        holder.imgHead.getLayoutParams().width = width;
        holder.imgHead.getLayoutParams().height = width;
        convertView.setTag(holder);
    }


    /**
     * Caches the row's child views so that rebinding skips findViewById.
     */
    private class ViewHolder {
        SimpleDraweeView imgHead, shopHead;
        ImageView isCert, line;
        LinearLayout cret, linear;
        TextView tvPrice;
        TextView tvName;
        TextView shopTitle;
    }

}
