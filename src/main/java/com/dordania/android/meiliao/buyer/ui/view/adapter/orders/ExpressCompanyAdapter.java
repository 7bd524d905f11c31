/*
 * Lists delivery companies by name for a single choice, showing the select mark only in the row
 * whose index was last passed to setlectPos.
 */
package com.dordania.android.meiliao.buyer.ui.view.adapter.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dlit.tool.ui.base.adapter.BaseArrayAdapter;
import com.dordania.android.meiliao.buyer.R;
import com.dordania.android.meiliao.buyer.domain.vo.orders.DeliverCompany;

import java.util.List;

//物流公司选择
public class ExpressCompanyAdapter extends BaseArrayAdapter<DeliverCompany> {
	/**
	 * Selected row index; -1 matches no row, so nothing is marked until a selection is set.
	 */
	private int position = -1;

	public ExpressCompanyAdapter(Context context, List<DeliverCompany> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Hd hd;
		if (view == null) {
			hd = new Hd();
			view = inflater.inflate(R.layout.express_company_item, null);
			hd.tvItem = (TextView) view.findViewById(R.id.tv_item);
			hd.imgSelect = (ImageView) view.findViewById(R.id.img_select);
			view.setTag(hd);
		} else {
			hd = (Hd) view.getTag();
		}
		// The field, not the parameter of the same name, holds the selection.
		if (this.position == position) {
			hd.imgSelect.setVisibility(View.VISIBLE);
		} else {
			hd.imgSelect.setVisibility(View.GONE);
		}
		hd.tvItem.setText(getItem(position).getCompanyName());
		return view;
	}

	/**
	 * Only stores the index; rows already on screen show the change only when they are bound
	 * again.
	 */
	public void setlectPos(int pos) {
		this.position = pos;
	}

	class Hd {
		TextView tvItem;
		ImageView imgSelect;
	}

}
