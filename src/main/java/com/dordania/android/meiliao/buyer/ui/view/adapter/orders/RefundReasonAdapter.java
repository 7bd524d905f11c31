/*
 * Lists refund reasons by title and, on each bind, gives every row either the selected or the
 * unselected icon, depending on whether its position equals pos. Because every row is set one way
 * or the other, a recycled view never keeps the previous row's icon.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.RefundReason;

import java.util.List;

/**
 * 退款原因
 *
 */
public class RefundReasonAdapter extends BaseArrayAdapter<RefundReason> {
	/**
	 * -1 matches no row, so nothing is selected until selectPos is called.
	 */
	private int pos=-1;
	public RefundReasonAdapter(Context context, List<RefundReason> data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder hd;
		if (view == null) {
			hd = new ViewHolder();
			view = inflater.inflate(R.layout.refund_pop_item, null);

			hd.tvReason = (TextView) view.findViewById(R.id.tv_reason);
			hd.selectImg = (ImageView) view.findViewById(R.id.img_select);

			view.setTag(hd);
		} else {
			hd = (ViewHolder) view.getTag();
		}
		
		RefundReason item = getItem(position);
		hd.tvReason.setText(item.getReasonTitle());
		
		if(position==pos){
			hd.selectImg.setBackgroundResource(R.mipmap.order_select_icon);
		}else{
			hd.selectImg.setBackgroundResource(R.mipmap.imag_selected_not);
		}

		return view;
	}


	class ViewHolder {
		TextView tvReason;//原因
		ImageView selectImg;//选择标志
	}
	
	/** 设置选中的pos **/
	public void selectPos(int pos){
		// Only stores the index; the icons change when the list redraws.
		this.pos = pos;
	}
}
