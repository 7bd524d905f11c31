/*
 * Lists goods in item_goods_manage rows that have top, edit and delete buttons. getView reuses
 * rows through the ViewHolder tag set in initView. It then fills the picture, collect and hit
 * counts, name and price, and rebinds the three buttons. Each click is forwarded to the
 * OperationListener with an Op value and the row's Goods. The adapter performs no action itself;
 * the listener decides what each Op does.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Goods;
import com.dordania.android.meiliao.buyer.util.MoneyUtil;
import com.dordania.android.meiliao.buyer.util.PreferenceUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.html.HtmlUtil;

import java.util.List;

public class GoodsManageAdapter extends BaseArrayAdapter<Goods> {

    /**
     * Tells the listener which of the three row buttons was pressed.
     */
    public enum Op {
        TOP,//置顶
        EDIT,//编辑
        DEL//删除
    }

    /**
     * Callback for the row buttons; it receives the Op and the Goods bound when the row was last
     * displayed.
     */
    public interface OperationListener {
        void onClick(Op op, Goods goods);
    }

    /**
     * May be null, in which case clicks are ignored.
     */
    private OperationListener listener;

    public GoodsManageAdapter(Context context, List<Goods> data, OperationListener listener) {
        super(context, data);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_goods_manage, null);
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so that the click listeners below can capture it.
        final Goods goods = getItem(position);
        //商品图片
        holder.imgHead.setImageURI(Uri.parse(TextUtils.isEmpty(goods.getProductPic()) ? "" : goods.getProductPic()));
        //收藏数 和 浏览数
        if ("en".equals(PreferenceUtil.getLanguage()) || "en".equals(PreferenceUtil.getString("language", ""))) {//英文
            // This branch is chosen when either PreferenceUtil.getLanguage() or the stored
            // "language" preference equals "en", and it puts the count first. For example, 5
            // collects become the number marked by HtmlUtil.parseRed, a space, then the collection
            // text. Html.fromHtml turns that markup into styled text.
            holder.tvCollects.setText(Html.fromHtml(HtmlUtil.parseRed("" + goods.getCollects()) + ' ' + ResUtile.X2RString(R.string.collection)));
           holder.tvHits.setText(Html.fromHtml(HtmlUtil.parseRed("" + goods.getHits()) + " " + ResUtile.X2RString(R.string.browse_t)));
        } else {
          // Other languages put the label first and the times suffix last: for example, the
          // collection text, the marked "5", then the times text.
          holder.tvCollects.setText(Html.fromHtml(ResUtile.X2RString(R.string.collection) + HtmlUtil.parseRed("" + goods.getCollects()) + ResUtile.X2RString(R.string.times)));
            holder.tvHits.setText(Html.fromHtml(ResUtile.X2RString(R.string.browse_t) + HtmlUtil.parseRed("" + goods.getHits()) + ResUtile.X2RString(R.string.times)));
        }
        //标题
        holder.tvName.setText(goods.getProductName());
        //时间
        holder.tvTime.setVisibility(View.GONE);
        //查看
        holder.btnFind.setVisibility(View.GONE);
        //价格
        if (MoneyUtil.parseMoney(goods.getProductPrice())) {
           // Here "/ " includes a space, unlike the list adapters, so "12.5" and "kg" give "¥
           // 12.5", then the order_unit text, then "/ kg".
           holder.tvPrice.setText("¥ " + goods.getProductPrice() + ResUtile.X2RString(R.string.order_unit) + "/ " + goods.getPriceUnit());
        } else {
            holder.tvPrice.setText(ResUtile.X2RString(R.string.price_negotiable));
        }
        //置顶
        holder.btnTop.setOnClickListener(new View.OnClickListener() {
            // Listeners are replaced on every bind, so a reused row reports its current Goods
            // rather than the one it showed before.
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(Op.TOP, goods);
                }
            }
        });
        //编辑
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(Op.EDIT, goods);
                }
            }
        });
        //删除
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(Op.DEL, goods);
                }
            }
        });

        return convertView;
    }

    /**
     * Resolves the row's views once and stores the holder as the tag; getView relies on that tag
     * for recycled rows.
     */
    private void initView(View convertView, ViewHolder holder) {
        holder.imgHead = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tvCollects = (TextView) convertView.findViewById(R.id.tv_collect_num);
        holder.tvHits = (TextView) convertView.findViewById(R.id.tv_hits);
        holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
        holder.btnTop = (Button) convertView.findViewById(R.id.btn_top);
        holder.btnEdit = (Button) convertView.findViewById(R.id.btn_edit);
        holder.btnDel = (Button) convertView.findViewById(R.id.btn_del);
        holder.btnFind = (Button) convertView.findViewById(R.id.btn_found);
        convertView.setTag(holder);
    }

    /**
     * Caches the views of an item_goods_manage row.
     */
    private class ViewHolder {
        SimpleDraweeView imgHead;
        TextView tvTime;
        TextView tvName;
        TextView tvCollects;
        TextView tvHits;
        TextView tvPrice;
        Button btnTop;
        Button btnEdit;
        Button btnDel;
        Button btnFind;
    }

}
