/*
 * Shows one unit-price field per color/size entry and keeps the typed text in a position-keyed
 * map, because rows are re-inflated on every getView call. Each accepted edit records the text,
 * schedules one list refresh a second later and broadcasts the changeAllSame intent. UpDateDatas
 * seeds the map from the entries' stored prices, and isAllSame can copy one price to every
 * position. getPrice returns the map only when every position holds a non-empty, non-zero value.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dlit.tool.util.widget.view.DLitEditTextView;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.shop.MyValues;
import com.dordania.android.meiliao.buyer.ui.view.fragment.HLIntent;
import com.dordania.android.meiliao.buyer.ui.view.view.shop.IPriceInventoryView;

import java.util.HashMap;
import java.util.List;

/**
 * 根据批发价的输入显示
 */
public class PriceSetAdapter extends BaseAdapter {
    private Context context;
    private List<MyValues> strDatas;
    /**
     * Keys are list positions; UpDateDatas overwrites only the positions whose entry has a price,
     * so other keys keep their earlier text.
     */
    private HashMap<Integer, String> sparseArray = new HashMap<>();
    /**
     * Position of the most recently accepted edit.
     */
    private int curPos = -1;
    private boolean normalMode = false;
    public boolean isNotifyDateChange = true;
    private Activity activity;
    private Handler handler;
    private IPriceInventoryView view;
    /**
     * A single shared instance, so removeCallbacks can cancel a refresh that is already pending
     * before a new one is posted.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };


    public PriceSetAdapter(Context context, List<MyValues> strDatas, IPriceInventoryView snView) {
        this.context = context;
        this.strDatas = strDatas;
        // The cast throws ClassCastException unless the context is an Activity.
        activity = (Activity) context;
        handler = new Handler();
        view = snView;


    }


    @Override
    public int getCount() {
        return strDatas == null ? 0 : strDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return strDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.item_price_set, null);
        ViewHolder holder = new ViewHolder();
        initView(convertView, holder);


        MyValues singn = strDatas.get(position);
        holder.tvColorSize.setText(singn.getColorName() + singn.getSizeName());
        // Turning off view state saving stops the field from restoring its own text over the value
        // taken from the map.
        holder.editUnitPrice.setSaveEnabled(false);

        String value = "";
        if (sparseArray.containsKey(position)) {
            value = sparseArray.get(position);
        }
        holder.editUnitPrice.setText(value);
        holder.editUnitPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int Before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text starting with a dot only shows a warning; nothing is recorded in the map.
                if (s.toString().startsWith(".")) {
                    Toast.makeText(context, "非法输入，请重新输入！", Toast.LENGTH_SHORT).show();
                } else {
                    curPos = position;
                    unitPrice = s.toString();
                    sparseArray.put(position, unitPrice);

                    handler.removeCallbacks(refreshRunnable);

                    // 延迟1秒刷新列表，连续输入时只刷新一次
                    handler.postDelayed(refreshRunnable, 1 * 1000);
                    // The broadcast goes out on every accepted keystroke, unlike the refresh,
                    // which waits for the delay.
                    context.sendBroadcast(HLIntent.changeAllSame());
                }
            }
        });
        return convertView;

    }

    private void initView(View v, ViewHolder hold) {
        hold.tvColorSize = (TextView) v.findViewById(R.id.tv_color_size);
        hold.editUnitPrice = (DLitEditTextView) v.findViewById(R.id.edit_unit_price);
        v.setTag(hold);
    }

    class ViewHolder {
        TextView tvColorSize;
        DLitEditTextView editUnitPrice;
    }


    /**
     * Last text typed in any row; isAllSame prefers it over stored prices.
     */
    private String unitPrice;
    private String afterPrice;


    /**
     * Adopts the new list and copies each non-null stored price into the map as text, then
     * redraws.
     */
    public void UpDateDatas(List<MyValues> strDatas) {
        this.strDatas = strDatas;
        for (int i = 0; i < strDatas.size(); i++) {
            if (strDatas.get(i).getProductPrice() != null) {
                sparseArray.put(i, strDatas.get(i).getProductPrice() + "");
            }
        }
        notifyDataSetChanged();
    }


    //是否可以自动填充同样价格

    public void isAllSame(boolean isSame) {
        // Fills every position with the last typed text or, if nothing has been typed, with the
        // first entry's price when it has one. E.g. last typed "8.5" with three rows maps all
        // three to "8.5".
        if (isSame) {
            for (int i = 0; i < strDatas.size(); i++) {
                if (unitPrice == null) {
                    if (strDatas.get(0).getProductPrice() != null) {
                        sparseArray.put(i, strDatas.get(0).getProductPrice() + "");
                    }
                } else
                    sparseArray.put(i, unitPrice);
            }
        } else {
            for (int j = 0; j < strDatas.size(); j++) {
                if (curPos != j) {
                }
            }

        }

        normalMode = isSame;
    }

    /**
     * Returns null if any position is missing, empty or parses to zero; text that Double.valueOf
     * cannot parse throws NumberFormatException to the caller.
     */
    public HashMap<Integer, String> getPrice() {

        for (int i = 0; i < strDatas.size(); i++) {

            if (!sparseArray.containsKey(i)) {
                return null;
            }

            if (android.text.TextUtils.isEmpty(sparseArray.get(i)) || 0 == Double.valueOf(sparseArray.get(i))) {
                return null;
            }
        }
        return sparseArray;
    }


    /**
     * Reports true once any position has a map entry, even one holding empty text.
     */
    public Boolean getPriceBoolean() {

        for (int i = 0; i < strDatas.size(); i++) {

            if (sparseArray.containsKey(i)) {
                return true;
            }
        }
        return false;
    }

}
