/*
 * Renders the user's collected shops as list rows, one ShopCollect item per row, taken from the
 * base array adapter's list. A row view is inflated once, initView looks up its children and
 * stores them in a ViewHolder on the view tag, and later calls reuse that holder. Each bind sets
 * the shop title, category, head picture and a certification icon.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ShopCollect;

import java.util.List;

/**
 * 收藏机构列表的适配器
 */
public class ShopCollectAdapter extends BaseArrayAdapter<ShopCollect> {

    public ShopCollectAdapter(Context context, List<ShopCollect> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_collect_item_shop, null);
            holder = new ViewHolder();
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding is skipped for a null item, so the row keeps whatever it last displayed.
        ShopCollect shopCollect = getItem(position);
        if (shopCollect != null) {
            holder.tvName.setText(shopCollect.getShopTitle());
            holder.tvMain.setText(shopCollect.getShopCategory());
            // An empty or missing picture URL is replaced by a bundled resource URI, so the drawee
            // shows a local image rather than being handed an empty string.
            holder.imgHead.setImageURI(Uri.parse(TextUtils.isEmpty(shopCollect.getShopPic()) ? "res://com.dordania.android.meiliao.buyer/2130903135" : shopCollect.getShopPic()));
            // Only the exact string "1" counts as certified; any other value, null included, gets
            // the not-certified icon.
            if ("1".equals(shopCollect.getIsCert())) {
                holder.imgIscert.setImageResource(R.mipmap.ic_cert_yes);
            } else {
                holder.imgIscert.setImageResource(R.mipmap.ic_cert_not);

            }
        }
        return convertView;
    }

    private void initView(View view, ViewHolder holder) {
        holder.imgHead = (SimpleDraweeView) view.findViewById(R.id.img_head);
        holder.tvMain = (TextView) view.findViewById(R.id.tv_main);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.imgIscert = (ImageView) view.findViewById(R.id.ima_collect_shop_isCert);
        view.setTag(holder);
    }

    private class ViewHolder {
        TextView tvName, tvMain;
        SimpleDraweeView imgHead;
        ImageView imgIscert;
    }
}
