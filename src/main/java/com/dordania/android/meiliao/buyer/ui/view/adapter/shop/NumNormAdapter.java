/*
 * Lists purchasable variants of one product so the buyer can set a purchase count per row, either
 * with a stepper or through an edit dialog, and keeps each row's unit price in step with quantity
 * tiers. Both input paths first store the touched row in editItem, and the shared dialog listener
 * and changPriceForNum then read that field, so it must be set before either runs. Once a count is
 * accepted, changPriceForNum picks a tier price from the ColorSizeDialog singleton's quote list
 * and asks that dialog to recompute its total. getTotalPrice and getTotalNum sum over the same
 * list the adapter displays.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.widget.view.DLitButton;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.MyNumNorm;
import com.dordania.android.meiliao.buyer.domain.vo.shop.ProductPrice;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IColorSizeView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.AmountForTextView;
import com.dordania.android.meiliao.buyer.widget.EditDialog;
import com.dordania.android.meiliao.buyer.widget.StickyListHeaders.ColorSizeDialog;

import java.util.List;

public class NumNormAdapter extends BaseArrayAdapter<MyNumNorm> {
    private List<MyNumNorm> datas;
    /**
     * Row being edited: set by the stepper callbacks in getView, read by the dialog listener and
     * by changPriceForNum.
     */
    private MyNumNorm editItem;
    private EditDialog editDialog;
    /**
     * Price of the first entry, captured once; rows whose count falls below every tier minimum
     * fall back to it.
     */
    private Double initPrice;
    private IColorSizeView colorSizeView;

    public NumNormAdapter(Context context, List<MyNumNorm> list, IColorSizeView colorSizeViews) {
        super(context, list);
        datas = list;
        colorSizeView = colorSizeViews;
        // list.get(0) throws on an empty list, so the constructor needs at least one entry.
        MyNumNorm num = list.get(0);
        initPrice = num.getPrice();


        //定义编辑金额
        editDialog = new EditDialog(context, context.getString(R.string.purch_num), context.getString(R.string
                .sure), ResUtile.X2RString(R.string.enter_purch_num), new EditDialog.OnEditListener() {

            // Checks the typed text against editItem. E.g. with minimum 10 and stock 50: "5" shows
            // the minimum message, "60" shows the stock message, and "20" is stored, repriced and
            // redrawn.
            public void onEditChange(String inputText, int type) {
                // Input must be non-empty and at least the item's minimum; a non-numeric string
                // is rejected the same way as a count below the minimum.
                try {
                if (TextUtils.isNotEmpty(inputText) && Integer.valueOf(inputText) >= editItem.getMinNum()) {
                    if (Integer.valueOf(inputText) > editItem.getStocks()) {
                        colorSizeView.showMessage(ResUtile.X2RString(R.string.goods_stock) + editItem.getStocks());
                    } else {
                        editItem.setPurchNum(Integer.valueOf(inputText));
                        changPriceForNum();
                        // The dialog closes only on an accepted count; on any rejected input it
                        // stays open for another try.
                        editDialog.dismiss();
                        notifyDataSetChanged();
                    }

                } else {
                    colorSizeView.showMessage(ResUtile.X2RString(R.string.purch_min_num) + editItem.getMinNum());
                }
                } catch (NumberFormatException e) {
                    colorSizeView.showMessage(ResUtile.X2RString(R.string.purch_min_num) + editItem.getMinNum());
                }
            }
        });
    }


    /**
     * Reuses a recycled row's holder from its tag, binds name, unit price and stock, then wires
     * the stepper to this position.
     */
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.size_item, null);
            holder.tvName = (TextView) v.findViewById(R.id.tv_size);
            holder.tvPrice = (TextView) v.findViewById(R.id.tv_price);
            holder.tvInventory = (TextView) v.findViewById(R.id.tv_inventory);//库存
            holder.amountView = (AmountForTextView) v.findViewById(R.id.amount_view);
            holder.btn_inquiry = (DLitButton) v.findViewById(R.id.btn_inquiry);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        //给每一项赋值
        MyNumNorm item = getItem(position);
        holder.tvName.setText(item.getProductName());
        holder.tvPrice.setText("¥" + item.getPrice() + ResUtile.X2RString(R.string.order_unit) + "/" + item.getUnit());
        holder.tvInventory.setText("库存：" + item.getStocks() + item.getUnit());

        //当库存为0时，显示询价按钮，隐藏购买数量按钮
        if (item.getStocks() == 0) {
            holder.btn_inquiry.setVisibility(View.VISIBLE);
            holder.amountView.setVisibility(View.GONE);
        } else {
            holder.btn_inquiry.setVisibility(View.GONE);
            holder.amountView.setVisibility(View.VISIBLE);
        }


        // The stepper is reset to this row's count and capped at its stock on every bind, because
        // a recycled view carries whatever the last row set.
        holder.amountView.setText("" + item.getPurchNum());
        holder.amountView.InitAmount(item.getPurchNum());
        holder.amountView.setGoods_storage(item.getStocks());

        //设置数量点击事件
        holder.amountView.setOnAmountChangeListener(false, new AmountForTextView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                // editItem must point at this row before changPriceForNum runs, since that method
                // reads it.
                editItem = getItem(position);
                // Both bounds are inclusive: with minimum 10 and stock 50, counts 10 and 50 are
                // accepted and 9 or 51 are refused.
                if (amount >= editItem.getMinNum() && amount <= editItem.getStocks()) {
                    editItem.setPurchNum(amount);
                    changPriceForNum();
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, context.getString(R.string.purch_min_num) + editItem.getMinNum(), Toast
                            .LENGTH_SHORT).show();
                    // On a refused count the dialog opens for typed entry; editItem already refers
                    // to this row, so the dialog listener checks the right item.
                    editDialog.show();
                }
            }


            @Override
            public void onAmountEdit(View view) {
                editItem = getItem(position);
                editDialog.show();

            }
        });
        return v;
    }

    class ViewHolder {
        TextView tvName, tvInventory, tvPrice;
        AmountForTextView amountView;
        DLitButton btn_inquiry;
    }


    public List<MyNumNorm> getShopCartItems() {
        return datas;
    }

    /**
     * Each row adds count times its current price, which already reflects the tier chosen by
     * changPriceForNum. E.g. 3 at 2.5 plus 4 at 1.0 gives 11.5.
     */
    public Double getTotalPrice() {
        Double price = 0d;
        for (MyNumNorm shopCartItem : datas) {
            price += shopCartItem.getPurchNum() * shopCartItem.getPrice();
        }
        return price;
    }

    /**
     * Treats the quote list as tiers in ascending minimum count. E.g. minimums 10, 50, 100 and
     * count 60 give the second tier's price, while count 5 gives initPrice. Lists of any other
     * size leave the price unchanged, and nothing happens without a dialog instance.
     */
    public void changPriceForNum() {//根据量变价
        ColorSizeDialog singleton = ColorSizeDialog.getInstance();
        if (singleton != null) {
            List<ProductPrice> productPriceList = singleton.getQuoteStalls();
            Integer num = editItem.getPurchNum();
            switch (productPriceList.size()) {
                case 1:
                    if (num >= productPriceList.get(0).getMinNum())
                        editItem.setPrice(productPriceList.get(0).getPrice());
                    else
                        editItem.setPrice(initPrice);
                    break;
                case 2:
                    if (num >= productPriceList.get(0).getMinNum() && num < productPriceList.get(1).getMinNum())
                        editItem.setPrice(productPriceList.get(0).getPrice());
                    else if (num >= productPriceList.get(1).getMinNum())
                        editItem.setPrice(productPriceList.get(1).getPrice());
                    else
                        editItem.setPrice(initPrice);
                    break;

                case 3:
                    if (num >= productPriceList.get(0).getMinNum() && num < productPriceList.get(1).getMinNum())
                        editItem.setPrice(productPriceList.get(0).getPrice());
                    else if (num >= productPriceList.get(1).getMinNum() && num < productPriceList.get(2).getMinNum())
                        editItem.setPrice(productPriceList.get(1).getPrice());
                    else if (num >= productPriceList.get(2).getMinNum())
                        editItem.setPrice(productPriceList.get(2).getPrice());
                    else
                        editItem.setPrice(initPrice);
                    break;
                default:
                    break;
            }
            // After the price change, the dialog is asked to recompute its purchase total so its
            // display matches.
            singleton.getPucrchTotal();
        }
    }

    /**
     * Sums the purchase counts of all rows, including rows left at their initial count.
     */
    public int getTotalNum() {
        int num = 0;
        for (MyNumNorm shopCartItem : datas) {
            num += shopCartItem.getPurchNum();
        }
        return num;
    }

}
