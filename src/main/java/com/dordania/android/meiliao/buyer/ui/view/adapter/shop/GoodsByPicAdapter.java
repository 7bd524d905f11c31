/*
 * Binds GoodsByPic items to item_goods rows; these items carry the shop name, shop picture and
 * cert flag directly. As in the other list adapters, getView inflates only when no view is
 * recycled, and initView resolves the views, sizes the product image and stores the holder as the
 * tag. Each bind fills the name, price, cert badge, shop head and product image. There is no
 * shop-present check, so the shop part is always written.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.GoodsByPic;
import com.dordania.android.meiliao.buyer.util.MoneyUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 商品列表适配器
 */
public class GoodsByPicAdapter extends BaseArrayAdapter<GoodsByPic> {

    public GoodsByPicAdapter(Context context, List<GoodsByPic> data) {
        super(context, data);
        new BitmapUtils(context);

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
        GoodsByPic goods = getItem(position);
        if (goods != null) {
            holder.tvName.setText(goods.getProductName());
            // Same price rule as the other list adapters: only a value that MoneyUtil.parseMoney
            // accepts is shown, with "¥ ", the unit text and "/" plus the price unit. Anything
            // else shows the negotiable string.
            if (MoneyUtil.parseMoney(goods.getProductPrice())) {
                holder.tvPrice.setText("¥ " + goods.getProductPrice() + ResUtile.X2RString(R.string.order_unit) + "/" + goods.getPriceUnit());
            } else {
                holder.tvPrice.setText(ResUtile.X2RString(R.string.price_negotiable));
            }
            // Any value other than "1", including null, gets the not-certified icon.
            if ("1".equals(goods.getIsCert())) {
                holder.isCert.setImageResource(R.mipmap.ic_cert_yes);
            } else {
                holder.isCert.setImageResource(R.mipmap.ic_cert_not);
            }

                holder.shopHead.setImageURI(Uri.parse(TextUtils.isEmpty(goods.getShopPic()) ? "res://com.dordania.android.meiliao.buyer/2130903135" : goods.getShopPic()));
                holder.shopTitle.setText(goods.getShopTitle());

            holder.imgHead.setImageURI(Uri.parse(TextUtils.isEmpty(goods.getProductPic()) ? "": goods.getProductPic()));

        }

        return convertView;
    }

    private void initView(View convertView, ViewHolder holder) {
        holder.imgHead = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
        holder.shopHead = (SimpleDraweeView) convertView.findViewById(R.id.shop_pic);
        holder.isCert = (ImageView) convertView.findViewById(R.id.img_iscert);
        holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
        holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        holder.shopTitle = (TextView) convertView.findViewById(R.id.shoptitle);

        // Subtracts 33 dp rather than 24 dp before halving, so these squares come out narrower
        // than in GoodsAdapter on the same screen.
        int width = (DipUtil.getWidth(context) - DipUtil.dip2px(context, 33)) / 2;
        holder.imgHead.getLayoutParams().width = width;
        holder.imgHead.getLayoutParams().height = width;
        convertView.setTag(holder);
    }


    /**
     * Holds only the views this adapter binds; the cert block and the divider of item_goods are
     * not looked up.
     */
    private class ViewHolder {
        SimpleDraweeView imgHead, shopHead;
        ImageView isCert;
       TextView tvPrice;
        TextView tvName;
        TextView shopTitle;
    }

}
