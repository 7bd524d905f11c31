/*
 * Edits up to three wholesale quote rows, each holding a price and a quantity in a Wholesale
 * object from the caller's list. As the user types, each row's two fields write back into the
 * matching Wholesale, clearing the value to null on empty, unparseable or leading-dot input.
 * addQuote appends blank rows up to the cap. getWholesaleItems hands the list back only when every
 * row has a non-null, non-zero price and quantity. A unit popup is built for each row, with this
 * adapter as its menu listener.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dlit.tool.util.bossonz.TextUtils;
import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.Wholesale;
import com.dordania.android.meiliao.buyer.util.ResUtile;
import com.dordania.android.meiliao.buyer.widget.popup.PopupMenuForAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要拿批发对象的集合
 * 因为批发对象中有产品数量和批发价
 * 编辑框的默认值的设置
 */
public class PriceInventoryAdapter extends BaseAdapter implements PopupMenuForAdapter.OnMenuClickListener {

    /**
     * The constructor replaces this with the caller's list, so typed values and rows from addQuote
     * land in that same list object.
     */
    private List<Wholesale> datas = new ArrayList<>();
    private String unit;
    private List<String> unitList;
    private Context context;

    public PriceInventoryAdapter(Context context, List<String> units, List<Wholesale> wholesaleItems) {
        this.context = context;
        this.unitList = units;
        datas = wholesaleItems;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Wholesale getItem(int position) {
        // An empty list yields null instead of throwing; other out-of-range positions still throw
        // from get.
        if (datas.size() != 0) {
            return datas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, without using convertView, so each set of text
        // watchers belongs only to the view built here.
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.price_inventory_layout, null);
        holder.editPrice = (DLitEditTextView) view.findViewById(R.id.edit_price);
        holder.editNum = (DLitEditTextView) view.findViewById(R.id.edit_num);
        holder.tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        holder.imgUnit = (ImageView) view.findViewById(R.id.img_unit);
        holder.lyt = (LinearLayout) view.findViewById(R.id.lyt);
        Wholesale wholesale = datas.get(position);

        // If either value is null, both fields show empty. E.g. price 12.5 with quantity null
        // redisplays as two blank fields.
        if (wholesale.getWholesalePrice() == null || wholesale.getProductNum() == null) {
            holder.editPrice.setText("");
            holder.editNum.setText("");
        } else {
            holder.editPrice.setText(wholesale.getWholesalePrice() + "");
            holder.editNum.setText(wholesale.getProductNum() + "");
        }
        // The popup is given this row's position; its dismiss hook does nothing.
        PopupMenuForAdapter popupMenu = new PopupMenuForAdapter(context, unitList, position) {
            @Override
            public void onDismiss() {
            }
        };
        popupMenu.setMenuClickListener(this);

        ClickListener clickListener = new ClickListener(popupMenu, holder.imgUnit);
        holder.editPrice.addTextChangedListener(new EditClickListener(position) {
            @Override
            public void afterTextChanged(Editable editable) {
                // A leading dot shows a warning, clears the price and redraws; the rebuilt row
                // then shows blank fields, because the price is null.
                if (editable.toString().startsWith(".")) {
                    Toast.makeText(context, "非法输入，请重新输入！", Toast.LENGTH_SHORT).show();
                    datas.get(position).setWholesalePrice(null);
                    notifyDataSetChanged();
                } else {
                    if (TextUtils.isNotEmpty(editable.toString().trim())) {
                        // Trimmed text that does not parse as a double leaves the price unset.
                        try {
                            datas.get(position).setWholesalePrice(Double.valueOf(editable.toString().trim()));
                        } catch (NumberFormatException e) {
                            datas.get(position).setWholesalePrice(null);
                        }
                    } else {
                        datas.get(position).setWholesalePrice(null);
                    }
                }
            }
        });

        // The quantity field follows the same rules as the price field, except that the text must
        // parse as an integer.
        holder.editNum.addTextChangedListener(new EditClickListener(position) {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().startsWith(".")) {
                    Toast.makeText(context, "非法输入，请重新输入！", Toast.LENGTH_SHORT).show();
                    datas.get(position).setProductNum(null);
                    notifyDataSetChanged();
                } else {
                    if (TextUtils.isNotEmpty(editable.toString().trim())) {
                        // Integer.valueOf throws on input such as "1.5"; such input leaves the count unset.
                        try {
                            datas.get(position).setProductNum(Integer.valueOf(editable.toString().trim()));
                        } catch (NumberFormatException e) {
                            datas.get(position).setProductNum(null);
                        }
                    } else {
                        datas.get(position).setProductNum(null);

                    }
                }
            }
        });
        holder.lyt.setOnClickListener(clickListener);


        return view;
    }

    /**
     * Stores the chosen unit and redraws the list.
     */
    @Override
    public void onMenuClick(String result, int postion) {
        unit = result;
        notifyDataSetChanged();
    }

    /**
     * Caps the list at three quotes; any further call only shows the maximum-batch message.
     */
    public void addQuote() {
        if (datas.size() < 3) {
            datas.add(new Wholesale());
            notifyDataSetChanged();
        } else {
            Toast.makeText(context, ResUtile.X2RString(R.string.max_quote_batch), Toast.LENGTH_SHORT).show();
        }
    }

    class ClickListener implements View.OnClickListener {
        private PopupMenuForAdapter popupMenu ;
        private   View view;
        public  ClickListener(PopupMenuForAdapter p,View view){
            popupMenu = p;
           this.view = view;
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }

    /**
     * Returns null as soon as any row has a missing or zero price or quantity. E.g. rows (10, 5.0)
     * and (null, 3.0) give null; an empty list is returned as is.
     */
    public List<Wholesale> getWholesaleItems() {
        for (int i = 0; i < datas.size(); i++) {
            if(datas.get(i).getProductNum() == null ||datas.get(i).getWholesalePrice() == null){
                return null;
            }
            if (0 == datas.get(i).getWholesalePrice() || datas.get(i).getProductNum()==0) {
                return null;
            }
        }

        return datas;
    }

    class ViewHolder {
        DLitEditTextView editNum;
        DLitEditTextView editPrice;
        TextView tvUnit;
        ImageView imgUnit;
        LinearLayout lyt;
    }

    /**
     * Holds a row position so subclasses need to implement only afterTextChanged; the other two
     * callbacks do nothing.
     */
    abstract class EditClickListener implements TextWatcher {
        private int position;

        public EditClickListener(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }


        @Override
        abstract public void afterTextChanged(Editable s);
    }

}
