/*
 * Builds a focusable popup holding a vertical ListView of string titles backed by
 * PopupMenuAdapter. Picking a row reports its title to the OnMenuClickListener and closes the
 * popup; tapping the container around the list also closes it. Every call to dismiss() is followed
 * by the subclass's onDismiss hook.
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

public abstract class PopupMenu extends PopupWindow {
	private LinearLayout linearLayout;
	private ListView lstTitle;
	private List<String> titles;
	private PopupMenuAdapter adapter;
	/**
	 * Read once in init to set the container's gravity; setGravity afterwards only changes this
	 * field.
	 */
	private int gravity = Gravity.BOTTOM;
	private int screenWidth = 0;
	private Context context ;
	private OnMenuClickListener menuClickListener;
	
	public static interface OnMenuClickListener {
		public void onMenuClick(String title);
	}
	
	public PopupMenu(Context context, List<String> titles) {
		super(context);
		this.titles = titles;
		this.context = context;
		adapter = new PopupMenuAdapter(context, this.titles);
		init();
		// This runs after init and replaces its WRAP_CONTENT height, so the popup ends up 180 dp
		// tall.
		setHeight(DipUtil.dip2px(context, 180));
	}
	
	public PopupMenu(Context context, String[] titles) {
		super(context);
		// The array is turned into a list by CollectsUtil.asList before the adapter is built;
		// otherwise this matches the list constructor.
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
		// Called after the window is closed, so the subclass sees the popup already hidden.
		onDismiss();
	}
	
	private void init() {
		// 创建纵向的LinearLayout布局
		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams pm = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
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
				// Without a listener, a row tap does nothing, and the popup does not close.
				if (menuClickListener != null) {
					menuClickListener.onMenuClick(adapter.getItem(index));
					if(PopupMenu.this != null &&PopupMenu.this.isShowing()){
						PopupMenu.this.dismiss();
					}
				}
			}
		});
		linearLayout.addView(lstTitle);
		setContentView(linearLayout);
		
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_border_1_radius_5_white));
		
		// Width is four times DipUtil.dip2px_24(context), whatever the title lengths.
		setWidth(DipUtil.dip2px_24(context)*4);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// setFocusable(true) lets the popup take input focus while shown.
		setFocusable(true);
		linearLayout.setFocusableInTouchMode(true);
		linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(PopupMenu.this != null &&PopupMenu.this.isShowing()){
					PopupMenu.this.dismiss();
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
