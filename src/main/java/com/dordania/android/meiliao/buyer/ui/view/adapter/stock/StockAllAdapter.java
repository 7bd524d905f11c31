/*
 * Binds each StockAll item to a recycled row of the item_stock_2 layout. getView inflates a row
 * only when none is offered for reuse. In that case initView looks up the child views once, sizes
 * the picture and stores them in a ViewHolder kept as the row's tag, and later binds read that tag
 * back. Each bind fills in the picture, location, name, quantity and order count, and shows the
 * play icon only when a voice URL is present.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockAll;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class StockAllAdapter extends BaseArrayAdapter<StockAll> {
    public StockAllAdapter(Context context, List<StockAll> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_stock_2, null);
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StockAll bean = getItem(position);
        // A null item skips all binding, so a reused row keeps whatever its previous item put
        // there.
        if (bean != null) {
            BitmapUtils mBitmapUtils = new BitmapUtils(context);
            mBitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
            // A null or empty picture path is passed as an empty string, and the logo is
            // configured as the load-failed image just before the call.
            mBitmapUtils.display(holder.imgHead, TextUtils.isEmpty(bean.getProductPic()) ? "" : bean.getProductPic());
            // Values are joined with no separator: province "A" and city "B" read "AB", and on the
            // quantity line below, 20 and unit "t" read "20t".
            holder.tvCity.setText(bean.getProvince() + bean.getCity());
            holder.tvName.setText(bean.getRequireName());
            holder.tvPrice.setText(bean.getRequireNum() + bean.getRequireUnit());
            holder.tvOrders.setText(bean.getOrders() + context.getString(R.string.order_times));
            if(TextUtils.isNotEmpty(bean.getVoiceUrl())) {
                holder.imgPlay.setVisibility(View.VISIBLE);
            }else {
                holder.imgPlay.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private void initView(View convertView, ViewHolder holder) {
        holder.imgHead = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
        holder.imgPlay = (ImageView) convertView.findViewById(R.id.img_play);
        holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
        holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
        holder.tvOrders = (TextView) convertView.findViewById(R.id.tv_stock_orders);
        // The picture is made square, with a side of half the width DipUtil.getWidth reports minus
        // 24 dp. At 1080 px and 3 px per dp, that is (1080 - 72) / 2 = 504 px.
        int width = (DipUtil.getWidth(context) - DipUtil.dip2px(context, 24))/2;
        holder.imgHead.getLayoutParams().width = width;
        holder.imgHead.getLayoutParams().height = width;
        convertView.setTag(holder);
    }

    private class ViewHolder {
        TextView tvTime;
        TextView tvName;
        TextView tvPrice;
        TextView tvCity;
        TextView tvOrders;
        ImageView imgPlay;
        SimpleDraweeView imgHead;
    }
}
