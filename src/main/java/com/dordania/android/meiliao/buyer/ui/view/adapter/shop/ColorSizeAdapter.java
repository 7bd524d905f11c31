/*
 * Lists the sizes of one product with price, stock and a purchase-count control, and totals
 * quantity and price over all sizes. Sizes with zero stock replace the count control with an
 * inquiry button that passes the size's prop to the IColorSizeView. A count changes either through
 * the stepper, which stores any amount that is not negative, or through a shared EditDialog that
 * checks the typed number against the size's minimum and its stock. Both paths use myItem, which
 * the stepper callbacks set to the row being changed. After a new count is stored, the
 * ColorSizeDialog instance, if there is one, recomputes its totals and the list refreshes.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.widget.view.DLitButton;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.Prop;
import com.dordania.android.meiliao.buyer.domain.vo.shop.MySizeProp;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IColorSizeView;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.AmountForTextView;
import com.dordania.android.meiliao.buyer.widget.EditDialog;
import com.dordania.android.meiliao.buyer.widget.StickyListHeaders.ColorSizeDialog;

import java.util.List;

public class ColorSizeAdapter extends BaseArrayAdapter<MySizeProp> {

    private IColorSizeView colorSizeView;
    private List<MySizeProp> data;
    private EditDialog editDialog;
    private MySizeProp myItem;
    /**
     * One dialog is built per adapter and reused for every row. Its callback works on myItem, so
     * it may only be shown after onAmountEdit has set myItem.
     */
    public ColorSizeAdapter(final Context context, List<MySizeProp> strDatas, IColorSizeView view) {
        super(context, strDatas);
        this.data = strDatas;
        colorSizeView = view;
        editDialog = new EditDialog(context, ResUtile.X2RString(R.string.purch_num),ResUtile.X2RString(R.string.sure),ResUtile.X2RString(R.string.enter_purch_num), new EditDialog.OnEditListener() {
            @Override
            public void onEditChange(String number, int position) {
                // The typed number must parse as an int and be at least the item's minimum, e.g.
                // with a minimum of 5 an input of 3 shows the minimum message; text that is not a
                // number is rejected the same way.
                try {
                if (TextUtils.isNotEmpty(number) && Integer.valueOf(number) >= myItem.getMinNum()) {
                    // A count at or above the minimum but above stock shows the stock message and
                    // leaves the dialog open; for example, stock 20 and input 25. Only counts
                    // within both limits are stored, and only those close the dialog.
                    if (Integer.valueOf(number) > myItem.getProductStock()){
                        colorSizeView.showMessage(ResUtile.X2RString(R.string.goods_stock) + myItem.getProductStock());
                    }else{
                        myItem.setPurchNum(Integer.valueOf(number));
                        ColorSizeDialog dialog = ColorSizeDialog.getInstance();
                        // The list refreshes only when the ColorSizeDialog instance exists, but
                        // the edit dialog is dismissed either way.
                        if (dialog != null) {
                            dialog.getPucrchTotal();
                            dialog.updateTipView(getSkuTotalNum());
                            notifyDataSetChanged();
                        }
                        editDialog.dismiss();
                    }

                }else{
                    colorSizeView.showMessage(ResUtile.X2RString(R.string.purch_min_num) + myItem.getMinNum());
                }
                } catch (NumberFormatException e) {
                    colorSizeView.showMessage(ResUtile.X2RString(R.string.purch_min_num) + myItem.getMinNum());
                }
            }
        });
    }

    private void initView(View view, ViewHolder holder) {
        holder.tvSize = (TextView) view.findViewById(R.id.tv_size);
        holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
        holder.tvInventory = (TextView) view.findViewById(R.id.tv_inventory);
        holder.amountView = (AmountForTextView) view.findViewById(R.id.amount_view);
        holder.btn_inquiry = (DLitButton) view.findViewById(R.id.btn_inquiry);
        view.setTag(holder);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.size_item, null);
            holder = new ViewHolder();
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MySizeProp item = getItem(position);
        final Prop prop = item.getProp();
        holder.tvSize.setText(prop.getKeyName());
        holder.tvPrice.setText("¥" + item.getProductPrice() + ResUtile.X2RString(R.string.order_unit) + "/" + item.getProductUnit());
        holder.tvInventory.setText("库存：" + item.getProductStock() + item.getProductUnit());
        // A size with zero stock cannot be counted; it offers an inquiry instead, and the else
        // branch restores the stepper on recycled rows.
        if (item.getProductStock() == 0) {
            holder.btn_inquiry.setVisibility(View.VISIBLE);
            holder.amountView.setVisibility(View.GONE);
        } else {
            holder.btn_inquiry.setVisibility(View.GONE);
            holder.amountView.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind, so a recycled row acts on the prop and position
        // it currently shows.
        holder.btn_inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorSizeView.addInquire(prop);
            }
        });
        holder.amountView.setGoods_storage(item.getProductStock());
        holder.amountView.setText(item.getPurchNum() + "");
        holder.amountView.setOnAmountChangeListener(false, new AmountForTextView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                myItem = getItem(position);
                // The non-short-circuit OR accepts amounts of 0 and above and ignores negative
                // amounts.
                if (amount == 0 | amount > 0) {
                    myItem.setPurchNum(amount);
                    ColorSizeDialog dialog = ColorSizeDialog.getInstance();
                    if (dialog != null) {
                        dialog.getPucrchTotal();
                        dialog.updateTipView(getSkuTotalNum());
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onAmountEdit(View view) {
                myItem = getItem(position);
                editDialog.show();
            }
        });
        return convertView;
    }

    /**
     * Adds the purchase counts of every size in data; counts of 2, 0 and 5 give 7.
     */
    public Integer getSkuTotalNum() {
        int totalNum = 0;
        for (MySizeProp sizeProp : data) {
            totalNum += sizeProp.getPurchNum();
        }
        return totalNum;
    }

    /**
     * Adds count times unit price for each size. For example, 2 at 3.5 plus 5 at 4.0 gives 27.0.
     */
    public Double getSkuTotalPrice() {
        Double totalPrice = 0d;
        for (MySizeProp sizeProp : data) {
            totalPrice += sizeProp.getPurchNum() * sizeProp.getProductPrice();
        }
        return totalPrice;
    }

    private class ViewHolder {
        TextView tvSize;
        TextView tvPrice;
        AmountForTextView amountView;
        DLitButton btn_inquiry;
        TextView tvInventory;
    }
}
