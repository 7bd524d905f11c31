/*
 * Shows the user's own StockMine entries in item_stock_1 rows and turns each row's four buttons
 * into callbacks. getView reuses the ViewHolder kept as a recycled row's tag, or inflates a new
 * row and fills its holder through initView. It then loads the picture and writes the order count
 * and quantity through HtmlUtil.parseRed. It also sets the name, the post time span and a state
 * label chosen by status, and shows the play icon only for entries with a voice URL. Each button
 * reports an Op together with the bound item to the OperationListener given at construction.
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
import com.dordania.android.meiliao.buyer.domain.vo.stock.StockMine;
import com.dordania.android.meiliao.buyer.ui.constant.StockState;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.util.html.HtmlUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class StockMineAdapter extends BaseArrayAdapter<StockMine> {
    /**
     * Receives button presses for every row; when it is null, the click handlers do nothing.
     */
    private OperationListener listener;

    public StockMineAdapter(final Context context,
                            List<StockMine> stock, OperationListener listener) {
        super(context, stock);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_stock_1, null);
            initView(convertView, holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        final StockMine stock = getItem(position);
        BitmapUtils mBitmapUtils = new BitmapUtils(context);
        mBitmapUtils.configDefaultLoadFailedImage(R.mipmap.logo_meiliao);
        mBitmapUtils.display(holder.imgHead, TextUtils.isEmpty(stock.getProductPic()) ?
                "" : stock.getProductPic());
        // The count goes through HtmlUtil.parseRed and the markup is rendered by Html.fromHtml, so
        // 5 orders show the wrapped "5" followed by " 次".
        holder.tvOrders.setText(Html.fromHtml(
                HtmlUtil.parseRed("" + stock.getOrders()) + " 次"));
        // Quantity and unit are separated by a space outside the markup, e.g. 20 and "t" give the
        // wrapped "20" then " t".
        holder.tvStockNum.setText(Html.fromHtml(
                HtmlUtil.parseRed(
                        "" + stock.getRequireNum())
                        + " " + stock.getRequireUnit()));
        holder.tvTypes.setText(stock.getRequireName());
        holder.tvTime.setText(stock.getPostTimeSpan());

        // Status selects the found button's text and the label colour. The label text is
        // STATE[status + 1] in both branches, so a status of -1 reads entry 0 and a status of 0
        // reads entry 1.
        if (stock.getStatus() == StockState.FOUND) {
            holder.btnFound.setText(context.getString(R.string.continue_to_find));
            holder.tv_stock_state.setText(StockState.STATE[stock.getStatus() + 1]);
            holder.tv_stock_state.setTextColor(context.getResources().getColor(R.color.color_0cbb67));
        } else {
            holder.btnFound.setText(ResUtile.X2RString(R.string.found));
            holder.tv_stock_state.setText(StockState.STATE[stock.getStatus() + 1]);
            holder.tv_stock_state.setTextColor(context.getResources().getColor(R.color.color_3dacfe));
        }
        if (TextUtils.isNotEmpty(stock.getVoiceUrl())) {
            holder.imgPlay.setVisibility(View.VISIBLE);
        } else {
            holder.imgPlay.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind and capture the final stock variable, so a recycled
        // row reports the item it currently shows, not one bound earlier.
        holder.btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(Op.TOP, stock);
                }
            }
        });
        holder.btnFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(Op.FOUND, stock);
                }
            }
        });
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(Op.EDIT, stock);
                }
            }
        });
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(Op.DEL, stock);
                }
            }
        });
        return convertView;
    }

    /**
     * Child views of one row, looked up once by initView and reused for every later bind of that
     * row.
     */
    private class ViewHolder {
        SimpleDraweeView imgHead;
        TextView tvTypes;
        TextView tvOrders;
        TextView tvTime;
        TextView tvStockNum;
        TextView tvState;
        TextView tv_stock_state;
        Button btnTop;
        Button btnFound;
        Button btnEdit;
        Button btnDel;
        ImageView imgPlay;
    }

    private void initView(View convertView, ViewHolder holder) {
        holder.imgHead = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
        holder.tvTypes = (TextView) convertView.findViewById(R.id.tv_types);
        holder.tvOrders = (TextView) convertView.findViewById(R.id.tv_stock_orders);
        holder.tvStockNum = (TextView) convertView.findViewById(R.id.tv_stock_num);
        holder.tvState = (TextView) convertView.findViewById(R.id.tv_stock_state);
        holder.btnTop = (Button) convertView.findViewById(R.id.btn_top);
        holder.btnFound = (Button) convertView.findViewById(R.id.btn_found);
        holder.btnEdit = (Button) convertView.findViewById(R.id.btn_edit);
        holder.btnDel = (Button) convertView.findViewById(R.id.btn_del);
        holder.imgPlay = (ImageView) convertView.findViewById(R.id.img_play);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        // tvState and tv_stock_state are both looked up from the same id, and getView writes
        // through tv_stock_state.
        holder.tv_stock_state = (TextView) convertView.findViewById(R.id.tv_stock_state);
        convertView.setTag(holder);
    }

    /**
     * Implemented by the screen to act on a pressed row button; it receives which button was
     * pressed and the item bound to that row.
     */
    public interface OperationListener {
        void onClick(Op operator, StockMine stock);
    }

    /**
     * One value per row button: TOP comes from btnTop, FOUND from btnFound, EDIT from btnEdit and
     * DEL from btnDel.
     */
    public enum Op {
        TOP, FOUND, EDIT, DEL
    }

}
