/*
 * Lets the user type an available quantity for each color and size variant and keeps each row's
 * text in numMap, keyed by position. Each accepted edit stores the value, records the row as
 * curPos, broadcasts HLIntent.changeAllSame and schedules a single list refresh one second later.
 * Rows are inflated fresh on every getView, and the row at curPos asks for focus again, so typing
 * carries on after the rebuild. UpDateDatas seeds the map from each variant's stock, and isAllSame
 * can copy one value into every row. getAvaNum returns the map only when every row holds a
 * non-zero number.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.shop;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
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

import java.util.HashMap;
import java.util.List;

public class AvailableNumAdapter extends BaseAdapter {

    private Context context;
    private List<MyValues> strDatas;
    //存放所有的值
    private HashMap<Integer, String> numMap = new HashMap<>();
    //当前可用库存
    private String avaNum;
    //是否统一输入
    private boolean normalMode = false;
    private Handler handler;
    //当前位置
    private int curPos;

    public AvailableNumAdapter(Context context, List<MyValues> strDatas) {
        this.context = context;
        this.strDatas = strDatas;
        handler = new Handler();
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
        // No view is recycled: each call inflates a new row and attaches a new TextWatcher, so
        // watchers never pile up on a reused view.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_ava_num, null);
        ViewHolder holder = new ViewHolder();
        initView(convertView, holder);
        MyValues myValues = strDatas.get(position);
        holder.tvColorSize.setText(myValues.getColorName() + myValues.getSizeName());
        // The text is set before the watcher is attached, so filling the row does not trigger a
        // store, refresh or broadcast.
        holder.editNum.setText(numMap.containsKey(position) ? numMap.get(position) : "");
        holder.editNum.clearFocus();
        if (position == curPos) {
            holder.editNum.requestFocus();
        }
        holder.editNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text starting with "." only shows a toast and is not stored. For example, ".5"
                // leaves the row's earlier map value in place.
                if (editable.toString().startsWith(".")) {
                    Toast.makeText(context, "非法输入，请重新输入！", Toast.LENGTH_SHORT).show();
                } else {
                    curPos = position;
                    avaNum = editable.toString();
                    numMap.put(position, avaNum);
                    // A new Runnable is made on each edit, so all pending callbacks are cleared
                    // first; only the last edit's refresh runs one second later.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    };
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(runnable, 1000);
                    // The broadcast goes out on every accepted edit; only the refresh is delayed.
                    context.sendBroadcast(HLIntent.changeAllSame());
                }
            }
        });
        return convertView;
    }


    private void initView(View convertView, ViewHolder holder) {
        holder.tvColorSize = (TextView) convertView.findViewById(R.id.tv_color_size);
        holder.editNum = (DLitEditTextView) convertView.findViewById(R.id.edit_num);
        convertView.setTag(holder);
    }

    /**
     * 赋值统一输入值
     *
     * @param curPos
     */
    private void putSameValue(int curPos) {
        // Copies the last typed value into every row except curPos. For example, with 3 rows and
        // curPos 1, positions 0 and 2 receive avaNum.
        for (int i = 0; i < strDatas.size(); i++) {
            if (i != curPos) {
                numMap.put(i, avaNum);
            }
        }
    }

    /**
     * numMap keys are list positions. This method overwrites only the positions whose stock is
     * non-null and leaves every other key as it was before the refresh.
     */
    public void UpDateDatas(List<MyValues> strDatas) {
        this.strDatas = strDatas;
        for (int i = 0; i < strDatas.size(); i++) {
            if (strDatas.get(i).getProductStock() != null) {
                numMap.put(i, strDatas.get(i).getProductStock() + "");
            }
        }
        notifyDataSetChanged();
    }

    public void isAllSame(boolean isAllSame) {
        // With true, every row gets avaNum; if nothing has been typed yet, every row gets the
        // first variant's stock, provided it is non-null. With false, no values change. Either way
        // the flag is then stored in normalMode.
        for (int i = 0; i < strDatas.size(); i++) {
            if (isAllSame) {
                if (avaNum == null) {
                    if (strDatas.get(0).getProductStock() != null) {
                        numMap.put(i, strDatas.get(0).getProductStock() + "");
                    }
                } else {
                    numMap.put(i, avaNum);
                }
            } else {
                if (curPos != i) {
                }
            }
        }
        normalMode = isAllSame;
    }

    class ViewHolder {
        TextView tvColorSize;
        DLitEditTextView editNum;
    }

    public HashMap<Integer, String> getAvaNum() {
        for (int i = 0; i < strDatas.size(); i++) {
            // A row counts as missing when it has no key, has empty text, or parses to 0, so "0.0"
            // also fails. Text that Double.valueOf cannot parse throws NumberFormatException to
            // the caller.
            boolean isMin = !numMap.containsKey(i) || TextUtils.isEmpty(numMap.get(i)) || Double.valueOf(numMap.get(i)) == 0;
            if (isMin) {
                return null;
            }
        }
        return numMap;
    }

    public boolean getAvaNumBoolean() {
        for (int i = 0; i < strDatas.size(); i++) {
            // Returns true as soon as any position in range has a key, even when that key holds
            // empty text.
            if (numMap.containsKey(i)) {
                return true;
            }
        }
        return false;
    }
}
