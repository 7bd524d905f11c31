/*
 * Lists the user's shipping addresses and turns taps on each row into callbacks on an
 * OperationListener supplied by the caller. getView styles every row by isDefault: the default
 * address gets red name and phone, a visible label and a checked box, and other rows get grey text
 * and an unchecked box. It then fills in the contact details and the joined address and attaches
 * four click handlers. A row tap, set-default, edit and delete report Op.CLICK, MOREN, EDIT and
 * DEL with the row's UserAddressInfo. Delete first shows a confirmation dialog and reports only
 * after the user confirms. The adapter does not add or remove items itself, so the listener must
 * update the list and refresh it.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dlit.tool.util.widget.view.DLitTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.UserAddressInfo;
import com.dordania.android.meiliao.buyer.util.Logger;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.CustomDialog;

import java.util.List;

public class ShoppingAddressAdapter extends BaseArrayAdapter<UserAddressInfo> {
    /**
     * Receives every row action. If it is null, taps do nothing and a confirmed delete only closes
     * the dialog.
     */
    private OperationListener listener;

    public ShoppingAddressAdapter(Context context, List<UserAddressInfo> list, OperationListener listener) {
        super(context, list);

        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shipping_address, null);
            holder = new ViewHolder();
            initView(convertView, holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the handlers created below capture this row's item. Handlers are replaced on
        // each bind, so a recycled view reports the item it currently shows.
        final UserAddressInfo userAddressInfo = getItem(position);
        Logger.d("ShoppingAddressAdapter-->", userAddressInfo.isDefault() + "");
        // Each branch sets text colors, label visibility and the checkbox, so a recycled row does
        // not keep the other state's look.
        if (userAddressInfo.isDefault()) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.color_f41212));
            holder.tvPhone.setTextColor(context.getResources().getColor(R.color.color_f41212));
            holder.tvDefaultAddress.setText(ResUtile.X2RString(R.string.defaul_address));
            holder.tvDefaultAddress.setVisibility(View.VISIBLE);
            holder.tvDefaultSelect.setTextColor(context.getResources().getColor(
                    R.color.color_f41212));
            holder.ckbDefaul.setBackgroundResource(R.mipmap.imag_selected_yes);
            holder.ckbDefaul.setChecked(true);

        } else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.tvPhone.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.tvDefaultSelect.setTextColor(context.getResources().getColor(
                    R.color.color_666666));
            holder.tvDefaultAddress.setVisibility(View.GONE);
            holder.llSetDefaultAddress.setVisibility(View.VISIBLE);
            // Non-default rows give the address text fresh wrap-content params with zero margins,
            // replacing the layout params it had before.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            holder.tvAddress.setLayoutParams(lp);
            holder.ckbDefaul.setBackgroundResource(R.mipmap.imag_selected_not);
            holder.ckbDefaul.setChecked(false);

        }

        holder.tvName.setText(userAddressInfo.getContactName());
        holder.tvPhone.setText(userAddressInfo.getContactPhone());
        // Province, city, county and street are joined with no separator between them.
        holder.tvAddress.setText(userAddressInfo.getProvince()
                + userAddressInfo.getCity() + userAddressInfo.getCounty()
                + userAddressInfo.getAddress());
        holder.layout_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(Op.CLICK, userAddressInfo);
                }

            }
        });
        holder.llSetDefaultAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 默认地址
                    userAddressInfo.setDefault(true);
                    listener.onClick(Op.MOREN, userAddressInfo);
                }

            }
        });
        holder.llEditAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 编辑
                    listener.onClick(Op.EDIT, userAddressInfo);
                }
            }
        });
        holder.llDelAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 删除
                new CustomDialog.Builder(context)
                        .setTitle(ResUtile.X2RString(R.string.exit_point_title))
                        .setMsg(ResUtile.X2RString(R.string.whether_or_not_to_delete))
                        .setConfirmButton(ResUtile.X2RString(R.string.sure))
                        .setCancelButton(ResUtile.X2RString(R.string.cancel))
                        .setTipClickListener(new CustomDialog.Builder.TipClickListener() {
                            @Override
                            public void onCancel(Dialog dialog) {

                                dialog.dismiss();
                            }

                            @Override
                            public void onSure(Dialog dialog) {
                                if (listener != null) {
                                    listener.onClick(Op.DEL, userAddressInfo);
                                }
                                dialog.dismiss();
                            }
                        }).create().show();

            }
        });
        return convertView;
    }

    /**
     * Runs once per inflated view, looks up every child and stores the holder as the view tag for
     * reuse. The checkbox listener is empty, so toggling the box triggers nothing; its state is
     * set from isDefault on each bind.
     */
    public void initView(View view, ViewHolder holder) {
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        holder.tvDefaultAddress = (TextView) view.findViewById(R.id.tv_default_address);
        holder.tvDefaultSelect = (DLitTextView) view.findViewById(R.id.tv_default_select);
        holder.tvAddress = (TextView) view.findViewById(R.id.tv_address);
        holder.ckbDefaul = (CheckBox) view.findViewById(R.id.ckb_defaul);
        holder.llSetDefaultAddress =
                (LinearLayout) view.findViewById(R.id.ll_set_default_address);
        holder.llEditAddress = (LinearLayout) view.findViewById(R.id.ll_edit_address);
        holder.llDelAddress = (LinearLayout) view.findViewById(R.id.ll_del_address);
        holder.layout_address = (LinearLayout) view.findViewById(R.id.layout_address);

        holder.ckbDefaul.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        view.setTag(holder);
    }

    private class ViewHolder {
        TextView tvName, tvPhone, tvDefaultAddress, tvAddress;
        DLitTextView tvDefaultSelect;
        LinearLayout llEditAddress, llDelAddress, llSetDefaultAddress, layout_address;
        CheckBox ckbDefaul;
    }

    /**
     * Actions passed to the listener: CLICK for a row tap, MOREN for set-default, EDIT for edit,
     * and DEL after a confirmed delete.
     */
    public enum Op {CLICK, MOREN, EDIT, DEL}

    /**
     * Implemented by the hosting screen to act on each address action with the affected item.
     */
    public interface OperationListener {
        /*点击事件*/
        void onClick(Op op, UserAddressInfo userAddressInfo);
    }
}
