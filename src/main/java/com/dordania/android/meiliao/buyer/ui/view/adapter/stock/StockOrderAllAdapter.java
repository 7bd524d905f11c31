/*
 * Binds StockOrderAll items to item_stock_all rows, reusing each row's ViewHolder kept as its tag.
 * initView looks up the child views once and makes the picture square. getView then sets the
 * picture URI, location, name, quantity, order count and post time, and shows the play icon only
 * when a voice URL is present.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockOrderAll;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.util.List;

public class StockOrderAllAdapter extends BaseArrayAdapter<StockOrderAll> {
    public StockOrderAllAdapter(Context context, List<StockOrderAll> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_stock_all, null);
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StockOrderAll bean = getItem(position);
        // A null item skips binding, so a reused row keeps the content of its previous item.
        if (bean != null) {
           // A null picture path becomes an empty string before Uri.parse, and the result is set
           // directly on the ImageView.
           String url = bean.getRequirePic() == null ? "" : bean.getRequirePic();
           holder.imgHead.setImageURI(Uri.parse(url));
            // Province and city are joined with no separator, as are quantity and unit on the
            // price line, where 20 and "t" give "20t".
            holder.tvCity.setText(bean.getProvince() + bean.getCity());
            holder.tvName.setText(bean.getRequireName());
            holder.tvPrice.setText(bean.getRequireNum() + bean.getRequireUnit());
            holder.tvOrders.setText(bean.getOrders() + ResUtile.X2RString(R.string.order_times));
            holder.tvTime.setText(bean.getPostTime());
            if(TextUtils.isEmpty(bean.getVoiceUrl())) {
                holder.imgPlay.setVisibility(View.GONE);
            }else {
                holder.imgPlay.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private void initView(View convertView, ViewHolder holder) {
        holder.imgHead = (ImageView) convertView.findViewById(R.id.img_head);
        holder.imgPlay = (ImageView) convertView.findViewById(R.id.img_play);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
        holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
        holder.tvOrders = (TextView) convertView.findViewById(R.id.tv_stock_orders);
        // Side of the square picture is half the width DipUtil.getWidth reports minus 24 dp. At
        // 720 px and 2 px per dp, that is (720 - 48) / 2 = 336 px for both width and height.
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
        ImageView imgHead;
        ImageView imgPlay;
    }
}
