/*
 * Shows a product's wholesale price rows, one row per ProductPrice. For priceType 0 or 1, every
 * row shows the same price string and a label built from minNum and the unit. For priceType 2,
 * each row shows its own tier price and a quantity-range label. Both branches write text only when
 * the single price string is non-null and does not parse to 0.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ProductPrice;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.util.List;

public class DetailPriceAdapter extends BaseArrayAdapter<ProductPrice> {
    Integer priceType;
    String price;
    List<ProductPrice> productPrices;
    String priceUnit;
    int minNum;

    public DetailPriceAdapter(Context context, Integer priceType, String price, List<ProductPrice> productPrices, String priceUnit, int _minNum) {
        super(context, productPrices);
        this.priceType = priceType;
        this.price = price;
        this.productPrices = productPrices;
        this.priceUnit = priceUnit;
        this.minNum = _minNum;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_wholesale_price, null);
            holder = new ViewHolder();
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // priceType is an Integer, so these comparisons unbox it and it must not be null. The
        // price string must parse as a double whenever it is non-null.
        if (priceType == 1 || priceType == 0) {
            if (price != null && !(Double.valueOf(price) == 0)) {
                holder.tvPrice.setText(Html.fromHtml(price) + ResUtile.X2RString(R.string.order_unit) + "/" + priceUnit);
                holder.tvWholesaleNum.setText(minNum + priceUnit + " 起");
                holder.tvWholesaleNum.setVisibility(View.VISIBLE);
            }
        } else if (priceType == 2) {
            // The tier branch is also gated on the single price field, not on the tier's own
            // price.
            if (price != null && !(Double.valueOf(price) == 0)) {
                holder.tvPrice.setText("¥" + productPrices.get(position).getPrice() + ResUtile.X2RString(R.string.order_unit) + "/" + priceUnit);
                // Tiers with min 0 and max 0 get no range text. Min 0 with any max other than -1
                // shows only the max, so 0 and 100 give "100" plus the unit. A max of -1 shows the
                // min followed by "以上". Any other pair, such as 100 and 499, shows "100-499" plus
                // the unit.
                if (!(productPrices.get(position).getMinNum() == 0 && productPrices.get(position).getMaxNum() == 0)) {
                    if (productPrices.get(position).getMinNum() == 0 && (!(productPrices.get(position).getMaxNum() == -1))) {
                        holder.tvWholesaleNum.setText(productPrices.get(position).getMaxNum() + priceUnit);
                    } else if (productPrices.get(position).getMaxNum() == -1) {
                        holder.tvWholesaleNum.setText(productPrices.get(position).getMinNum() + priceUnit + "以上");
                    } else {
                        holder.tvWholesaleNum.setText(productPrices.get(position).getMinNum() + "-" + productPrices.get(position).getMaxNum() + priceUnit);
                    }
                }
            }
        }
        return convertView;
    }

    private void initView(View convertView, ViewHolder holder) {
        holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
        holder.tvWholesaleNum = (TextView) convertView.findViewById(R.id.tv_wholesale_num);
        convertView.setTag(holder);
    }

    class ViewHolder {
        TextView tvPrice;
        TextView tvWholesaleNum;
    }
}
