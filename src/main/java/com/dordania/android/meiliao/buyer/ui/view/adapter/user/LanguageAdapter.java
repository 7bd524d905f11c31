/*
 * Lists language names from a string array, with a check image marking one row. The starting mark
 * comes from the code passed to the constructor: "default", "zh" and "en" select rows 0, 1 and 2.
 * The first getView call turns that code into selectedPosition and then clears it to "", so later
 * calls keep whatever setSelectedPosition stored. Any other code leaves the selection at -1, with
 * no row checked.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordania.android.meiliao.buyer.R;

/**
 * 语言选择列表适配器，按传入的语种标记选中项
 */
public class LanguageAdapter extends BaseAdapter {


    private LayoutInflater inflater = null;
    private String[] items = null;
    /**
     * -1 marks no row; set from the language code on first bind, or by setSelectedPosition.
     */
    private int selectedPosition = -1;
    private Context context;
    /**
     * Decoded once in the constructor and set on every row before the selection icon below
     * replaces it.
     */
    private Bitmap icon;
    /**
     * Code consumed by the first getView call; it is emptied once matched so it cannot override
     * later selections.
     */
    private String Language;

    public LanguageAdapter(Context context, String[] list, String Language) {
        this.Language = Language;
        this.context = context;
        items = list;
        icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.imag_selected_not);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_language, null);
            holder = new ViewHolder();
            //自定义显示图片和显示文字的组件
            initView(convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvLanguage.setText(items[position]);
        holder.imgSecletLanguage.setImageBitmap(icon);
        // Switching on a String uses equals, so a null code throws NullPointerException. Example:
        // built with "zh", the first bind sets selectedPosition to 1 and clears the code, so row 1
        // shows imag_selected_yes and the rest show imag_selected_not. A later
        // setSelectedPosition(2) moves the mark once the list is redrawn.
        switch (Language) {
            case "default":
                selectedPosition = 0;
                Language = "";
                break;
            case "zh":
                selectedPosition = 1;
                Language = "";
                break;
            case "en":
                selectedPosition = 2;
                Language = "";
                break;
        }

        if (selectedPosition == position) {
            holder.imgSecletLanguage.setImageResource(R.mipmap.imag_selected_yes);
        } else {
            holder.imgSecletLanguage.setImageResource(R.mipmap.imag_selected_not);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id.
        return position;
    }

    // 自定义显示图片和文字的组件
    private void initView(View view, ViewHolder holder) {
        // Finds the row's views and stores the holder as the tag, which getView's reuse branch
        // reads back.
        holder.tvLanguage = (TextView) view.findViewById(R.id.tv_language);
        holder.imgSecletLanguage = (ImageView) view
                .findViewById(R.id.img_seclet_language);
        holder.lytLanguage = (LinearLayout) view.findViewById(R.id.lyt_language);
        view.setTag(holder);
    }

    /**
     * Cached views for one language row.
     */
    class ViewHolder {
        TextView tvLanguage;
        ImageView imgSecletLanguage;
        LinearLayout lytLanguage;
    }
}
