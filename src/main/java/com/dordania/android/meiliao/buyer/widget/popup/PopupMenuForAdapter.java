/*
 * Builds a focusable popup with a vertical ListView of string titles. Tapping a row hands its
 * title, plus the Position value fixed at construction, to the OnMenuClickListener and then closes
 * the popup. Tapping the container around the list also closes it, and each dismiss() call ends
 * with the subclass's onDismiss hook.
 */
package com.dordania.android.meiliao.buyer.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dlit.tool.util.bossonz.translate.DipUtil;
import com.dordania.android.meiliao.buyer.R;

import java.util.List;

public abstract class PopupMenuForAdapter extends PopupWindow {
	private LinearLayout linearLayout;
	private ListView lstTitle;
	private List<String> titles;
	private PopupMenuAdapter adapter;
	private int gravity = Gravity.BOTTOM;
	private int screenWidth = 0;
	/**
	 * Set only by the list constructor; the array constructor leaves it 0. A click never changes
	 * it, so every callback from one instance carries the same value.
	 */
	private int Position =0;
	private Context context ;
	private OnMenuClickListener menuClickListener;
	
	public static interface OnMenuClickListener {
		public void onMenuClick(String title, int Position);
	}
	
	public PopupMenuForAdapter(Context context, List<String> titles, int Position) {
		super(context);
		this.titles = titles;
		this.context = context;
		this.Position = Position;
		adapter = new PopupMenuAdapter(context, this.titles);
		init();
		// Applied after init, replacing its WRAP_CONTENT height with 180 dp.
		setHeight(DipUtil.dip2px(context, 180));
	}
	
	public PopupMenuForAdapter(Context context, String[] titles) {
		super(context);
		// Converted with CollectsUtil.asList before the adapter is built.
		this.titles = CollectsUtil.asList(titles);
		this.context = context;
		
		
		adapter = new PopupMenuAdapter(context, this.titles);
		
		init();
		
		setHeight(DipUtil.dip2px(context, 180));		
	}
	
	public abstract void onDismiss();
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after the window has closed.
		onDismiss();
	}
	
	private void init() {
		// 创建纵向的LinearLayout布局
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams pm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// gravity is read here only once; calling setGravity after construction does not update
		// the layout.
		linearLayout.setGravity(gravity);
		linearLayout.setLayoutParams(pm);
		screenWidth = DipUtil.getWidth(context);
		
		lstTitle = new ListView(context);
		lstTitle.setAdapter(adapter);
		lstTitle.setDivider(new ColorDrawable(0));
		lstTitle.setDividerHeight(DipUtil.dip2px(context, 1));
		lstTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// While no listener is set, row taps are ignored entirely, and the popup does not
				// close.
				if (menuClickListener != null) {
					menuClickListener.onMenuClick(adapter.getItem(index),Position);
					if(PopupMenuForAdapter.this != null &&PopupMenuForAdapter.this.isShowing()){
						PopupMenuForAdapter.this.dismiss();
					}
				}
			}
		});
		linearLayout.addView(lstTitle);
		setContentView(linearLayout);
		
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_border_1_radius_5_white));
		
		// Fixed width of four times DipUtil.dip2px_24(context), whatever the titles' lengths.
		setWidth(DipUtil.dip2px_24(context)*4);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		setFocusable(true);
		linearLayout.setFocusableInTouchMode(true);
		// Clicks on the container around the list close the popup through dismiss(), so onDismiss
		// still runs.
		linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(PopupMenuForAdapter.this != null &&PopupMenuForAdapter.this.isShowing()){
					PopupMenuForAdapter.this.dismiss();
				}
			}
		});
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setMenuClickListener(OnMenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}


}
