/*
 * Lists text options for the order list popup and shows a select mark only on the row whose index
 * equals the stored position. All other rows hide the mark on each bind, so recycled views never
 * keep a stale one.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;

import java.util.List;

/**
 * 订单列表pop adapter
 *
 */
public class OrderPopAdapter extends BaseArrayAdapter<String> {


	/**
	 * Index of the marked row, 0 until setlectPos is called. getView reads it as this.position
	 * because its own parameter has the same name.
	 */
	private int position;
	private List<String> data;

	public OrderPopAdapter(Context context, List<String> data) {
		super(context, data);
		this.data = data;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder hd;
		if (view == null) {
			hd = new ViewHolder();
			view = inflater.inflate(R.layout.order_pop_item, null);
			hd.tvItem = (TextView) view.findViewById(R.id.tv_item);

			hd.imgSelect = (ImageView) view.findViewById(R.id.img_select);

			view.setTag(hd);
		} else {
			hd = (ViewHolder) view.getTag();
		}

		if(this.position==position){
			hd.imgSelect.setVisibility(View.VISIBLE);
		}else{
			hd.imgSelect.setVisibility(View.GONE);
		}
		
		hd.tvItem.setText(getItem(position));

		return view;
	}


	class ViewHolder {
		TextView tvItem;//名称
		ImageView imgSelect;//选择标记
	}
	
	/** 设置选中的position **/
	public void setlectPos(int position){
		// Only stores the index; rows show the new mark when the list redraws.
		this.position = position;
	}
}
