/*
 * Binds a seller's goods into rows showing picture, name and price, recycling row views through a
 * holder stored as the view tag. A price that MoneyUtil.parseMoney accepts is shown with a
 * currency sign and unit; otherwise the negotiable-price text appears instead.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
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

public class SalerGoodsAdapter extends BaseArrayAdapter<Goods> {

    public SalerGoodsAdapter(Context context, List<Goods> list) {
        super(context, list);
    }

        /**
         * Inflates a row only when no recycled view is given; initView stores the holder as the
         * tag so later calls retrieve it.
         */
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            if (v == null) {
                v = inflater.inflate(R.layout.saler_item_goods, null);
                holder = new ViewHolder();
                initView(v, holder);


            } else {
                holder = (ViewHolder) v.getTag();
            }
            DipUtil.dip2px_8(context);

            //给每一项赋值
            final Goods order = getItem(position);
            // For a null item no views are set, so the row keeps whatever it last showed.
            if (order != null) {
                holder.tvName.setText(order.getProductName());


                if (MoneyUtil.parseMoney(order.getProductPrice())) {
                    holder.tvPrice.setText("¥ " + order.getProductPrice() + ResUtile.X2RString(R.string.order_unit) + " / " +
                            order.getPriceUnit());
                } else {
                    holder.tvPrice.setText(ResUtile.X2RString(R.string.price_negotiable));
                }
                // When the picture path is empty, an empty string is parsed instead, giving an
                // empty Uri for the image view.
                holder.imgHead.setImageURI(Uri.parse(TextUtils.isEmpty(order.getProductPic()) ? "" : order.getProductPic()));
            }
            return v;
        }

        /**
         * Looks up the picture, price and name views and attaches the holder to the row for reuse.
         */
        private void initView(View v, ViewHolder hold) {
            hold.imgHead = (SimpleDraweeView) v.findViewById(R.id.img_head);
            hold.tvPrice = (TextView) v.findViewById(R.id.tv_price);
            hold.tvName = (TextView) v.findViewById(R.id.tv_name);
            v.setTag(hold);
        }

        private class ViewHolder {
            SimpleDraweeView imgHead;
            TextView tvPrice, tvName;
        }
    }
