/*
 * Binds each RequireOrder to a recycled row for a list of purchase orders and sends button,
 * shop-picture and picture-strip taps back through the one OnBtnClickListener given at
 * construction. getView inflates a row only when no recycled view is offered. initView caches the
 * row's child views in a ViewHolder stored as the view's tag, and getView then fills text, price,
 * pictures and visibility from the item. The userId passed in is compared with the logged-in
 * user's id from HLApplication to decide whether the shop picture can be tapped. Each tap listener
 * captures the item bound at that time, so callbacks get the order the row showed.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.stock;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dlit.tool.util.widget.view.HorizontalListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.app.HLApplication;
import com.dordania.android.meiliao.buyer.domain.vo.stock.RequireOrder;
import com.dordania.android.meiliao.buyer.ui.view.adapter.shop.UrlImageAdapter;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.MoneyUtil;
import com.dordania.android.meiliao.buyer.util.ResUtile;

import java.util.List;

public class OrderAdapter extends BaseArrayAdapter<RequireOrder> {

    /**
     * Tells the listener which control was tapped: CALL, MSH and GETSAMPLE come from the row's
     * buttons, and HEAD comes from the shop picture.
     */
    public enum OP {
        CALL,
        MSH,
        HEAD,
        GETSAMPLE
    }

    /**
     * Callbacks for a row; onClick carries the whole order so the receiver needs no position
     * lookup.
     */
    public interface OnBtnClickListener {
        void onClick(OP op, RequireOrder requireOrder);
        /**
         * 点击图片
         * @param list 所有图片
         * @param index 所处下标
         */
        void onPicClick(List<String> list, int index);
    }

    private OnBtnClickListener listener;
    private int userId;//该采购单属于谁

    public OrderAdapter(Context context, List<RequireOrder> list, int userId, OnBtnClickListener listener) {
        super(context, list);
        this.listener = listener;
        this.userId = userId;
    }

    /**
     * Rows are reused, so every field a row shows must be set again here, or it keeps what the
     * previous item put there.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_stock_order, null);
            initView(view, holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null item returns the recycled view unchanged, still showing the old row's content.
        final RequireOrder e = getItem(position);
        if (e != null) {
            // The shop picture loads only when the order belongs to the logged-in user or the
            // whole list does; otherwise the picture is cleared.
            if ((e.getUserId().intValue() == HLApplication.getInstance().getUser_2().getUserId().intValue()) || HLApplication.getInstance().userId().intValue() == userId) {
                holder.imgHead.setImageURI(Uri.parse(TextUtils.isEmpty(e.getShopPic())?"":e.getShopPic()));
            } else {
                holder.imgHead.setImageURI((Uri) null);
            }
            // A storeStatus of exactly "BOOK" shows the order label, and any other value shows the
            // spot label; a null storeStatus throws here.
            holder.tvSupply.setText(e.getStoreStatus().equals("BOOK") ? ResUtile.X2RString(R.string.order) : ResUtile.X2RString(R.string.spot));
            holder.tvName.setText(e.getShopTitle());
            // When parseMoney accepts the price and a unit is present, the text is built as, for
            // example, price "12" and unit "kg" giving "¥ 12" + order_unit string + "/kg". When
            // there is no unit, only the raw price is shown. When parseMoney rejects the price,
            // the negotiable label is shown.
            if (MoneyUtil.parseMoney(e.getPrice())) {   //面谈控制
                if (TextUtils.isNotEmpty(e.getPriceUnit())) {
                    holder.tvPrice.setText("¥ " + e.getPrice() + context.getString(R.string.order_unit) + "/" + e.getPriceUnit());
                } else {
                    holder.tvPrice.setText(e.getPrice());
                }
            } else {
                holder.tvPrice.setText(" "+ ResUtile.X2RString(R.string.negotiable_price));
            }
            holder.tvTime.setText(e.getPostTime());
            if (TextUtils.isNotEmpty(e.getPics())) {
                holder.lytPic.setVisibility(View.VISIBLE);
                // split takes a regex, so the pipe is escaped; "a.jpg|b.jpg" gives two picture
                // URLs.
                final String[] pics = e.getPics().split("\\|");
                if (CollectsUtil.isNotEmpty(pics)) {
                    holder.lytPic.setVisibility(View.VISIBLE);
                    // Each bind builds a new UrlImageAdapter with 64dp thumbnails for this item's
                    // pictures.
                    holder.lstPic.setAdapter(new UrlImageAdapter(context, CollectsUtil.asList(pics), DipUtil.dip2px(context, 64)));
                    holder.lstPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            if (listener != null) {
                                // The listener gets the full picture list plus the tapped index so
                                // it can page through all of them.
                                listener.onPicClick(CollectsUtil.asList(pics), position);
                            }
                        }
                    });
                } else {
                    holder.lytPic.setVisibility(View.GONE);
                }
            } else {
                holder.lytPic.setVisibility(View.GONE);
            }

            Logger.d("e.getIsSample()",  e.getIsSample() + "");

            // The get-sample button is hidden when isSample is 1 or 0.
            if (e.getIsSample() == 1) {
                holder.btnGetSample.setVisibility(View.GONE);
            } else if (e.getIsSample() == 0) {
                holder.btnGetSample.setVisibility(View.GONE);
            }
            holder.btnMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(OP.MSH, e);
                    }
                }
            });
            holder.btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(OP.CALL, e);
                    }
                }
            });
            holder.btnGetSample.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(OP.GETSAMPLE, e);
                    }
                }
            });
            if (HLApplication.getInstance().userId() == userId) {
                holder.imgHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClick(OP.HEAD, e);
                        }
                    }
                });

            }

            // Orders posted by the logged-in user hide the phone/message bar, and everyone else's
            // orders show it.
            if (e.getUserId().intValue() == HLApplication.getInstance().getUser_2().getUserId().intValue()) {
                holder.stock_ll_phone_message.setVisibility(View.GONE);
            } else {
                holder.stock_ll_phone_message.setVisibility(View.VISIBLE);
            }

            // isCert is compared as the string "1"; any other value, including null, shows the
            // not-certified icon.
            if ("1".equals(e.isCert())) {
                holder.img_iscert.setImageResource(R.mipmap.ic_cert_yes);
            } else {
                holder.img_iscert.setImageResource(R.mipmap.ic_cert_not);
            }

        }
        return view;
    }

    /**
     * Runs once per inflated row; the setTag at the end is what lets getView recover the holder
     * from a recycled view.
     */
    private void initView(View view, ViewHolder holder) {
        holder.imgHead = (SimpleDraweeView) view.findViewById(R.id.img_head);
        holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tvSupply = (TextView) view.findViewById(R.id.tv_supple);
        holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
        holder.lytPic = (LinearLayout) view.findViewById(R.id.lyt_pic);
        holder.lstPic = (HorizontalListView) view.findViewById(R.id.lst_pics);
        holder.btnGetSample = (Button) view.findViewById(R.id.btn_get_sample);
        holder.btnCall = (Button) view.findViewById(R.id.btn_call);
        holder.btnMsg = (Button) view.findViewById(R.id.btn_message);

        holder.stock_ll_phone_message = (LinearLayout) view.findViewById(R.id.stock_ll_phone_message);
        holder.img_iscert = (ImageView) view.findViewById(R.id.img_iscert);
        holder.layout_stock_item = (LinearLayout) view.findViewById(R.id.layout_stock_item);

        view.setTag(holder);
    }

    /**
     * Child-view cache for one row, kept as the row view's tag.
     */
    private class ViewHolder {
        SimpleDraweeView imgHead;
        TextView tvTime;
        TextView tvName;
        TextView tvSupply;
        TextView tvPrice;
        LinearLayout lytPic;
        HorizontalListView lstPic;
        Button btnGetSample;
        Button btnCall;
        Button btnMsg;

        ImageView img_iscert;
        LinearLayout stock_ll_phone_message,layout_stock_item;
    }
}
