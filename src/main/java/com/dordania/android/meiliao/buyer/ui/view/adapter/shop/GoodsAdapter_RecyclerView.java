/*
 * Feeds a list of Goods to a RecyclerView, using the same item_goods row as the list adapters.
 * onCreateViewHolder inflates a row, and MyViewHolder resolves its child views once.
 * onBindViewHolder then fills the name, the price, an optional shop block and the product image
 * for a position, and tags the row with its Goods. The adapter keeps the caller's list by
 * reference, so getItemCount and binding reflect any later change to that list.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.util.bossonz.TextUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.domain.vo.shop.shop;
import com.dordania.android.meiliao.buyer.util.MoneyUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.util.List;

public class GoodsAdapter_RecyclerView extends RecyclerView.Adapter<GoodsAdapter_RecyclerView.MyViewHolder> {

    /**
     * The caller's list, not a copy; it must not be null, since getItemCount reads its size.
     */
    private List<Goods> mGoods;

    private int itemLayout;

    public GoodsAdapter_RecyclerView(List<Goods> mGoods, int itemLayout) {

        this.mGoods = mGoods;
        this.itemLayout = itemLayout;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null root attaches nothing; the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, null);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Goods goods = mGoods.get(position);
        if (goods != null) {
            final shop shopInfo = goods.getShop();
            holder.tvName.setText(goods.getProductName());
            // Formatting matches the list adapters except that there is no space after "¥". Price
            // "12.5" with unit "kg" yields "¥12.5", then the order_unit text, then "/kg".
            if (MoneyUtil.parseMoney(goods.getProductPrice())) {
                holder.tvPrice.setText("¥" + goods.getProductPrice() + ResUtile.X2RString(R.string.order_unit) + "/" + goods.getPriceUnit());
            } else {
                holder.tvPrice.setText(ResUtile.X2RString(R.string.price_negotiable));
            }

            if (shopInfo != null) {


                holder.shopHead.setImageURI(Uri.parse(TextUtils.isEmpty(shopInfo.getShopPic()) ? "res://com.dordania.android.meiliao.buyer/2130903135" : shopInfo.getShopPic()));
                holder.shopTitle.setText(shopInfo.getShopTitle());
                // Only the strings "-1", "0" and "1" set the badge, and "-1" and "0" both show the
                // not-certified icon.
                if ((shopInfo.isCert()).equals("-1")) {
                    holder.isCert.setImageResource(R.mipmap.ic_cert_not);
                } else if ((shopInfo.isCert()).equals("0")) {
                    holder.isCert.setImageResource(R.mipmap.ic_cert_not);
                } else if ((shopInfo.isCert()).equals("1")) {
                    holder.isCert.setImageResource(R.mipmap.ic_cert_yes);
                }
                // Visibility is set in both branches because holders are reused across positions.
                holder.cret.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);

            } else {
                holder.cret.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }

            // Fresco loads the product image; when there is no picture, an empty URI is parsed.
            holder.imgHead.setImageURI(Uri.parse(TextUtils.isEmpty(goods.getProductPic()) ? "" : goods.getProductPic()));

        }
        // Tagging the row with its Goods, which may be null, lets code that holds only the View
        // recover the bound item.
        holder.itemView.setTag(goods);
    }

    @Override
    public int getItemCount() {
        return mGoods.size();
    }

    /**
     * Resolves every child view in the constructor, so binding does no lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imgHead, shopHead;
        public ImageView isCert, line;
        public LinearLayout cret, linear;
        public TextView tvPrice;
        public TextView tvName;
        public TextView shopTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgHead = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            shopHead = (SimpleDraweeView) itemView.findViewById(R.id.shop_pic);
            isCert = (ImageView) itemView.findViewById(R.id.img_iscert);
            line = (ImageView) itemView.findViewById(R.id.line);
            cret = (LinearLayout) itemView.findViewById(R.id.cert);
            linear = (LinearLayout) itemView.findViewById(R.id.linear);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            shopTitle = (TextView) itemView.findViewById(R.id.shoptitle);
        }
    }
}
