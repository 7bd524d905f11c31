/*
 * Shows StockOrderAll entries in item_stock_mine_order rows, each with top, delete, edit and
 * detail buttons. getView reuses the ViewHolder kept as a recycled row's tag, or inflates a row
 * and lets initView find its child views. It then loads the picture and builds the quantity, order
 * and state lines as HTML rendered by Html.fromHtml. It also resets the styling of two buttons and
 * shows the play icon only when a voice URL is set. Every button click is forwarded as an Op with
 * the bound item to the OperationListener passed to the constructor.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockOrderAll;
import com.dordania.android.meiliao.buyer.ui.constant.StockState;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.html.HtmlUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class StockMineOrderAdapter extends BaseArrayAdapter<StockOrderAll> {
    /**
     * Receives button presses for every row; when it is null, the click handlers do nothing.
     */
    private OperationListener listener;

    public StockMineOrderAdapter(final Context context,
                                 List<StockOrderAll> stock,
                                 OperationListener listener) {
        super(context, stock);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_stock_mine_order, null);
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final StockOrderAll bean = getItem(position);
        // 求购图片
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
        // A null or empty picture path becomes an empty string, and the logo is set as the
        // load-failed image just before the call.
        bitmapUtils.display(holder.imgHead, TextUtils.isEmpty(bean.getRequirePic()) ? "" : bean.getRequirePic());
        // 求购重量
        holder.tvStockNum.setText(Html.fromHtml(ResUtile.X2RString(R.string.stock) +
                HtmlUtil.parseRed(bean.getRequireNum() + " ") + bean.getRequireUnit()));
        // A label string precedes each value. The orders line puts a space before the number
        // inside the parseRed markup, so 5 orders give the label, then " 5", then " 次". The stock
        // line above instead puts the space after the quantity and then appends the unit.
        holder.tvOrders.setText(Html.fromHtml(ResUtile.X2RString(R.string.orders) +
        HtmlUtil.parseRed(" " + bean.getOrders()) + " 次"));
        //求购类型
        holder.tvTypes.setText(bean.getRequireName());
        // 状态
        holder.tvState.setText(Html.fromHtml(context.getString(R.string.statue) +
                HtmlUtil.parseOrderColor(
                        StockState.STATE[bean.getStatus() + 1], bean.getStatus())));
        // The state line above reads STATE[status + 1], so a status of -1 maps to entry 0, and
        // HtmlUtil.parseOrderColor receives that text along with the raw status.
        holder.tvTime.setText(bean.getPostTime());
        // Colour and background of btnFound and btnEdit are set on every bind, so new and reused
        // rows show the same styling.
        holder.btnFound.setTextColor(context.getResources().getColor(R.color.color_666666));
        holder.btnEdit.setTextColor(context.getResources().getColor(R.color.color_666666));
        holder.btnFound.setBackgroundResource(R.drawable.bg_round_border_1);
        holder.btnEdit.setBackgroundResource(R.drawable.bg_round_border_1);
        if (TextUtils.isEmpty(bean.getVoiceUrl())) {
            holder.imgPlay.setVisibility(View.GONE);
        } else {
            holder.imgPlay.setVisibility(View.VISIBLE);
        }
        // 置顶操作
        holder.btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Each bind installs fresh listeners that capture the final bean, so a
                    // recycled row reports the item it currently displays.
                    listener.onClick(Op.TOP, bean);
                }
            }
        });
        // 删除操作
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(Op.DEL, bean);
                }
            }
        });
        // 编辑操作
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(Op.EDIT, bean);
                }
            }
        });
        // 详情操作
        holder.btnFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // btnFound sends DETAIL in this adapter, not a found action.
                    listener.onClick(Op.DETAIL, bean);
                }
            }
        });
        return convertView;
    }

    /**
     * One value per row button: TOP from btnTop, DEL from btnDel, EDIT from btnEdit and DETAIL
     * from btnFound.
     */
    public enum Op {
        TOP, DEL, EDIT, DETAIL
    }

    /**
     * Child views of one row, found once by initView and reused on every later bind of that row.
     */
    private class ViewHolder {
        SimpleDraweeView imgHead;
        TextView tvTypes;
        TextView tvOrders;
        TextView tvTime;
        TextView tvStockNum;
        TextView tvState;
        Button btnTop;
        Button btnFound;
        Button btnEdit;
        Button btnDel;
        ImageView imgPlay;
    }

    /**
     * Implemented by the screen to act on a pressed button; it receives the Op and the item that
     * was bound to the row when its listener was set.
     */
    public interface OperationListener {
        void onClick(Op operator, StockOrderAll bean);
    }

    /**
     * Runs only for newly inflated rows, and attaches the filled holder as the row's tag so
     * getView can read it back when the row is reused.
     */
    private void initView(View convertView, ViewHolder holder) {
        holder.imgHead = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
        holder.imgPlay = (ImageView) convertView.findViewById(R.id.img_play);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tvTypes = (TextView) convertView.findViewById(R.id.tv_types);
        holder.tvOrders = (TextView) convertView.findViewById(R.id.tv_stock_orders);
        holder.tvStockNum = (TextView) convertView.findViewById(R.id.tv_stock_num);
        holder.tvState = (TextView) convertView.findViewById(R.id.tv_stock_state);
        holder.btnTop = (Button) convertView.findViewById(R.id.btn_top);
        holder.btnEdit = (Button) convertView.findViewById(R.id.btn_edit);
        holder.btnDel = (Button) convertView.findViewById(R.id.btn_del);
        holder.btnFound = (Button) convertView.findViewById(R.id.btn_found);
        convertView.setTag(holder);
    }
}
