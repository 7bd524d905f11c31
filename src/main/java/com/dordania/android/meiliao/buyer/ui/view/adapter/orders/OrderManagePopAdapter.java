/*
 * Lists plain text options in a popup and marks exactly one row, the one whose index equals
 * clickPosition, with a tick image. Every other row hides the tick, and this is set on every bind
 * so recycled rows stay correct.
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
 * 订单管理
 *
 */
public class OrderManagePopAdapter extends BaseArrayAdapter<String> {

	/**
	 * Defaults to 0, so the first row is marked until clickPosition is called.
	 */
	private int clickPosition;
	private List<String> data;
	public OrderManagePopAdapter(Context context, List<String> data) {
		super(context, data);
		this.data = data;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder hd;
		if (view == null) {
			hd = new ViewHolder();
			view = inflater.inflate(R.layout.send_sample_pop_item, null);
			hd.tvItem = (TextView) view.findViewById(R.id.tv_item);
			hd.imgRight = (ImageView) view.findViewById(R.id.img_right);
			view.setTag(hd);
		} else {
			hd = (ViewHolder) view.getTag();
		}
		
		if(clickPosition==position){
			hd.imgRight.setVisibility(View.VISIBLE);
		}else{
			hd.imgRight.setVisibility(View.GONE);
		}
		
		hd.tvItem.setText(getItem(position));

		return view;
	}


	class ViewHolder {
		TextView tvItem;//名称
		ImageView imgRight;//选中标志
	}

	/**
	 * Only stores the index; the mark moves when the list next redraws its rows.
	 */
	public void clickPosition(int clickPosition) {
		this.clickPosition = clickPosition;
	}
}
